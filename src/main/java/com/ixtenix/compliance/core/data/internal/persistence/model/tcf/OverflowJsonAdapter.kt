/*
 * Reads and writes Overflow objects as a JSON object with the single key httpGetLimit. fromJson
 * records in an int bit mask whether that key appeared. It then either calls the one-argument
 * constructor directly or falls back to Kotlin's default-argument constructor. That constructor is
 * looked up by reflection the first time it is needed and cached in constructorRef for later
 * calls.
 */
package com.ixtenix.compliance.core.data.internal.persistence.model.tcf

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class OverflowJsonAdapter(moshi: Moshi) : JsonAdapter<Overflow>() {

    private val options: JsonReader.Options = JsonReader.Options.of("httpGetLimit")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "httpGetLimit")

    @Volatile
    private var constructorRef: Constructor<Overflow>? = null

    override fun fromJson(reader: JsonReader): Overflow {
        reader.beginObject()

        var httpGetLimit: Int? = null
        // All bits set means every parameter still takes its declared default. Clearing bit 0
        // marks httpGetLimit as supplied.
        var mask: Int = -1

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // The result is not checked for null, and the bit is cleared either way, so an
                    // explicit JSON null replaces the default.
                    httpGetLimit = intAdapter.fromJson(reader)
                    mask = mask and 0b1.inv()
                }
            }
        }

        reader.endObject()

        // -2 is -1 with bit 0 cleared: the key was read, so the plain constructor is enough. -1
        // means the key never appeared, and the mask is handed to the default-argument
        // constructor, where a set bit selects the declared default.
        return when (mask) {
            -2 -> Overflow(httpGetLimit)
            else -> {
                val constructor = constructorRef ?: Overflow::class.java.getDeclaredConstructor(
                    Integer::class.java,
                    Integer.TYPE,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { constructorRef = it }
                val localHttpGetLimit = httpGetLimit

                constructor.newInstance(localHttpGetLimit, mask, null)
            }
        }
    }

    override fun toJson(writer: JsonWriter, value_: Overflow?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()

        with(writer) {
            name("httpGetLimit")
            // The key is written on every call, and any null handling is left to intAdapter.
            intAdapter.toJson(writer, value_.httpGetLimit)
        }

        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(Overflow)"
    }
}
