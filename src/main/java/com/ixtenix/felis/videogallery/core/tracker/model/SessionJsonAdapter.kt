/*
 * Reads and writes `Session` objects as JSON with six keys. Five of them map to constructor
 * parameters, and the inherited elapsedTime is assigned after construction. As in the other
 * adapters, a bit mask records which constructor parameters appeared. When all five appeared,
 * fromJson calls the constructor directly. Otherwise it calls the reflective defaults constructor,
 * which is looked up once and kept in a volatile field. toJson writes every key, elapsedTime
 * included, in a fixed order.
 */
package com.ixtenix.felis.videogallery.core.tracker.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SessionJsonAdapter(moshi: Moshi) : JsonAdapter<Session>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "source",
        "url", "uniqueVideos", "completedVideos", "totalPlayTime", "elapsedTime",
    )
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "source")
    /**
     * The set is decoded as a read-only `Set` type; the direct constructor path below casts it to
     * `MutableSet`.
     */
    private val uniqueVideosAdapter: JsonAdapter<Set<String>> = moshi.adapter(Types.newParameterizedType(Set::class.java, String::class.java), emptySet(), "uniqueVideos")
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "completedVideos")
    @Volatile
    private var constructorRef: Constructor<Session>? = null
    override fun fromJson(reader: JsonReader): Session {
        var source: String? = null
        var str: String? = null
        var arg: Set<String>? = null
        // The 0 and null initial values are placeholders; when a key is missing, its mask bit
        // stays set and the defaults constructor substitutes the declared default instead.
        var uri: Long = 0
        var uri2: Long? = null
        reader.beginObject()
        var number: Long = 0
        // Bits 0 to 4 stand for source, url, uniqueVideos, completedVideos and totalPlayTime. With
        // all five present, -1 with the low five bits cleared gives -32.
        var mask: Int = -1
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    source = this.stringAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    str = this.stringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    arg = this.uniqueVideosAdapter.fromJson(reader)
                    // A JSON null for uniqueVideos is rejected, so whenever bit 2 is cleared,
                    // `arg` is non-null.
                    if (arg == null) {
                        throw Util.unexpectedNull("uniqueVideos", "uniqueVideos", reader)
                    }
                    mask = mask and 4.inv()
                }
                3 -> {
                    // The longs cannot be null, so an explicit null fails instead of falling back
                    // to 0.
                    number = this.longAdapter.fromJson(reader) ?: run {
                        throw Util.unexpectedNull("completedVideos", "completedVideos", reader)
                    }
                    mask = mask and 8.inv()
                }
                4 -> {
                    uri = this.longAdapter.fromJson(reader) ?: run {
                        throw Util.unexpectedNull("totalPlayTime", "totalPlayTime", reader)
                    }
                    mask = mask and 16.inv()
                }
                // elapsedTime leaves the mask untouched because it is not a constructor parameter.
                5 -> {
                    uri2 = this.longAdapter.fromJson(reader) ?: run {
                        throw Util.unexpectedNull("elapsedTime", "elapsedTime", reader)
                    }
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"source":"a"} alone leaves mask -2, so the reflective path runs and url,
        // uniqueVideos and both counts take their defaults.
        val session: Session = if(mask == -32) Session(source, str, arg as MutableSet<String>, number, uri) else {
            var const = this.constructorRef
            if (const == null) const = Session::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, Set::class.java, Long::class.java, Long::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                constructorRef = it
            }
            // The trailing null fills the marker parameter that the synthetic defaults constructor
            // requires.
            const.newInstance(source, str, arg, number, uri, mask, null)
        }
        // If elapsedTime was absent, the object keeps the value its constructor set.
        session.elapsedTime = uri2 ?: session.elapsedTime
        return session
    }

    /**
     * Always emits all six keys; whether null strings are written as JSON null depends on the
     * writer's settings.
     */
    override fun toJson(writer: JsonWriter, value: Session?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("source")
        this.stringAdapter.toJson(writer, value.source)
        writer.name("url")
        this.stringAdapter.toJson(writer, value.url)
        writer.name("uniqueVideos")
        this.uniqueVideosAdapter.toJson(writer, value.uniqueVideos)
        writer.name("completedVideos")
        val longAdapter: JsonAdapter<Long> = this.longAdapter
        val valueLong: Long = value.completedVideos
        longAdapter.toJson(writer, valueLong)
        writer.name("totalPlayTime")
        this.longAdapter.toJson(writer, value.totalPlayTime)
        writer.name("elapsedTime")
        this.longAdapter.toJson(writer, value.elapsedTime)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Session)"
}
