package com.ixtenix.felis.core.config.dto

import app.news.c0
import f.f.a.JsonAdapter
import f.f.a.JsonReader
import f.f.a.JsonWriter
import f.f.a.Moshi
import f.f.a.k0.Util

/**
 * [JsonAdapter] for [DisplayObstructionsInfoData].
 */
class DisplayObstructionsInfoDataJsonAdapter(moshi: Moshi) : JsonAdapter<DisplayObstructionsInfoData>() {

    private val options: JsonReader.Options = JsonReader.Options.a("", "", "")

    private val overrideApiAdapter: JsonAdapter<Boolean> = moshi.d(Boolean::class.javaPrimitiveType!!, emptySet(), "overrideApi")

    private val obstructionsAdapter: JsonAdapter<List<DisplayObstructionData>> =
        moshi.d(c0.Q(List::class.java, DisplayObstructionData::class.java), emptySet(), "obstructions")

    private val orientationAdapter: JsonAdapter<String> = moshi.d(String::class.java, emptySet(), "orientation")

    override fun fromJson(reader: JsonReader): DisplayObstructionsInfoData {
        var reader0: Boolean? = null
        var reader1: List<DisplayObstructionData>? = null
        var reader2: String? = null
        reader.b()
        while (reader.f()) {
            when (reader.u(options)) {
                -1 -> {
                    reader.v()
                    reader.w()
                }
                0 -> reader0 = overrideApiAdapter.fromJson(reader) ?: throw Util.t("overrideApi", "", reader)
                1 -> reader1 = obstructionsAdapter.fromJson(reader) ?: throw Util.t("obstructions", "", reader)
                2 -> reader2 = orientationAdapter.fromJson(reader) ?: throw Util.t("orientation", "", reader)
            }
        }
        reader.d()
        return DisplayObstructionsInfoData(
            reader0 ?: throw Util.l("overrideApi", "", reader),
            reader1 ?: throw Util.l("obstructions", "", reader),
            reader2 ?: throw Util.l("orientation", "", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: DisplayObstructionsInfoData?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.b()
        writer.h("")
        overrideApiAdapter.toJson(writer, value.overrideApi)
        writer.h("")
        obstructionsAdapter.toJson(writer, value.obstructions)
        writer.h("")
        orientationAdapter.toJson(writer, value.orientation)
        writer.e()
    }

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(")
        append("DisplayObstructionsInfoData")
        append(')')
    }
}
