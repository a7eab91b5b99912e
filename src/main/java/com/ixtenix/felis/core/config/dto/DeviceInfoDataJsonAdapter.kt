/*
 * Reads and writes DeviceInfoData as a JSON object of four properties, passing each value to an
 * adapter obtained from Moshi. fromJson collects the values into locals and uses a bit mask to
 * track which of the two defaulted properties it has seen. When both were seen, it calls the
 * primary constructor directly. Otherwise it calls Kotlin's synthetic defaults constructor through
 * reflection, so the missing ones take their declared defaults.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * [JsonAdapter] for [DeviceInfoData].
 */
class DeviceInfoDataJsonAdapter(moshi: Moshi) : JsonAdapter<DeviceInfoData>() {

    private val options: JsonReader.Options = JsonReader.Options.of("", "", "", "")

    private val displayObstructionsInfoAdapter: JsonAdapter<DisplayObstructionsInfoData> =
        moshi.adapter(
            DisplayObstructionsInfoData::class.java,
            emptySet(),
            "displayObstructionsInfo"
        )

    private val disableNotificationsAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "disableNotifications")

    private val batchBigQueryEventsAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "batchBigQueryEvents")

    private val anrWatchDogAdapter: JsonAdapter<AnrWatchDogData> =
        moshi.adapter(AnrWatchDogData::class.java, emptySet(), "")

    @Volatile
    private var constructorRef: Constructor<DeviceInfoData>? = null

    override fun fromJson(reader: JsonReader): DeviceInfoData {
        var reader0: DisplayObstructionsInfoData? = null
        var reader1: String? = null
        var reader2: Boolean? = null
        var reader3: AnrWatchDogData? = null
        // This is a bit mask for the synthetic constructor, where a set bit at a defaulted
        // parameter's position means that parameter takes its default. Starting at -1 sets every
        // bit.
        var constructorRef0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    reader0 = displayObstructionsInfoAdapter.fromJson(reader)
                    // This clears bit 0, the first parameter: -1 and ~1 gives -2.
                    constructorRef0 = constructorRef0 and 1.inv()
                }
                1 -> reader1 = disableNotificationsAdapter.fromJson(reader)
                2 -> reader2 = batchBigQueryEventsAdapter.fromJson(reader)
                3 -> {
                    reader3 = anrWatchDogAdapter.fromJson(reader)
                    // This clears bit 3, the fourth parameter: -2 and ~8 gives -10, or -9 if the
                    // first property was never read.
                    constructorRef0 = constructorRef0 and 8.inv()
                }
            }
        }
        reader.endObject()
        // disableNotifications and batchBigQueryEvents have no defaults, so when absent they reach
        // either constructor as null.
        if (constructorRef0 == -10) {
            // Both defaulted properties were read, so no defaults have to be applied
            return DeviceInfoData(
                reader0,
                reader1,
                reader2,
                reader3
            )
        }
        // The extra Int parameter receives the mask, and the marker type tells the synthetic
        // constructor apart from the primary one. The trailing null in the call below fills the
        // marker slot.
        val localConstructor: Constructor<DeviceInfoData> = this.constructorRef ?: DeviceInfoData::class.java.getDeclaredConstructor(
            DisplayObstructionsInfoData::class.java,
            String::class.java,
            Boolean::class.javaObjectType,
            AnrWatchDogData::class.java,
            Integer.TYPE,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { this.constructorRef = it }
        return localConstructor.newInstance(
            reader0,
            reader1,
            reader2,
            reader3,
            constructorRef0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: DeviceInfoData?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("")
        displayObstructionsInfoAdapter.toJson(writer, value.displayObstructionsInfo)
        writer.name("")
        disableNotificationsAdapter.toJson(writer, value.disableNotifications)
        writer.name("")
        batchBigQueryEventsAdapter.toJson(writer, value.batchBigQueryEvents)
        writer.name("")
        anrWatchDogAdapter.toJson(writer, value.anrWatchDog)
        writer.endObject()
    }

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(")
        append("DeviceInfoData")
        append(')')
    }
}
