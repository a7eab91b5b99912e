/*
 * Moshi adapter that reads ExternalAppData from a JSON object, skipping unknown names, and writes
 * it back as a one-field object; the id goes through Moshi's String adapter, and input without a
 * usable id is rejected.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ExternalAppDataJsonAdapter(moshi: Moshi) : JsonAdapter<ExternalAppData>() {
    private val options: JsonReader.Options = JsonReader.Options.of("")
    private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "")

    override fun fromJson(reader: JsonReader): ExternalAppData {
        var id: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = idAdapter.fromJson(reader)
                    // A present but null value fails here with a JsonDataException instead of
                    // being treated as missing; a repeated name simply overwrites the earlier id.
                    if (id == null) throw Util.unexpectedNull("", "", reader)
                }
            }
        }
        reader.endObject()
        // Reached when no name in the object matched, for example for an empty object {}.
        if (id == null) throw Util.missingProperty("", "", reader)

        return ExternalAppData(id)
    }

    override fun toJson(writer: JsonWriter, value_: ExternalAppData?) {
        // Null values are accepted only through a nullSafe() wrapper, which writes the null itself
        // before this method would run.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("")
        idAdapter.toJson(writer, value_.id)
        writer.endObject()
    }

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(")
        append("ExternalAppData")
        append(')')
    }
}
