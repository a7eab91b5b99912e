/*
 * Moshi adapter for GameTimeRuleData that reads one JSON object name by name, matching each name
 * by index against a three-entry options table and skipping unknown ones. Each field has its own
 * delegate adapter; date and playIntervals must be present and non-null, while
 * maxInGameTimeMinutes may be absent or null. toJson writes the three fields in the same order.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GameTimeRuleDataJsonAdapter(moshi: Moshi) : JsonAdapter<GameTimeRuleData>() {

    private val options: JsonReader.Options = JsonReader.Options.of("", "", "")
    private val dateAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "date")
    /**
     * javaObjectType asks for the boxed Integer adapter, so a JSON null can come back as null
     * instead of failing as a primitive int would.
     */
    private val maxInGameTimeMinutesAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "maxInGameTimeMinutes")
    private val playIntervalsAdapter: JsonAdapter<List<PlayIntervalData>> = moshi.adapter(Types.newParameterizedType(List::class.java, PlayIntervalData::class.java), emptySet(), "playIntervals")

    override fun fromJson(reader: JsonReader): GameTimeRuleData {
        reader.beginObject()
        var date: Long? = null
        var maxInGameTimeMinutes: Int? = null
        var playIntervals: List<PlayIntervalData>? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    date = dateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("date", "", reader)
                }
                1 -> {
                    // There is no null check here: an absent or null value leaves the field null,
                    // and the constructor accepts that.
                    maxInGameTimeMinutes = maxInGameTimeMinutesAdapter.fromJson(reader)
                }
                2 -> {
                    playIntervals = playIntervalsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("playIntervals", "", reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // The outer check runs first, so when both required fields are missing the error names
        // date; when date is present and playIntervals is missing, the inner branch reports
        // playIntervals.
        return date?.let {
            playIntervals?.let {
                GameTimeRuleData(
                    date = date,
                    maxInGameTimeMinutes = maxInGameTimeMinutes,
                    playIntervals = playIntervals
                )
            } ?: throw Util.missingProperty("playIntervals", "", reader)
        } ?: throw Util.missingProperty("date", "", reader)
    }

    override fun toJson(writer: JsonWriter, value_: GameTimeRuleData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("")
        dateAdapter.toJson(writer, value_.date)
        writer.name("")
        // A null cap is written as JSON null, which the writer drops unless it serializes nulls.
        maxInGameTimeMinutesAdapter.toJson(writer, value_.maxInGameTimeMinutes)
        writer.name("")
        playIntervalsAdapter.toJson(writer, value_.playIntervals)
        writer.endObject()
    }

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(")
        append("GameTimeRuleData")
        append(')')
    }
}
