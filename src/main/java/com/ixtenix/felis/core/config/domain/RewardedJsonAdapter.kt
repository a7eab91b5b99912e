/*
 * Maps Rewarded to and from a JSON object whose only recognised key is loadFailDelay. fromJson
 * skips every other key, rejects a null value and fails if the key is absent. toJson always writes
 * that single key.
 */
package com.ixtenix.felis.core.config.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RewardedJsonAdapter(moshi: Moshi) : JsonAdapter<Rewarded>() {
    val options: JsonReader.Options = JsonReader.Options.of("loadFailDelay")
    val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.javaPrimitiveType, emptySet(),
        "loadFailDelay"
    )

    override fun fromJson(reader: JsonReader): Rewarded {
        var loadFailDelay: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Index 0 is loadFailDelay. -1 covers every other name, which selectName has not
            // consumed, so the name and its value are both skipped.
            when (reader.selectName(options)) {
                0 -> loadFailDelay = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("loadFailDelay", "loadFailDelay", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For {"other":1} the loop skips everything, the slot stays null, and a missing-property
        // error is thrown.
        return Rewarded(
            loadFailDelay = loadFailDelay ?: throw Util.missingProperty(
                "loadFailDelay",
                "loadFailDelay", reader
            )
        )
    }

    /**
     * A null Rewarded throws; wrap the adapter with nullSafe() to write JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: Rewarded?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("loadFailDelay")
        longAdapter.toJson(writer, value_.loadFailDelay)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(Rewarded)"
    }
}
