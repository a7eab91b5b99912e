/*
 * Converts DebugGridConfigData to and from a JSON object holding a single boolean property, using
 * the boolean adapter that Moshi provides. fromJson matches each key against options, skips keys
 * it does not know, and builds the object from whatever boolean was read, or null if none was.
 * toJson writes the one property back out.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * [JsonAdapter] for [DebugGridConfigData].
 */
class DebugGridConfigDataJsonAdapter(moshi: Moshi) : JsonAdapter<DebugGridConfigData>() {

    private val options: JsonReader.Options = JsonReader.Options.of("")
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "showNativeDebugMenu")

    override fun fromJson(reader: JsonReader): DebugGridConfigData {
        reader.beginObject()
        var reader0: Boolean? = null
        while (reader.hasNext()) {
            // selectName returns the index of a matching name in options, or -1 if none matches.
            // An unmatched key has both its name and its value skipped, so unknown keys never fail
            // the read.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // If the key appears more than once, the last value read wins.
                0 -> reader0 = booleanAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return DebugGridConfigData(
            reader0
        )
    }

    override fun toJson(writer: JsonWriter, value: DebugGridConfigData?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("")
        booleanAdapter.toJson(writer, value.showNativeDebugMenu)
        writer.endObject()
    }

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(")
        append("DebugGridConfigData")
        append(')')
    }
}
