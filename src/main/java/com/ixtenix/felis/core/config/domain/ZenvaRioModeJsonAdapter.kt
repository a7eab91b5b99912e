/*
 * Converts ZenvaRioMode to and from a JSON object with five keys, giving each value to an adapter
 * that Moshi supplies at construction. fromJson scans the names in any order, stores the values in
 * nullable locals and skips unknown keys. Once the object ends, it builds the mode and fails if
 * any of the five keys was missing. Unlike in GameTimeRule, every field here is required and
 * non-null, including maxInGameTimeMinutes.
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
internal class ZenvaRioModeJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ZenvaRioMode>() {
    /**
     * The index of each name here must match the when branches in fromJson; for example,
     * "gameTimeRules" is at position 4, which is branch 4.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("ageGroupType",
        "maxIapPrice",
        "maxMonthlyExpenditure",
        "maxInGameTimeMinutes",
        "gameTimeRules")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "ageGroupType")

    /**
     * One adapter serves both maxIapPrice and maxMonthlyExpenditure, because they share the Double
     * type.
     */
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),
        "maxIapPrice")

    /**
     * Uses the primitive Int type, unlike the boxed type in GameTimeRuleJsonAdapter, which matches
     * the non-null field here.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
        "maxInGameTimeMinutes")

    private val listOfGameTimeRuleAdapter: JsonAdapter<List<GameTimeRule>> =
        moshi.adapter(newParameterizedType(List::class.java, GameTimeRule::class.java), emptySet(),
            "gameTimeRules")


    /**
     * If a key appears more than once, its last value wins, because each branch overwrites its
     * local.
     */
    override fun fromJson(reader: JsonReader): ZenvaRioMode {
        var ageGroupType: String? = null
        var maxIapPrice: Double? = null
        var maxMonthlyExpenditure: Double? = null
        var maxInGameTimeMinutes: Int? = null
        var gameTimeRules: List<GameTimeRule>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for any field throws unexpectedNull naming that field. This is
                // separate from the missing-key checks made after endObject.
                0 -> ageGroupType = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                  "ageGroupType", "ageGroupType", reader)
                1 -> maxIapPrice = doubleAdapter.fromJson(reader) ?: throw unexpectedNull(
                  "maxIapPrice", "maxIapPrice", reader)
                2 -> maxMonthlyExpenditure = doubleAdapter.fromJson(reader) ?: throw unexpectedNull(
                  "maxMonthlyExpenditure", "maxMonthlyExpenditure", reader)
                3 -> maxInGameTimeMinutes = intAdapter.fromJson(reader) ?: throw unexpectedNull(
                  "maxInGameTimeMinutes", "maxInGameTimeMinutes", reader)
                4 -> gameTimeRules = listOfGameTimeRuleAdapter.fromJson(reader) ?: throw unexpectedNull("gameTimeRules", "gameTimeRules", reader)
                -1 -> {
                    // selectName returned -1 for a name not in options, so the name and its value
                    // are skipped and unknown keys do not stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The checks run in parameter order, so if both ageGroupType and gameTimeRules are absent,
        // the error names ageGroupType.
        return ZenvaRioMode(
            ageGroupType = ageGroupType ?: throw missingProperty("ageGroupType", "ageGroupType", reader),
            maxIapPrice = maxIapPrice ?: throw missingProperty("maxIapPrice", "maxIapPrice", reader),
            maxMonthlyExpenditure = maxMonthlyExpenditure ?: throw missingProperty("maxMonthlyExpenditure", "maxMonthlyExpenditure", reader),
            maxInGameTimeMinutes = maxInGameTimeMinutes ?: throw missingProperty("maxInGameTimeMinutes", "maxInGameTimeMinutes", reader),
            gameTimeRules = gameTimeRules ?: throw missingProperty("gameTimeRules", "gameTimeRules", reader)
        )
    }

    /**
     * A null mode throws at once, so callers must wrap this adapter with nullSafe to write null.
     */
    override fun toJson(writer: JsonWriter, value: ZenvaRioMode?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as options, although fromJson accepts them in any
        // order.
        writer.beginObject()
        writer.name("ageGroupType")
        stringAdapter.toJson(writer, value.ageGroupType)
        writer.name("maxIapPrice")
        doubleAdapter.toJson(writer, value.maxIapPrice)
        writer.name("maxMonthlyExpenditure")
        doubleAdapter.toJson(writer, value.maxMonthlyExpenditure)
        writer.name("maxInGameTimeMinutes")
        intAdapter.toJson(writer, value.maxInGameTimeMinutes)
        writer.name("gameTimeRules")
        // The whole list goes to the list adapter, so an empty gameTimeRules list is written as an
        // empty array.
        listOfGameTimeRuleAdapter.toJson(writer, value.gameTimeRules)
        writer.endObject()
    }

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("ZenvaRioMode").append(')')
    }
}
