package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * JsonAdapter for [AppData].
 *
 * How it works: It extends [JsonAdapter] and implements [fromJson] to read a JSON object
 * and construct an [AppData] instance, and [toJson] to write an instance back to JSON,
 * using [JsonReader.Options] to match JSON keys.
 */
class AppDataJsonAdapter(moshi: Moshi) : JsonAdapter<AppData>() {
    private val options: JsonReader.Options = JsonReader.Options.of("", "")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "installerPackageName") // Use non-nullable adapter for required field

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "certificateFingerprint") // Use nullable adapter for nullable field

    override fun fromJson(reader: JsonReader): AppData {
        var installerPackageName: String? = null
        var certificateFingerprint: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> installerPackageName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("installerPackageName", "", reader)
                1 -> certificateFingerprint = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return AppData(
            installerPackageName = installerPackageName ?: throw Util.missingProperty("installerPackageName", "", reader),
            certificateFingerprint = certificateFingerprint,
        )
    }

    override fun toJson(writer: JsonWriter, value: AppData?) {
        val nonNullValue = value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.") // Explicit null check for non-null type
        writer.beginObject()

        writer.name("")
        stringAdapter.toJson(writer, nonNullValue.installerPackageName)

        writer.name("")
        nullableStringAdapter.toJson(writer, nonNullValue.certificateFingerprint)

        writer.endObject()
    }

    override fun toString(): String = buildString(27) {
        append("GeneratedJsonAdapter(")
        append("AppData")
        append(')')
    }
}
