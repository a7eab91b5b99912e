/*
 * Converts StackTraceObj to and from a JSON object whose only key, "sT", holds the trace string.
 * Reading walks the names, hands the matching value to the String adapter and skips any other key;
 * the object is built only after the whole JSON object is consumed. Writing emits that single key,
 * and a trace is required in both directions.
 */
package com.ixtenix.compliance.core.analytics

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Moshi JSON adapter for [StackTraceObj].
 */
class StackTraceObjJsonAdapter(moshi: Moshi) : JsonAdapter<StackTraceObj>() {
    /**
     * Index 0 of these options is the only name fromJson handles; -1 covers every unmatched name.
     */
    private val options = JsonReader.Options.of("sT")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "trace")

    override fun fromJson(reader: JsonReader): StackTraceObj {
        reader.beginObject()
        var trace: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    val result = stringAdapter.fromJson(reader)
                    trace = result
                    if (trace == null) {
                        throw Util.unexpectedNull("trace", "sT", reader)
                    }
                }
            }
        }
        reader.endObject()

        // Reached only when the key never appeared, because an explicit null was already rejected
        // inside the loop.
        if (trace == null) {
            throw Util.missingProperty("trace", "sT", reader)
        }

        return StackTraceObj(trace)
    }

    override fun toJson(writer: JsonWriter, value: StackTraceObj?) {
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("sT")
        stringAdapter.toJson(writer, value.trace)
        writer.endObject()
    }

    override fun toString() = "GeneratedJsonAdapter(StackTraceObj)"
}
