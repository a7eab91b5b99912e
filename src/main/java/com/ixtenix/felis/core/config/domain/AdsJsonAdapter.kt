/*
 * Converts Ads to and from JSON. Each field is delegated to a nested adapter that is obtained once
 * from Moshi. fromJson matches keys against a precomputed options table, so keys can arrive in any
 * order and unknown ones are skipped. Required fields are checked only after the object has been
 * fully read, and a null or missing interstitial, rewarded or splash throws JsonDataException.
 * toJson writes all four fields in a fixed order.
 */
package com.ixtenix.felis.core.config.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AdsJsonAdapter(moshi: Moshi) : JsonAdapter<Ads>() {

    /**
     * The position of each name here becomes the selectName result (0 to 3) that fromJson switches
     * on, so reordering these names means renumbering the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("adQualityTrackingId", "interstitial",
        "rewarded", "splash")

    /**
     * This is a nullable adapter, so a JSON null or an absent key leaves adQualityTrackingId null
     * without an error.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "adQualityTrackingId")

    private val interstitialAdapter: JsonAdapter<Interstitial> = moshi.adapter(Interstitial::class.java,
        emptySet(), "interstitial")

    private val rewardedAdapter: JsonAdapter<Rewarded> = moshi.adapter(Rewarded::class.java,
        emptySet(), "rewarded")

    private val splashAdapter: JsonAdapter<Splash> = moshi.adapter(Splash::class.java, emptySet(),
        "splash")

    override fun fromJson(reader: JsonReader): Ads {
        reader.beginObject()
        var adQualityTrackingId: String? = null
        var interstitial: Interstitial? = null
        var rewarded: Rewarded? = null
        var splash: Splash? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Unknown property: skip its name and value
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> adQualityTrackingId = stringAdapter.fromJson(reader)
                // A null nested object fails right away with the field and JSON names, while a
                // missing key fails later in the constructor call.
                1 -> interstitial = interstitialAdapter.fromJson(reader) ?: throw Util.unexpectedNull("interstitial", "interstitial", reader)
                2 -> rewarded = rewardedAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rewarded", "rewarded", reader)
                3 -> splash = splashAdapter.fromJson(reader) ?: throw Util.unexpectedNull("splash", "splash", reader)
            }
        }
        reader.endObject()
        return Ads(
            adQualityTrackingId = adQualityTrackingId,
            interstitial = interstitial ?: throw Util.missingProperty("interstitial", "interstitial", reader),
            rewarded = rewarded ?: throw Util.missingProperty("rewarded", "rewarded", reader),
            splash = splash ?: throw Util.missingProperty("splash", "splash", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: Ads?) {
        if (value == null) {
            // Writing a null Ads is refused; wrap the adapter with nullSafe() to emit JSON null
            // instead.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("adQualityTrackingId")
        // A null tracking id is written as JSON null only when the writer serializes nulls;
        // otherwise the name and value are both dropped.
        stringAdapter.toJson(writer, value.adQualityTrackingId)
        writer.name("interstitial")
        interstitialAdapter.toJson(writer, value.interstitial)
        writer.name("rewarded")
        rewardedAdapter.toJson(writer, value.rewarded)
        writer.name("splash")
        splashAdapter.toJson(writer, value.splash)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity is only a sizing hint, and the result is GeneratedJsonAdapter(Ads).
        val sb = StringBuilder(29)
        sb.append("GeneratedJsonAdapter(").append("Ads").append(')')
        return sb.toString()
    }
}
