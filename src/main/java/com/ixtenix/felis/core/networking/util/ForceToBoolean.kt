package com.ixtenix.felis.core.networking.util

import com.squareup.moshi.JsonQualifier

/**
 * An annotation used to mark a field or type that is read as a boolean
 * during JSON deserialization from either a boolean or a string JSON value.
 * This is paired with the [com.squareup.moshi.FromJson]
 * and [com.squareup.moshi.ToJson] functions of [BooleanAdapter].
 */
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.FIELD, AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.RUNTIME)
@JsonQualifier
annotation class ForceToBoolean
