package com.ixtenix.compliance.core.data.internal.sharedpreferences

/**
 * An entry of the stored key index: the key, its SharedPreferenceGroup name and the boxed Java
 * type name of its value.
 */
data class SpecificSharedPreference(
    val key: String,
    val group: String,
    val type: String
)
