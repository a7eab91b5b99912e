/*
 * Reads and writes DisplayObstructionData as a JSON object with two required properties, a string
 * and a primitive boolean. fromJson fills nullable locals as names match and skips unknown names.
 * It fails with a JsonDataException from Moshi's Util when a value is JSON null or when a property
 * never appears. toJson writes both properties in declaration order.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * [JsonAdapter] for [DisplayObstructionData].
 */
class DisplayObstructionDataJsonAdapter(moshi: Moshi) :
    JsonAdapter<DisplayObstructionData>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "",
        "",
    )

    private val rectangleAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "rectangle",
    )

    private val transparentAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.javaPrimitiveType!!,
        emptySet(),
        "transparent",
    )

    override fun fromJson(reader: JsonReader): DisplayObstructionData {
        var reader0: String? = null
        var reader1: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                // A JSON null for rectangle throws here, with an unexpected-null message, rather
                // than being caught later by the missing-property check.
                0 -> reader0 = rectangleAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "rectangle",
                    "",
                    reader,
                )

                1 -> reader1 = transparentAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "transparent",
                    "",
                    reader,
                )
            }
        }
        reader.endObject()
        // Each local is still null only if its name never matched. An object with neither key,
        // such as {}, therefore fails on rectangle first.
        return DisplayObstructionData(
            reader0 ?: throw Util.missingProperty("rectangle", "", reader),
            reader1 ?: throw Util.missingProperty("transparent", "", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: DisplayObstructionData?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("")
        rectangleAdapter.toJson(writer, value.rectangle)
        writer.name("")
        transparentAdapter.toJson(writer, value.transparent)
        writer.endObject()
    }

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(")
        append("DisplayObstructionData")
        append(')')
    }
}
