/*
 * Maps Splash to and from a JSON object with one optional key, loadWaitTime. Nothing here is
 * required: an absent key and an explicit JSON null both leave loadWaitTime null, and unknown keys
 * are skipped.
 */
package com.ixtenix.felis.core.config.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SplashJsonAdapter(moshi: Moshi) : JsonAdapter<Splash>() {
    val options: JsonReader.Options = JsonReader.Options.of("loadWaitTime")
    /**
     * Uses the boxed Long type so that JSON null reads as Kotlin null instead of failing.
     */
    val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(
        Long::class.javaObjectType,
        emptySet(), "loadWaitTime"
    )

    override fun fromJson(reader: JsonReader): Splash {
        var loadWaitTime: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> loadWaitTime = nullableLongAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // There is no missing-property check, so {} yields Splash(null).
        return Splash(loadWaitTime)
    }

    override fun toJson(writer: JsonWriter, value_: Splash?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("loadWaitTime")
        // For a null loadWaitTime this writes JSON null; whether the key then appears depends on
        // the writer's serializeNulls setting.
        nullableLongAdapter.toJson(writer, value_.loadWaitTime)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(Splash)"
    }
}
