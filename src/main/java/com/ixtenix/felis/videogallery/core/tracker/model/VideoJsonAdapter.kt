/*
 * Moshi adapter that turns a Video into a seven-key JSON object and back. Reading matches each key
 * against options by its index and decodes it with one of four shared delegate adapters. Unknown
 * keys are skipped, and each key found clears the mask bit of its constructor parameter. If all
 * seven keys arrived, the Kotlin constructor is called directly. Otherwise a reflective
 * default-arguments constructor is looked up once, cached in constructorRef and given the mask, so
 * absent parameters take their defaults; writing always emits all seven keys in the same order.
 */
package com.ixtenix.felis.videogallery.core.tracker.model

import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTracker
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class VideoJsonAdapter
public constructor(moshi: Moshi) : JsonAdapter<Video>() {
    // Key order matters: selectName returns the position in this list, and the when branches in
    // fromJson are keyed on these indices.
    private val options: JsonReader.Options = JsonReader.Options.of("id", "duration",
            "secondsWatched", "maxPointsSeen", "playEventSent", "finishEventSent",
            "completeEventSent")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "id")

    // Shared by duration and secondsWatched, and built for the primitive long type.
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!,
            emptySet(), "duration")

    private val setOfIntAdapter: JsonAdapter<Set<Int>> =
            moshi.adapter(Types.newParameterizedType(Set::class.java, Int::class.javaObjectType),
                    emptySet(), "maxPointsSeen")

    // Shared by the three event flags.
    private val booleanAdapter: JsonAdapter<Boolean> =
            moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(),
            "playEventSent")

    // Reflective default-arguments constructor, resolved on the first partial read and then
    // reused; volatile so a value stored by one thread is seen by others, and a race only repeats
    // the lookup.
    @Volatile
    private var constructorRef: Constructor<Video>? = null

    override fun toString(): String = buildString(28) {
        append("GeneratedJsonAdapter(").append("Video").append(')')
    }

    override fun fromJson(reader: JsonReader): Video {
        // Each field read from JSON clears its bit; set bits tell the default constructor which values to fill in
        var mask = -1
        // Placeholders for absent keys; the default constructor ignores any value whose mask bit
        // is still set.
        var maxPointsSeen: Set<Int>? = null
        var id: String? = null
        var playEventSent: Boolean = false
        var finishEventSent: Boolean = false
        reader.beginObject()
        var duration = 0L
        var secondsWatched = 0L
        var completeEventSent: Boolean = false

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1                  -> {
                    // Unknown key: both the name and the value are discarded so the reader stays
                    // positioned at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0                   -> {
                    // id
                    id = stringAdapter.fromJson(reader)
                    // Bit 0 matches the first constructor parameter; a JSON null is accepted here
                    // and stored as null.
                    mask = mask and 0xfffffffe.toInt()
                }
                1                   ->                    // duration
                {
                    // A JSON null for a non-null field fails with a JsonDataException that names
                    // the field and the reader path.
                    duration = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("duration",
                            "duration", reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2                   ->                    // secondsWatched
                {
                    secondsWatched = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "secondsWatched", "secondsWatched", reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                3                   ->                    // maxPointsSeen
                {
                    maxPointsSeen = setOfIntAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("maxPointsSeen", "maxPointsSeen", reader)
                    mask = mask and 0xfffffff7.toInt()
                }
                4                   -> {
                    playEventSent = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "playEventSent", "playEventSent", reader)
                    // Bit 8, not 4: mask bits follow constructor parameter positions, and
                    // parameters 4 to 7 have no JSON key.
                    mask = mask and 0xfffffeff.toInt()
                }

                5                   -> {
                    // finishEventSent
                    finishEventSent = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "finishEventSent", "finishEventSent", reader)
                    mask = mask and 0xfffffdff.toInt()
                }

                6 -> {
                    // completeEventSent
                    completeEventSent = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "completeEventSent", "completeEventSent", reader)
                    mask = mask and 0xfffffbff.toInt()
                }
            }
        }


        reader.endObject()
        // Reading all seven keys clears bits 0 to 3 and 8 to 10 of -1 (0xffffffff), which leaves
        // 0xfffff8f0; any missing key leaves its bit set and takes the reflective path.
        return if (mask == 0xfffff8f0.toInt()) {
            Video(
                id = id,
                duration = duration,
                secondsWatched = secondsWatched,
                maxPointsSeen = maxPointsSeen as MutableSet<Int>,
                playEventSent = playEventSent,
                finishEventSent = finishEventSent,
                completeEventSent = completeEventSent
            )
        } else {
            var localConstructor: Constructor<Video>? = constructorRef
            if (localConstructor == null) {
                // Twelve Kotlin parameters, then an Int bitmask and the marker type that together
                // identify the synthetic default-arguments constructor.
                localConstructor = Video::class.java.getDeclaredConstructor(String::class.java,
                        Long::class.javaPrimitiveType, Long::class.javaPrimitiveType,
                        Set::class.java, Long::class.javaPrimitiveType, String::class.java,
                        VideoGalleryTracker.SelectionSource::class.java, String::class.java, Boolean::class.javaPrimitiveType,
                        Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                        Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER)
                constructorRef = localConstructor

            }

            // Parameters 4 to 7 and 11 get placeholders whose bits stay set, so the constructor
            // substitutes their declared defaults, as it does for any absent JSON key; for
            // example, JSON with only id and duration gives mask 0xfffffffc, so secondsWatched
            // onward are defaulted.
            localConstructor!!.newInstance(
                    id,
                    duration,
                    secondsWatched,
                    maxPointsSeen,
                    0L,
                    null,
                    null,
                    null,
                    playEventSent,
                    finishEventSent,
                    completeEventSent,
                    false,
                    mask,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: Video?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // All seven keys are written in the options order, so output read back by fromJson takes
        // the direct-constructor path.
        writer.beginObject()

        writer.name("id")
        stringAdapter.toJson(writer, value_.id)

        writer.name("duration")
        longAdapter.toJson(writer, value_.duration)
        writer.name("secondsWatched")

        longAdapter.toJson(writer, value_.secondsWatched)
        writer.name("maxPointsSeen")

        setOfIntAdapter.toJson(writer, value_.maxPointsSeen)

        writer.name("playEventSent")
        booleanAdapter.toJson(writer, value_.playEventSent)
        writer.name("finishEventSent")

        booleanAdapter.toJson(writer, value_.finishEventSent)
        writer.name("completeEventSent")

        booleanAdapter.toJson(writer, value_.completeEventSent)

        writer.endObject()
    }
}
