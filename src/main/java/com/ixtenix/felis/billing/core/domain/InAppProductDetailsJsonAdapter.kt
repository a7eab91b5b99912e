/*
 * Reads and writes InAppProductDetails as a JSON object. fromJson matches each key against options
 * by position, keeps values in locals and builds the object only after endObject, so key order
 * does not matter and a repeated key keeps its last value. productId, type and formattedPrice are
 * required; the other four fields become null when absent or null. toJson writes all seven keys in
 * one fixed order.
 */
package com.ixtenix.felis.billing.core.domain

import com.ixtenix.felis.billing.api.InAppProduct
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class InAppProductDetailsJsonAdapter(moshi: Moshi) : JsonAdapter<InAppProductDetails>() {
    /**
     * Each name's position here is its case number in fromJson's when, so reordering this list
     * without the cases would send values to the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "productId", "type", "formattedPrice", "price", "formattedIntroductoryPrice", "introductoryPrice",
        "priceCurrencyCode"
    )
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "productId")
    private val typeAdapter: JsonAdapter<InAppProduct.InAppProductType> =
        moshi.adapter(InAppProduct.InAppProductType::class.java, emptySet(), "type")
    /**
     * javaObjectType requests the boxed Double, whose adapter accepts JSON null; price and
     * introductoryPrice share it.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType, emptySet(), "price")
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "formattedIntroductoryPrice")

    override fun fromJson(reader: JsonReader): InAppProductDetails {
        var productId: String? = null
        var type: InAppProduct.InAppProductType? = null
        var formattedPrice: String? = null
        var price: Double? = null
        var formattedIntroductoryPrice: String? = null
        var introductoryPrice: Double? = null
        var priceCurrencyCode: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A required key that is present but null throws JsonDataException at once, naming
                // the field and the reader's path.
                0 -> productId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("productId", "productId", reader)
                1 -> type = typeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                2 -> formattedPrice = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("formattedPrice", "formattedPrice", reader)
                3 -> price = nullableDoubleAdapter.fromJson(reader)
                4 -> formattedIntroductoryPrice = nullableStringAdapter.fromJson(reader)
                5 -> introductoryPrice = nullableDoubleAdapter.fromJson(reader)
                6 -> priceCurrencyCode = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown keys are skipped together with their whole value, nested objects
                    // included, so extra fields do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A required key that never appeared throws here, after the whole object is consumed; for
        // example an object carrying only productId and type fails on formattedPrice.
        return InAppProductDetails(
            productId = productId ?: throw Util.missingProperty("productId", "productId", reader),
            type = type ?: throw Util.missingProperty("type", "type", reader),
            formattedPrice = formattedPrice ?: throw Util.missingProperty("formattedPrice", "formattedPrice", reader),
            price = price,
            formattedIntroductoryPrice = formattedIntroductoryPrice,
            introductoryPrice = introductoryPrice,
            priceCurrencyCode = priceCurrencyCode,
        )
    }

    override fun toJson(writer: JsonWriter, value_: InAppProductDetails?) {
        // A null value cannot be written as an object; wrap the adapter in nullSafe to emit JSON
        // null instead.
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("productId")
        stringAdapter.toJson(writer, value_.productId)
        writer.name("type")
        typeAdapter.toJson(writer, value_.type)
        writer.name("formattedPrice")
        stringAdapter.toJson(writer, value_.formattedPrice)
        writer.name("price")
        // A null price still reaches the writer; whether its key then appears depends on the
        // writer's serializeNulls setting.
        nullableDoubleAdapter.toJson(writer, value_.price)
        writer.name("formattedIntroductoryPrice")
        nullableStringAdapter.toJson(writer, value_.formattedIntroductoryPrice)
        writer.name("introductoryPrice")
        nullableDoubleAdapter.toJson(writer, value_.introductoryPrice)
        writer.name("priceCurrencyCode")
        nullableStringAdapter.toJson(writer, value_.priceCurrencyCode)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(InAppProductDetails)"
}
