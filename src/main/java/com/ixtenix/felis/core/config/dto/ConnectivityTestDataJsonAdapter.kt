package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * JsonAdapter for [ConnectivityTestData].
 *
 * How it works: It extends [JsonAdapter] and implements [fromJson] to read a JSON object
 * and construct a [ConnectivityTestData] instance, and [toJson] to write an instance
 * back to JSON, using [JsonReader.Options] to match JSON keys.
 */
class ConnectivityTestDataJsonAdapter(moshi: Moshi) :
    JsonAdapter<ConnectivityTestData>() {
    private val options: JsonReader.Options = JsonReader.Options.of("")
    private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "urls")

    override fun fromJson(reader: JsonReader): ConnectivityTestData {
        var urls: List<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> urls = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("urls", "", reader)
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        return ConnectivityTestData(
            urls = urls ?: throw Util.missingProperty("urls", "", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ConnectivityTestData?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.") // Explicit null check for non-null type
        writer.beginObject()
        writer.name("")
        listOfStringAdapter.toJson(writer, value.urls)
        writer.endObject()
    }

    override fun toString(): String { return buildString(42) { append("GeneratedJsonAdapter("); append("ConnectivityTestData"); append(')') } }
}
