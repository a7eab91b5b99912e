/*
 * Writes VerificationBody as the JSON request body by hand: the five required keys first, then
 * each optional key only when its value is present. Reading is refused outright.
 */
package com.ixtenix.felis.billing.core.verification

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Writes the request body; it is never read back.
 */
class VerificationBodyJsonAdapter(moshi: Moshi) : JsonAdapter<VerificationBody>() {

    override fun fromJson(reader: JsonReader): VerificationBody =
        throw UnsupportedOperationException("VerificationBody is only written")

    override fun toJson(writer: JsonWriter, value_: VerificationBody?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("applicationId").value(value_.applicationId)
        writer.name("isTestSandbox").value(value_.isTestSandbox)
        writer.name("connectionTimestamp").value(value_.connectionTimestamp)
        writer.name("token").value(value_.token)
        writer.name("productId").value(value_.productId)
        // A null optional field leaves its key out entirely, so no JSON null is sent whatever the
        // writer's serializeNulls setting; for example, with only packageName set among the six
        // optional fields, the object has six keys.
        value_.orderId?.let { writer.name("orderId").value(it) }
        value_.price?.let { writer.name("price").value(it) }
        value_.priceCurrencyCode?.let { writer.name("priceCurrencyCode").value(it) }
        value_.currency?.let { writer.name("currency").value(it) }
        value_.purchaseToken?.let { writer.name("purchaseToken").value(it) }
        value_.packageName?.let { writer.name("packageName").value(it) }
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(VerificationBody)"
}
