/*
 * Converts VerificationPurchaseInfo to and from a JSON object with the keys mSIRA and mSIAAs. Both
 * keys are read and written through one shared Double adapter. fromJson accepts the keys in any
 * order and skips unknown ones, but throws if either key is missing or holds null. toJson rejects
 * a null value and writes mSIRA before mSIAAs.
 */
package com.ixtenix.felis.billing.core.verification

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class VerificationPurchaseInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<VerificationPurchaseInfo>() {
    /**
     * Position matters: selectName returns 0 for mSIRA and 1 for mSIAAs, and the when in fromJson
     * depends on that order.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("mSIRA", "mSIAAs")

    /**
     * Both fields share this adapter; the trailing string only names the property in Moshi's error
     * messages.
     */
    private val doubleAdapter: JsonAdapter<Double> =
        moshi.adapter(Double::class.javaPrimitiveType!!, emptySet(), "moneySpentInRequestedApp")

    override fun fromJson(reader: JsonReader): VerificationPurchaseInfo {
        // Each stays null until its key is read, so a null after the loop means the key never
        // appeared.
        var moneySpentInRequestedApp: Double? = null
        var moneySpentInAllApps: Double? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> moneySpentInRequestedApp =
                    doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "moneySpentInRequestedApp", "mSIRA", reader
                    )
                1 -> moneySpentInAllApps =
                    doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "moneySpentInAllApps", "mSIAAs", reader
                    )
                else -> {
                    // selectName returns -1 without consuming the name, so the name is skipped
                    // first and then the whole value, which may be a nested object or array.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If a key appears twice, the last value read wins. For example, {"mSIRA":1.5} alone
        // throws missingProperty for moneySpentInAllApps.
        return VerificationPurchaseInfo(
            moneySpentInRequestedApp
                ?: throw Util.missingProperty(
                    "moneySpentInRequestedApp",
                    "mSIRA",
                    reader
                ),
            moneySpentInAllApps ?: throw Util.missingProperty(
                "moneySpentInAllApps", "mSIAAs", reader
            )
        )
    }

    @Suppress("ThrowableNotThrown")
    override fun toJson(writer: JsonWriter, value: VerificationPurchaseInfo?) {
        // The adapter is not null-safe; callers that write nullable values must wrap it with
        // nullSafe().
        value ?: throw java.lang.NullPointerException(
            "value_ was null! Wrap in .nullSafe() to write nullable values."
        )
        writer.beginObject()
        writer.name("mSIRA")
        doubleAdapter.toJson(writer, value.moneySpentInRequestedApp)
        writer.name("mSIAAs")
        doubleAdapter.toJson(writer, value.moneySpentInAllApps)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(VerificationPurchaseInfo)"
    }
}
