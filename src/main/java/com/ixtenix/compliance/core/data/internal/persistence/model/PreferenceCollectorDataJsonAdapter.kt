/*
 * Converts PreferenceCollectorData to and from a JSON object keyed "t", "p", "rT" and
 * "failReason", and passes each value to a Moshi adapter for its type. Reading records the four
 * values and a bitmask of which keys appeared. If all four appeared it calls the constructor
 * directly; otherwise it calls Kotlin's default-argument constructor, which is looked up once and
 * kept in constructorRef. Writing names all four keys in a fixed order.
 */
package com.ixtenix.compliance.core.data.internal.persistence.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PreferenceCollectorDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PreferenceCollectorData>() {

    /**
     * Positions are the indexes selectName returns, so this order must match the when branches in
     * fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("t", "p", "rT", "failReason")

    /**
     * One nullable String adapter serves both the "t" and "failReason" values.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "preferenceCollectorId")

    private val payloadAdapter: JsonAdapter<PreferenceCollectorPayload?> =
        moshi.adapter(PreferenceCollectorPayload::class.java, emptySet(), "payload")

    private val returnTypeAdapter: JsonAdapter<ReturnType?> =
        moshi.adapter(ReturnType::class.java, emptySet(), "returnType")

    @Volatile
    private var constructorRef: Constructor<PreferenceCollectorData>? = null

    override fun toString(): String = "GeneratedJsonAdapter(PreferenceCollectorData)"

    override fun fromJson(reader: JsonReader): PreferenceCollectorData {
        reader.beginObject()
        var t: String? = null
        var payload: PreferenceCollectorPayload? = null
        var returnType: ReturnType? = null
        var failReason: String? = null
        // Bit i stays set while key i is absent. For example, reading only "t" and "rT" clears
        // bits 0 and 2, which leaves 0xFFFFFFFA.
        var mask0 = -1

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> { t = stringAdapter.fromJson(reader); mask0 = mask0 and 0xFFFFFFFE.toInt() }
                1 -> { payload = payloadAdapter.fromJson(reader); mask0 = mask0 and 0xFFFFFFFD.toInt() }
                2 -> { returnType = returnTypeAdapter.fromJson(reader); mask0 = mask0 and 0xFFFFFFFB.toInt() }
                3 -> { failReason = stringAdapter.fromJson(reader); mask0 = mask0 and 0xFFFFFFF7.toInt() }
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }

        reader.endObject()

        // -16 is 0xFFFFFFF0, meaning all four keys were read and no default is needed.
        if (mask0 == -16) {
            return PreferenceCollectorData(t, payload, returnType, failReason)
        } else {
            val constructor = constructorRef
                ?: PreferenceCollectorData::class.java.getDeclaredConstructor(
                    String::class.java,
                    PreferenceCollectorPayload::class.java,
                    ReturnType::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { constructorRef = it }
            // Set bits in the mask tell this constructor which arguments to replace with their
            // declared defaults; the trailing null fills the marker parameter.
            return constructor.newInstance(t, payload, returnType, failReason, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: PreferenceCollectorData?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()

        writer.name("t")
        stringAdapter.toJson(writer, value.preferenceCollectorId)

        writer.name("p")
        payloadAdapter.toJson(writer, value.payload)

        writer.name("rT")
        returnTypeAdapter.toJson(writer, value.returnType)

        writer.name("failReason")
        stringAdapter.toJson(writer, value.failReason)

        writer.endObject()
    }
}
