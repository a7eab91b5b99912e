/*
 * Reads and writes `Tracker` as a JSON object with the single key elapsedTime. If the key is
 * present, fromJson calls the constructor directly. If it is absent, the reflective defaults
 * constructor is looked up once, cached in a volatile field, and supplies the default.
 */
package com.ixtenix.felis.videogallery.core.tracker.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TrackerJsonAdapter(moshi: Moshi) : JsonAdapter<Tracker>() {
    private val options: JsonReader.Options = JsonReader.Options.of("elapsedTime")
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "elapsedTime")
    @Volatile
    private var constructorRef: Constructor<Tracker>? = null
    override fun fromJson(reader: JsonReader): Tracker {
        // The 0 is a placeholder that is only used directly when the key was read.
        var let: Long = 0
        reader.beginObject()
        // Bit 0 stands for elapsedTime; clearing it when the key is present turns -1 into -2.
        var mask: Int = -1
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    // An explicit JSON null for elapsedTime throws rather than defaulting to 0.
                    let = this.longAdapter.fromJson(reader) ?: run {
                        throw Util.unexpectedNull("elapsedTime", "elapsedTime", reader)
                    }
                    mask = mask and 1.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return if (mask == -2) Tracker(let) else {
            var const = this.constructorRef
            if (const == null) const = Tracker::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                constructorRef = it
            }
            // With mask -1, the defaults constructor ignores the passed 0 and uses the declared
            // default; the null fills the marker parameter.
            const.newInstance(let, mask, null)
        }
    }

    /**
     * A null Tracker throws instead of being written as JSON null.
     */
    override fun toJson(writer: JsonWriter, value: Tracker?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("elapsedTime")
        val longAdapter: JsonAdapter<Long> = this.longAdapter
        val valueLong: Long = value.elapsedTime
        longAdapter.toJson(writer, valueLong)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Tracker)"
}
