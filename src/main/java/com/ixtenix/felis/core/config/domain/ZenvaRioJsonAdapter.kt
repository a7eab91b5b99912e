/*
 * Moshi adapter for ZenvaRio that reads its two list fields through list adapters built from
 * parameterized types, skipping unknown keys. Keys may come in any order. A missing or null list
 * throws JsonDataException, while an empty array is accepted and gives an empty list.
 */
package com.ixtenix.felis.core.config.domain

import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ZenvaRioJsonAdapter(moshi: Moshi) : JsonAdapter<ZenvaRio>() {

    private val options: JsonReader.Options = JsonReader.Options.of("ageGroupType", "modes")

    /**
     * newParameterizedType keeps the element type, so Moshi decodes each array element with the
     * AgeGroupType adapter instead of as an untyped value.
     */
    private val ageGroupTypesAdapter: JsonAdapter<List<AgeGroupType>> = moshi.adapter(Types.newParameterizedType(List::class.java,
        AgeGroupType::class.java), emptySet(), "ageGroupType")

    private val modesAdapter: JsonAdapter<List<ZenvaRioMode>> = moshi.adapter(Types.newParameterizedType(List::class.java,
        ZenvaRioMode::class.java), emptySet(), "modes")

    override fun fromJson(reader: JsonReader): ZenvaRio {
        reader.beginObject()
        var ageGroupTypes: List<AgeGroupType>? = null
        var modes: List<ZenvaRioMode>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Unknown property: skip its name and value
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // The wire name comes from the options table (ageGroupType), so renaming the local
                // or the property does not change which JSON key is matched.
                0 -> ageGroupTypes = ageGroupTypesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ageGroupType", "ageGroupType", reader)
                1 -> modes = modesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("modes", "modes", reader)
            }
        }
        reader.endObject()
        return ZenvaRio(
            ageGroupType = ageGroupTypes ?: throw Util.missingProperty("ageGroupType", "ageGroupType", reader),
            modes = modes ?: throw Util.missingProperty("modes", "modes", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ZenvaRio?) {
        // Writing a null ZenvaRio is refused; wrap the adapter with nullSafe() to emit JSON null
        // instead.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ageGroupType")
        ageGroupTypesAdapter.toJson(writer, value.ageGroupType)
        writer.name("modes")
        modesAdapter.toJson(writer, value.modes)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity is only a sizing hint, and the result is GeneratedJsonAdapter(ZenvaRio).
        val sb = StringBuilder(34)
        sb.append("GeneratedJsonAdapter(").append("ZenvaRio").append(')')
        return sb.toString()
    }
}
