/*
 * Converts VerificationResponse to and from a JSON object with the keys responseCode and rVD.
 * fromJson requires responseCode and throws if it is missing or null. rVD may be absent or null,
 * and when present it is parsed by the adapter Moshi supplies for VerificationData. toJson rejects
 * a null value and writes responseCode before rVD.
 */
package com.ixtenix.felis.billing.core.verification

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("ReplaceJavaStaticMethodWithKotlinAnalog")
class VerificationResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<VerificationResponse>() {
    /**
     * The order fixes the selectName indices: 0 is responseCode and 1 is rVD.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "responseCode", "rVD"
    )

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "responseCode")
    /**
     * Nested data is handed to Moshi's adapter for VerificationData, so its own field rules apply
     * inside rVD.
     */
    private val verificationDataAdapter: JsonAdapter<VerificationData?> =
        moshi.adapter(VerificationData::class.java, emptySet(), "verificationData")

    override fun fromJson(reader: JsonReader): VerificationResponse {
        // A boxed Int is used so that null means the key was not seen, which keeps a real code of
        // 0 apart from a missing key.
        var responseCode: Int? = null
        var verificationData: VerificationData? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> responseCode = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("responseCode", "responseCode", reader)
                // Both a JSON null and an absent rVD leave verificationData null; a repeated key
                // keeps the last value.
                1 -> verificationData = verificationDataAdapter.fromJson(reader)
                else -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // For example, {"rVD":null} throws missingProperty for responseCode, while
        // {"responseCode":0} gives VerificationResponse(0, null).
        return VerificationResponse(
            responseCode ?: throw Util.missingProperty("responseCode", "responseCode", reader),
            verificationData
        )
    }

    @Suppress("ThrowableNotThrown")
    override fun toJson(writer: JsonWriter, value: VerificationResponse?) {
        if (value == null) {
            throw java.lang.NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()

        writer.name("responseCode")
        intAdapter.toJson(writer, value.responseCode)

        writer.name("rVD")
        // A null verificationData is passed through as null, and the writer's serializeNulls
        // setting decides whether the rVD key is kept.
        verificationDataAdapter.toJson(writer, value.verificationData)

        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(VerificationResponse)"
    }
}
