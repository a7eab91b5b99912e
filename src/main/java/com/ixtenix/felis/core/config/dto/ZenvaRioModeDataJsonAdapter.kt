/*
 * Converts ZenvaRioModeData to and from a JSON object by hand. fromJson reads keys in any order
 * and stores each of the five fields in its own local nullable variable. Once the object ends, it
 * builds the result and fails if any field was JSON null or never seen. toJson writes the fields
 * in the same order as the option table, so each key's index ties reading and writing together.
 * Unknown keys are skipped.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * JsonAdapter for [ZenvaRioModeData].
 *
 * How it works: It extends [JsonAdapter] and implements [fromJson] to read a JSON object
 * and construct an [ZenvaRioModeData] instance, and [toJson] to write an instance
 * back to JSON.
 */
class ZenvaRioModeDataJsonAdapter(moshi: Moshi) :
    JsonAdapter<ZenvaRioModeData>() {
    /**
     * Index order is the contract: selectName returns 0 to 4 in this order, and toJson writes
     * names in the same order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("", "", "", "", "")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "ageGroupType")
    /**
     * Shared by both price fields, maxIapPrice and maxMonthlyExpenditure.
     */
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(), "maxIapPrice")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "maxInGameTimeMinutes")
    /**
     * Built from a parameterized type so that each list element is decoded as GameTimeRuleData.
     */
    private val listOfGameTimeRuleDataAdapter: JsonAdapter<List<GameTimeRuleData>> = moshi.adapter(Types.newParameterizedType(List::class.java, GameTimeRuleData::class.java), emptySet(), "gameTimeRules")

    override fun fromJson(reader: JsonReader): ZenvaRioModeData {
        // Locals start as null, so a null after the loop means that key never appeared.
        var ageGroupType: String? = null; var maxIapPrice: Double? = null; var maxMonthly: Double? = null; var maxInGameMinutes: Int? = null; var gameRules: List<GameTimeRuleData>? = null // Declare nullable vars
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for any field throws at once instead of leaving the local
                // null.
                0 -> ageGroupType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ageGroupType", "", reader)
                1 -> maxIapPrice = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("maxIapPrice", "", reader)
                2 -> maxMonthly = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("maxMonthlyExpenditure", "", reader)
                3 -> maxInGameMinutes = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("maxInGameTimeMinutes", "", reader)
                4 -> gameRules = listOfGameTimeRuleDataAdapter.fromJson(reader) ?: throw Util.unexpectedNull("gameTimeRules", "", reader)
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        // Any local still null here was absent; for example, an object with only four of the keys
        // throws missingProperty for the fifth.
        return ZenvaRioModeData( // Use nullable vars in constructor call
                    ageGroupType = ageGroupType ?: throw Util.missingProperty("ageGroupType", "", reader),
                    maxIapPrice = maxIapPrice ?: throw Util.missingProperty("maxIapPrice", "", reader),
                    maxMonthlyExpenditure = maxMonthly ?: throw Util.missingProperty("maxMonthlyExpenditure", "", reader),
                    maxInGameTimeMinutes = maxInGameMinutes ?: throw Util.missingProperty("maxInGameTimeMinutes", "", reader),
                    gameTimeRules = gameRules ?: throw Util.missingProperty("gameTimeRules", "", reader)
                )
    }

    override fun toJson(writer: JsonWriter, value: ZenvaRioModeData?) {
        // Null values are rejected; callers that need null must wrap the adapter with nullSafe.
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.") // Explicit null check for non-null type
        writer.beginObject()
        writer.name(""); stringAdapter.toJson(writer, value.ageGroupType)
        writer.name(""); doubleAdapter.toJson(writer, value.maxIapPrice)
        writer.name(""); doubleAdapter.toJson(writer, value.maxMonthlyExpenditure)
        writer.name(""); intAdapter.toJson(writer, value.maxInGameTimeMinutes)
        writer.name(""); listOfGameTimeRuleDataAdapter.toJson(writer, value.gameTimeRules)
        writer.endObject()
    }

    /**
     * Only identifies the adapter in logs and errors; the capacity is just a sizing hint.
     */
    override fun toString(): String { return buildString(42) { append("GeneratedJsonAdapter("); append("ZenvaRioModeData"); append(')') } }
}
