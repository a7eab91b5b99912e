/*
 * Reads and writes PurchaseVerificationDataImpl. isVerified is required, while the nested price
 * object goes to the PurchasePriceImpl adapter that Moshi resolves, so that adapter's
 * required-field rules apply inside it.
 */
package com.ixtenix.felis.billing.core.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PurchaseVerificationDataImplJsonAdapter(moshi: Moshi) : JsonAdapter<PurchaseVerificationDataImpl>() {
    private val options: JsonReader.Options = JsonReader.Options.of("isVerified", "price")
    /**
     * Boolean::class.java is the primitive boolean, so a JSON null isVerified is rejected by the
     * reader itself.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "isVerified")
    private val nullablePriceAdapter: JsonAdapter<PurchasePriceImpl?> =
        moshi.adapter(PurchasePriceImpl::class.java, emptySet(), "price")

    override fun fromJson(reader: JsonReader): PurchaseVerificationDataImpl {
        var isVerified: Boolean? = null
        var price: PurchasePriceImpl? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> isVerified = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isVerified", "isVerified", reader)
                // A null or absent price becomes null, but a price object missing currency fails
                // the whole read.
                1 -> price = nullablePriceAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, an object holding only a null price throws here for isVerified, while an
        // object holding only isVerified false yields a result with a null price.
        return PurchaseVerificationDataImpl(
            isVerified = isVerified ?: throw Util.missingProperty("isVerified", "isVerified", reader),
            price = price,
        )
    }

    override fun toJson(writer: JsonWriter, value_: PurchaseVerificationDataImpl?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("isVerified")
        booleanAdapter.toJson(writer, value_.isVerified)
        writer.name("price")
        // The price is written as a nested object when present.
        nullablePriceAdapter.toJson(writer, value_.price)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(PurchaseVerificationDataImpl)"
}
