package com.ixtenix.felis.core.networking.util

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader
import com.squareup.moshi.ToJson
import felis.provider.Logs

/**
 * A custom Moshi adapter for booleans marked with [ForceToBoolean] that
 * also accepts string values.
 */
class BooleanAdapter {

    /**
     * Deserialization interceptor for boolean values targeted by [ForceToBoolean].
     */
    @ForceToBoolean
    @FromJson
    fun fromJson(reader: JsonReader): Boolean {
        return when (reader.peek()) {
            JsonReader.Token.BOOLEAN -> {
                reader.nextBoolean()
            }
            JsonReader.Token.STRING -> {
                val value = reader.nextString()
                Logs.logger()
                reader.path
                value.toBoolean()
            }
            else -> {
                // Other token types are skipped and map to `false`.
                reader.skipValue()
                false
            }
        }
    }

    /**
     * Serialization interceptor for boolean values targeted by [ForceToBoolean].
     */
    @ToJson
    fun toJson(
        @ForceToBoolean value: Boolean,
    ): Boolean {
        return value
    }
}
