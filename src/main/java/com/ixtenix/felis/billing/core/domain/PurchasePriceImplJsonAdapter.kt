/*
 * Reads and writes PurchasePriceImpl as an object with a required numeric price and a required
 * currency string. Keys may come in any order, unknown keys are skipped, and the value is built
 * only after the whole object is read.
 */
package com.ixtenix.felis.billing.core.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PurchasePriceImplJsonAdapter(moshi: Moshi) : JsonAdapter<PurchasePriceImpl>() {
    private val options: JsonReader.Options = JsonReader.Options.of("price", "currency")
    /**
     * Double::class.java is the primitive double, whose adapter has no null handling, so a JSON
     * null price is rejected by the reader before the elvis check.
     */
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(), "price")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "currency")

    override fun fromJson(reader: JsonReader): PurchasePriceImpl {
        var price: Double? = null
        var currency: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> price = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("price", "price", reader)
                1 -> currency = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("currency", "currency", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Absent keys are reported here; for example an object with only price throws for
        // currency.
        return PurchasePriceImpl(
            price = price ?: throw Util.missingProperty("price", "price", reader),
            currency = currency ?: throw Util.missingProperty("currency", "currency", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: PurchasePriceImpl?) {
        // Writing a null value throws; wrap in nullSafe to emit JSON null.
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("price")
        doubleAdapter.toJson(writer, value_.price)
        writer.name("currency")
        stringAdapter.toJson(writer, value_.currency)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(PurchasePriceImpl)"
}
