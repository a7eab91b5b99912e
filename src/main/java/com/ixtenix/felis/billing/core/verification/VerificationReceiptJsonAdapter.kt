/*
 * Converts VerificationReceipt to and from a JSON object with the keys currency and price. Neither
 * field is required, so fromJson never throws for a missing or null value and just leaves that
 * field null. toJson rejects a null receipt and passes both fields to their adapters. Whether a
 * null field's key actually appears in the output depends on the writer's serializeNulls setting.
 */
package com.ixtenix.felis.billing.core.verification

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@Suppress("ReplaceJavaStaticMethodWithKotlinAnalog")
class VerificationReceiptJsonAdapter(
    moshi: Moshi
) : JsonAdapter<VerificationReceipt>() {
    /**
     * Index 0 is currency and index 1 is price, which must match the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "currency", "price"
    )
    /**
     * Declared nullable, so a JSON null for currency becomes a null field rather than an error.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "currency")
    private val nullableDoubleAdapter: JsonAdapter<Double?> =
        moshi.adapter(Double::class.java, emptySet(), "price")

    override fun fromJson(reader: JsonReader): VerificationReceipt {
        var currency: String? = null
        var price: Double? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // With no null check here, {"price":2.0} and {"currency":null,"price":2.0} both
                // yield currency = null.
                0 -> currency = stringAdapter.fromJson(reader)
                1 -> price = nullableDoubleAdapter.fromJson(reader)
                else -> {
                    // The name must be skipped before its value, because selectName does not
                    // consume an unmatched name.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return VerificationReceipt(
            currency = currency,
            price = price
        )
    }

    @Suppress("ThrowableNotThrown")
    override fun toJson(writer: JsonWriter, value: VerificationReceipt?) {
        if (value == null) {
            throw java.lang.NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("currency")
        stringAdapter.toJson(writer, value.currency)
        writer.name("price")
        nullableDoubleAdapter.toJson(writer, value.price)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(VerificationReceipt)"
    }
}
