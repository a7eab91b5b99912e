/*
 * Moshi adapter for InstalledAppData that streams a two-field JSON object, requiring the id and
 * allowing the build name to be absent or null. Both fields go through String adapters from the
 * same Moshi instance, and only the id is null-checked.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class InstalledAppDataJsonAdapter(moshi: Moshi) : JsonAdapter<InstalledAppData>() {

    private val options: JsonReader.Options = JsonReader.Options.of("", "")
    private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "")
    private val buildNameAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "buildName")

    override fun fromJson(reader: JsonReader): InstalledAppData {
        reader.beginObject()
        var id: String? = null
        var buildName: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit null id fails at once with unexpectedNull; an absent id is
                    // caught after the loop.
                    id = idAdapter.fromJson(reader)
                    if (id == null) {
                        throw Util.unexpectedNull("", "", reader)
                    }
                }
                1 -> {
                    buildName = buildNameAdapter.fromJson(reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // When id is set, buildName is passed as read, so a missing build name becomes null; when
        // id was never set, missingProperty is thrown.
        return id?.let { InstalledAppData(id, buildName) } ?: throw Util.missingProperty("", "", reader)
    }

    override fun toJson(writer: JsonWriter, value_: InstalledAppData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("")
        idAdapter.toJson(writer, value_.id)
        writer.name("")
        // A null build name is written as JSON null, subject to the writer's setting for
        // serializing nulls.
        buildNameAdapter.toJson(writer, value_.buildName)
        writer.endObject()
    }

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(")
        append("InstalledAppData")
        append(')')
    }
}
