/*
 * Reads and writes DisplayObstructionsInfoData as a JSON object of three required properties. The
 * list property goes through an adapter for List<DisplayObstructionData>, which Moshi builds from
 * its list support and the element adapter, so each element is parsed as a nested object. fromJson
 * rejects JSON null values and missing properties with Moshi's Util errors and skips unknown
 * names. toJson writes the properties in constructor order.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * [JsonAdapter] for [DisplayObstructionsInfoData].
 */
class DisplayObstructionsInfoDataJsonAdapter(moshi: Moshi) : JsonAdapter<DisplayObstructionsInfoData>() {

    private val options: JsonReader.Options = JsonReader.Options.of("", "", "")

    private val overrideApiAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "overrideApi")

    /**
     * Types.newParameterizedType keeps the element type available at runtime, which a plain List
     * class token would lose to erasure.
     */
    private val obstructionsAdapter: JsonAdapter<List<DisplayObstructionData>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, DisplayObstructionData::class.java), emptySet(), "obstructions")

    private val orientationAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "orientation")

    override fun fromJson(reader: JsonReader): DisplayObstructionsInfoData {
        var reader0: Boolean? = null
        var reader1: List<DisplayObstructionData>? = null
        var reader2: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> reader0 = overrideApiAdapter.fromJson(reader) ?: throw Util.unexpectedNull("overrideApi", "", reader)
                // An empty JSON array is accepted and yields an empty list; only null or absence
                // fails.
                1 -> reader1 = obstructionsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("obstructions", "", reader)
                2 -> reader2 = orientationAdapter.fromJson(reader) ?: throw Util.unexpectedNull("orientation", "", reader)
            }
        }
        reader.endObject()
        // The properties may arrive in any order, but these checks run in constructor order. If
        // all are missing, overrideApi is the one reported.
        return DisplayObstructionsInfoData(
            reader0 ?: throw Util.missingProperty("overrideApi", "", reader),
            reader1 ?: throw Util.missingProperty("obstructions", "", reader),
            reader2 ?: throw Util.missingProperty("orientation", "", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: DisplayObstructionsInfoData?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("")
        overrideApiAdapter.toJson(writer, value.overrideApi)
        writer.name("")
        obstructionsAdapter.toJson(writer, value.obstructions)
        writer.name("")
        orientationAdapter.toJson(writer, value.orientation)
        writer.endObject()
    }

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(")
        append("DisplayObstructionsInfoData")
        append(')')
    }
}
