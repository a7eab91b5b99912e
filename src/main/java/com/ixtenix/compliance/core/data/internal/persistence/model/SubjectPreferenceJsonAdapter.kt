/*
 * Reads and writes SubjectPreference JSON with Moshi, using one adapter each for the string, long
 * and map properties. The version and timestamp properties are required: a JSON null raises
 * unexpectedNull during reading, and a missing key raises missingProperty once the object has been
 * read. Only result is tracked in the mask, so a missing result sends construction through the
 * cached defaults constructor while a present one uses the plain constructor.
 */
package com.ixtenix.compliance.core.data.internal.persistence.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class SubjectPreferenceJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SubjectPreference>() {
    @Volatile
    private var constructorRef: Constructor<SubjectPreference>? = null

    /**
     * Index order must match the branches below: 0 is version, 1 is timestamp and 2 is result.
     */
    private val options = JsonReader.Options.of(
        "",
        "",
        ""
    )
    private val stringAdapter = moshi.adapter(String::class.java, emptySet(), "version")
    private val longAdapter = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "timestamp")
    private val resultAdapter = moshi.adapter<Map<String, Any>?>(Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java), emptySet(), "result")

    override fun fromJson(reader: JsonReader): SubjectPreference {
        var version: String? = null
        // Kept as a nullable Long rather than 0, so a missing key can be told apart from a real
        // zero and reported.
        var timestamp: Long? = null
        var result: Map<String, Any>? = null
        // Only the optional result property is tracked; a cleared bit means it was read from JSON
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version", "", reader)
                }
                1 -> {
                    timestamp = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timestamp", "", reader)
                }
                2 -> {
                    result = resultAdapter.fromJson(reader)
                    // result is the third constructor parameter, hence bit 2 (value 4).
                    mask = mask and 4.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        @Suppress("UNCHECKED_CAST")
        return if (mask == -5) {
            SubjectPreference(
                version ?: throw Util.missingProperty("version", "", reader),
                timestamp ?: throw Util.missingProperty("timestamp", "", reader),
                result
            )
        } else {
            // Reached only when result was absent. The mask is still -1, so the constructor uses
            // result's default, and the trailing null fills the marker parameter.
            val localConstructor = this.constructorRef ?: SubjectPreference::class.java.getDeclaredConstructor(
                String::class.java,
                java.lang.Long.TYPE,
                Map::class.java,
                Integer.TYPE,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
            localConstructor.newInstance(version ?: throw Util.missingProperty("version", "", reader), timestamp ?: throw Util.missingProperty("timestamp", "", reader), result, mask, null)
        }
    }

    /**
     * Writes all three names in a fixed order, and a null result is handed to resultAdapter as it
     * is.
     */
    override fun toJson(writer: JsonWriter, value: SubjectPreference?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("")
        stringAdapter.toJson(writer, value.version)
        writer.name("")
        longAdapter.toJson(writer, value.timestamp)
        writer.name("")
        resultAdapter.toJson(writer, value.result)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(SubjectPreference)"
    }
}
