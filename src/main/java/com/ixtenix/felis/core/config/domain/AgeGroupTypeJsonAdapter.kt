/*
 * Moshi adapter for AgeGroupType. It reads keys in any order, skips unknown ones, and throws
 * JsonDataException when id, minAge or maxAge is missing or null. One String adapter and one
 * primitive Int adapter are created at construction, and both minAge and maxAge use the same Int
 * adapter.
 */
package com.ixtenix.felis.core.config.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AgeGroupTypeJsonAdapter(moshi: Moshi) : JsonAdapter<AgeGroupType>() {

    private val options: JsonReader.Options = JsonReader.Options.of("id", "minAge", "maxAge")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "id")

    /**
     * The label minAge only names this adapter in error messages; maxAge is read through the same
     * adapter.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!,
        emptySet(), "minAge")

    override fun fromJson(reader: JsonReader): AgeGroupType {
        reader.beginObject()
        var id: String? = null
        // Boxed nullable locals record whether each key was seen, and a local that is still null
        // after the loop means the key was absent.
        var minAge: Int? = null
        var maxAge: Int? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Unknown property: skip its name and value
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> minAge = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("minAge", "minAge", reader)
                2 -> maxAge = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("maxAge", "maxAge", reader)
            }
        }
        reader.endObject()
        // Missing keys are detected only here, in the order id, minAge, maxAge; for example,
        // {"id":"a","minAge":3} is read completely and then fails on maxAge.
        return AgeGroupType(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            minAge = minAge ?: throw Util.missingProperty("minAge", "minAge", reader),
            maxAge = maxAge ?: throw Util.missingProperty("maxAge", "maxAge", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: AgeGroupType?) {
        if (value == null) {
            // Writing a null AgeGroupType is refused; wrap the adapter with nullSafe() to emit
            // JSON null instead.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("minAge")
        intAdapter.toJson(writer, value.minAge)
        writer.name("maxAge")
        intAdapter.toJson(writer, value.maxAge)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity is only a sizing hint, and the result is
        // GeneratedJsonAdapter(AgeGroupType).
        val sb = StringBuilder(36)
        sb.append("GeneratedJsonAdapter(").append("AgeGroupType").append(')')
        return sb.toString()
    }
}
