/*
 * Reads and writes VerificationData, whose only key is receipt; the receipt's own shape is handled
 * by the VerificationReceipt adapter that Moshi resolves.
 */
package com.ixtenix.felis.billing.core.verification

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class VerificationDataJsonAdapter(moshi: Moshi) : JsonAdapter<VerificationData>() {
    private val options: JsonReader.Options = JsonReader.Options.of("receipt")
    private val receiptAdapter: JsonAdapter<VerificationReceipt?> =
        moshi.adapter(VerificationReceipt::class.java, emptySet(), "receipt")

    override fun fromJson(reader: JsonReader): VerificationData {
        var receipt: VerificationReceipt? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An absent receipt key and a JSON null both leave receipt null, so an empty
                // object parses to VerificationData(receipt = null).
                0 -> receipt = receiptAdapter.fromJson(reader)
                -1 -> {
                    // Any other key is skipped together with its value, nested content included.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return VerificationData(receipt = receipt)
    }

    override fun toJson(writer: JsonWriter, value_: VerificationData?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("receipt")
        receiptAdapter.toJson(writer, value_.receipt)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(VerificationData)"
}
