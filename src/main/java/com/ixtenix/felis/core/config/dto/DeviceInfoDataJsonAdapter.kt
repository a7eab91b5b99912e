package com.ixtenix.felis.core.config.dto

import f.f.a.JsonAdapter
import f.f.a.JsonReader
import f.f.a.JsonWriter
import f.f.a.Moshi
import f.f.a.k0.Util
import java.lang.reflect.Constructor

/**
 * [JsonAdapter] for [DeviceInfoData].
 */
class DeviceInfoDataJsonAdapter(moshi: Moshi) : JsonAdapter<DeviceInfoData>() {

    private val options: JsonReader.Options = JsonReader.Options.a("", "", "", "")

    private val displayObstructionsInfoAdapter: JsonAdapter<DisplayObstructionsInfoData> =
        moshi.d(
            DisplayObstructionsInfoData::class.java,
            emptySet(),
            "displayObstructionsInfo"
        )

    private val disableNotificationsAdapter: JsonAdapter<String> =
        moshi.d(String::class.java, emptySet(), "disableNotifications")

    private val batchBigQueryEventsAdapter: JsonAdapter<Boolean> =
        moshi.d(Boolean::class.javaObjectType, emptySet(), "batchBigQueryEvents")

    private val anrWatchDogAdapter: JsonAdapter<AnrWatchDogData> =
        moshi.d(AnrWatchDogData::class.java, emptySet(), "")

    @Volatile
    private var constructorRef: Constructor<DeviceInfoData>? = null

    override fun fromJson(reader: JsonReader): DeviceInfoData {
        var reader0: DisplayObstructionsInfoData? = null
        var reader1: String? = null
        var reader2: Boolean? = null
        var reader3: AnrWatchDogData? = null
        var constructorRef0 = -1
        reader.b()
        while (reader.f()) {
            when (reader.u(options)) {
                -1 -> {
                    reader.v()
                    reader.w()
                }
                0 -> {
                    reader0 = displayObstructionsInfoAdapter.fromJson(reader)
                    constructorRef0 = constructorRef0 and 1.inv()
                }
                1 -> reader1 = disableNotificationsAdapter.fromJson(reader)
                2 -> reader2 = batchBigQueryEventsAdapter.fromJson(reader)
                3 -> {
                    reader3 = anrWatchDogAdapter.fromJson(reader)
                    constructorRef0 = constructorRef0 and 8.inv()
                }
            }
        }
        reader.d()
        if (constructorRef0 == -10) {
            // Both defaulted properties were read, so no defaults have to be applied
            return DeviceInfoData(
                reader0,
                reader1,
                reader2,
                reader3
            )
        }
        val localConstructor: Constructor<DeviceInfoData> = this.constructorRef ?: DeviceInfoData::class.java.getDeclaredConstructor(
            DisplayObstructionsInfoData::class.java,
            String::class.java,
            Boolean::class.javaObjectType,
            AnrWatchDogData::class.java,
            Integer.TYPE,
            Util.c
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
        writer.b()
        writer.h("")
        displayObstructionsInfoAdapter.toJson(writer, value.displayObstructionsInfo)
        writer.h("")
        disableNotificationsAdapter.toJson(writer, value.disableNotifications)
        writer.h("")
        batchBigQueryEventsAdapter.toJson(writer, value.batchBigQueryEvents)
        writer.h("")
        anrWatchDogAdapter.toJson(writer, value.anrWatchDog)
        writer.e()
    }

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(")
        append("DeviceInfoData")
        append(')')
    }
}
