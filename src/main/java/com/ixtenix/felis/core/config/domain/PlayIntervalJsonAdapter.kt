/*
 * Reads and writes PlayInterval as a JSON object with two required Long keys, startTimestamp and
 * endTimestamp, through one shared Long adapter. fromJson gathers both values in any key order,
 * skips unknown keys and builds the object only after the JSON object is closed. toJson writes
 * both keys back in that order.
 */
package com.ixtenix.felis.core.config.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PlayIntervalJsonAdapter(moshi: Moshi) : JsonAdapter<PlayInterval>() {
    /**
     * Index 0 maps to startTimestamp and index 1 to endTimestamp in the when inside fromJson.
     */
    val options: JsonReader.Options = JsonReader.Options.of("startTimestamp", "endTimestamp")
    val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.javaPrimitiveType,
        emptySet(), "startTimestamp"
    )

    override fun fromJson(reader: JsonReader): PlayInterval {
        var startTimestamp: Long? = null
        var endTimestamp: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A key given as JSON null fails here, while a key left out fails later as a
                // missing property.
                0 -> startTimestamp = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("startTimestamp", "startTimestamp", reader)
                1 -> endTimestamp = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("endTimestamp", "endTimestamp", reader)
                -1 -> {
                    // An unmatched name is not consumed by selectName, so both the name and its
                    // value are skipped.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"startTimestamp":10} fails on endTimestamp as a missing property. The two
        // values are taken as given, with no ordering between them checked.
        return PlayInterval(
            startTimestamp = startTimestamp ?: throw Util.missingProperty(
                "startTimestamp",
                "startTimestamp",
                reader
            ),
            endTimestamp = endTimestamp ?: throw Util.missingProperty(
                "endTimestamp",
                "endTimestamp",
                reader
            )
        )
    }

    override fun toJson(writer: JsonWriter, value_: PlayInterval?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("startTimestamp")
        longAdapter.toJson(writer, value_.startTimestamp)
        writer.name("endTimestamp")
        longAdapter.toJson(writer, value_.endTimestamp)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(PlayInterval)"
    }
}
