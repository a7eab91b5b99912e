package com.ixtenix.felis.core.config.dto

import f.f.a.JsonAdapter
import f.f.a.JsonReader
import f.f.a.JsonWriter
import f.f.a.Moshi

/**
 * [JsonAdapter] for [DebugGridConfigData].
 */
class DebugGridConfigDataJsonAdapter(moshi: Moshi) : JsonAdapter<DebugGridConfigData>() {

    private val options: JsonReader.Options = JsonReader.Options.a("")
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.d(Boolean::class.javaObjectType, emptySet(), "showNativeDebugMenu")

    override fun fromJson(reader: JsonReader): DebugGridConfigData {
        reader.b()
        var reader0: Boolean? = null
        while (reader.f()) {
            when (reader.u(options)) {
                -1 -> {
                    reader.v()
                    reader.w()
                }
                0 -> reader0 = booleanAdapter.fromJson(reader)
            }
        }
        reader.d()
        return DebugGridConfigData(
            reader0
        )
    }

    override fun toJson(writer: JsonWriter, value: DebugGridConfigData?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.b()
        writer.h("")
        booleanAdapter.toJson(writer, value.showNativeDebugMenu)
        writer.e()
    }

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(")
        append("DebugGridConfigData")
        append(')')
    }
}
