/*
 * Reads and writes Ext objects as a JSON object for Moshi, handing the popup settings list to a
 * list adapter obtained from the Moshi instance. fromJson records in a bit mask which properties
 * appeared, then calls either the plain constructor or Kotlin's synthetic constructor, which fills
 * in defaults; that constructor is found by reflection and kept in a volatile field after the
 * first lookup.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ExtJsonAdapter(moshi: Moshi) : JsonAdapter<Ext>() {
    private val options: JsonReader.Options = JsonReader.Options.of("")
    private val popupSettingsAdapter: JsonAdapter<List<PopupSettings>?> = moshi.adapter(Types.newParameterizedType(List::class.java, PopupSettings::class.java), emptySet(), "popupSettings")
    @Volatile
    private var constructor: Constructor<Ext>? = null

    override fun fromJson(reader: JsonReader): Ext {
        reader.beginObject()
        // Every bit starts set; bit 0 stands for popupSettings and is cleared once it is read, so
        // 0xFFFFFFFE means every property was seen.
        var mask0 = -1
        var popupSettings: List<PopupSettings>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    popupSettings = popupSettingsAdapter.fromJson(reader)
                    // Bit 0 is cleared even when the JSON value is null, so an explicit null is
                    // kept rather than replaced by the default: -1 becomes 0xFFFFFFFE.
                    mask0 = mask0 and 0x1.inv()
                }
            }
        }
        reader.endObject()
        if (mask0 == 0xFFFFFFFE.toInt()) {
            return Ext(
                popupSettings
            )
        } else {
            // Not every property was read: the synthetic constructor fills in the defaults
            val localConstructor = constructor
                ?: Ext::class.java.getDeclaredConstructor(List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructor = it }
            // The mask tells the synthetic constructor which arguments to replace with their
            // defaults, and the trailing null fills its marker parameter.
            return localConstructor.newInstance(
                popupSettings,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: Ext?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("")
        popupSettingsAdapter.toJson(writer, value_.popupSettings)
        writer.endObject()
    }

    override fun toString(): String = buildString(27) {
        append("GeneratedJsonAdapter(")
        append("Ext")
        append(')')
    }
}
