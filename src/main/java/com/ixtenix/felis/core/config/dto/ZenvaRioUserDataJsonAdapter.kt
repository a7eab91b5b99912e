package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * JsonAdapter for [ZenvaRioUserData].
 *
 * How it works: It extends [JsonAdapter] and implements [fromJson] to read a JSON object
 * and construct an [ZenvaRioUserData] instance, and [toJson] to write an instance
 * back to JSON, using [JsonReader.Options] to match JSON keys.
 */
class ZenvaRioUserDataJsonAdapter(moshi: Moshi) :
    JsonAdapter<ZenvaRioUserData>() {
    private val options: JsonReader.Options = JsonReader.Options.of("", "")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "gapiPlayerId")

    override fun fromJson(reader: JsonReader): ZenvaRioUserData {
        var gapiPlayerId: String? = null; var ageGroup: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> gapiPlayerId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("gapiPlayerId", "", reader)
                1 -> ageGroup = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ageGroup", "", reader)
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        return ZenvaRioUserData( gapiPlayerId = gapiPlayerId ?: throw Util.missingProperty("gapiPlayerId", "", reader),
            ageGroup = ageGroup ?: throw
            Util.missingProperty("ageGroup", "", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ZenvaRioUserData?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.") // Explicit null check for non-null type
        writer.beginObject()
        writer.name(""); stringAdapter.toJson(writer, value.gapiPlayerId)
        writer.name(""); stringAdapter.toJson(writer, value.ageGroup)
        writer.endObject()
    }

    override fun toString(): String { return buildString(42) { append("GeneratedJsonAdapter("); append("ZenvaRioUserData"); append(')') } }
}
