package com.ixtenix.felis.core.config.dto

import f.f.a.JsonAdapter
import f.f.a.JsonReader
import f.f.a.JsonWriter
import f.f.a.Moshi
import f.f.a.k0.Util

/**
 * [JsonAdapter] for [DisplayObstructionData].
 */
class DisplayObstructionDataJsonAdapter(moshi: Moshi) :
    JsonAdapter<DisplayObstructionData>() {

    private val options: JsonReader.Options = JsonReader.Options.a(
        "",
        "",
    )

    private val rectangleAdapter: JsonAdapter<String> = moshi.d(
        String::class.java,
        emptySet(),
        "rectangle",
    )

    private val transparentAdapter: JsonAdapter<Boolean> = moshi.d(
        Boolean::class.javaPrimitiveType!!,
        emptySet(),
        "transparent",
    )

    override fun fromJson(reader: JsonReader): DisplayObstructionData {
        var reader0: String? = null
        var reader1: Boolean? = null
        reader.b()
        while (reader.f()) {
            when (reader.u(options)) {
                -1 -> {
                    reader.v()
                    reader.w()
                }

                0 -> reader0 = rectangleAdapter.fromJson(reader) ?: throw Util.t(
                    "rectangle",
                    "",
                    reader,
                )

                1 -> reader1 = transparentAdapter.fromJson(reader) ?: throw Util.t(
                    "transparent",
                    "",
                    reader,
                )
            }
        }
        reader.d()
        return DisplayObstructionData(
            reader0 ?: throw Util.l("rectangle", "", reader),
            reader1 ?: throw Util.l("transparent", "", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: DisplayObstructionData?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.b()
        writer.h("")
        rectangleAdapter.toJson(writer, value.rectangle)
        writer.h("")
        transparentAdapter.toJson(writer, value.transparent)
        writer.e()
    }

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(")
        append("DisplayObstructionData")
        append(')')
    }
}
