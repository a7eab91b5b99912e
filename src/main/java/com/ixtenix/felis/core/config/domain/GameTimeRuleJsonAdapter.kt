/*
 * Converts GameTimeRule to and from a JSON object with three keys, giving each value to an adapter
 * that Moshi supplies at construction. fromJson reads the keys in any order into nullable locals
 * and skips unknown keys. It builds the rule only after the object closes, so a missing date or
 * playIntervals raises an error. maxInGameTimeMinutes may be absent or null, and it then stays
 * null.
 */
package com.ixtenix.felis.core.config.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types.newParameterizedType
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

@Suppress("unused", "ClassName")
internal class GameTimeRuleJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GameTimeRule>() {
    /**
     * The position of each name is the index that selectName returns, so the branches 0 to 2 in
     * fromJson depend on this order; for example, "playIntervals" yields 2.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("date", "maxInGameTimeMinutes",
        "playIntervals")
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
        "date")

    /**
     * Uses the boxed Integer type so that this adapter can yield null for maxInGameTimeMinutes.
     */
    private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "maxInGameTimeMinutes")

    private val playIntervalListAdapter: JsonAdapter<List<PlayInterval>> =
        moshi.adapter(newParameterizedType(List::class.java, PlayInterval::class.java), emptySet(),
            "playIntervals")


    /**
     * A key that appears more than once keeps its last value, because each branch overwrites its
     * local.
     */
    override fun fromJson(reader: JsonReader): GameTimeRule {
        var date: Long? = null
        var maxInGameTimeMinutes: Int? = null
        var playIntervals: List<PlayInterval>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null is rejected here. This is separate from a missing key,
                // which is only caught after endObject.
                0 -> date = longAdapter.fromJson(reader) ?: throw unexpectedNull("date", "date",
                      reader)
                1 -> maxInGameTimeMinutes = intAdapter.fromJson(reader)
                2 -> playIntervals = playIntervalListAdapter.fromJson(reader) ?: throw unexpectedNull("playIntervals", "playIntervals", reader)
                -1 -> {
                    // -1 means a name that is not in options, so the name and its whole value are
                    // skipped and parsing goes on.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return GameTimeRule(
            date = date ?: throw missingProperty("date", "date", reader),
            maxInGameTimeMinutes = maxInGameTimeMinutes,
            playIntervals = playIntervals ?: throw missingProperty("playIntervals",
              "playIntervals", reader)
        )
    }

    /**
     * A null rule is rejected outright, so callers must wrap this adapter with nullSafe to write
     * null.
     */
    override fun toJson(writer: JsonWriter, value: GameTimeRule?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("date")
        longAdapter.toJson(writer, value.date)
        writer.name("maxInGameTimeMinutes")
        intAdapter.toJson(writer, value.maxInGameTimeMinutes)
        writer.name("playIntervals")
        playIntervalListAdapter.toJson(writer, value.playIntervals)
        writer.endObject()
    }

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("GameTimeRule").append(')')
    }
}
