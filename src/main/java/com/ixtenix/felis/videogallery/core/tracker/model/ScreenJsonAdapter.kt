/*
 * Reads and writes `Screen` objects as JSON objects with the keys current, previous and
 * elapsedTime. It uses a Moshi-supplied adapter for `VideoGalleryTracker.Screen` values and
 * another for primitive longs. While reading, fromJson records in a bit mask which constructor
 * arguments were present. If both were present it calls the constructor directly; otherwise it
 * calls Kotlin's synthetic defaults constructor through reflection and caches that constructor in
 * a volatile field. elapsedTime is not a constructor argument, so it is assigned on the built
 * object afterwards.
 */
package com.ixtenix.felis.videogallery.core.tracker.model

import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTracker
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ScreenJsonAdapter(moshi: Moshi) : JsonAdapter<Screen>() {
    private val options: JsonReader.Options = JsonReader.Options.of("current", "previous", "elapsedTime")
    private val screenAdapter: JsonAdapter<VideoGalleryTracker.Screen> = moshi.adapter(VideoGalleryTracker.Screen::class.java, emptySet(), "current")
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "elapsedTime")
    @Volatile
    private var constructorRef: Constructor<Screen>? = null
    override fun fromJson(reader: JsonReader): Screen {
        var screenAdapter: VideoGalleryTracker.Screen? = null
        var screenAdapter2: VideoGalleryTracker.Screen? = null
        var longAdapter: Long? = null
        reader.beginObject()
        // All bits start set, and each constructor argument found clears its bit (bit 0 for
        // current, bit 1 for previous); when both are present the mask is -1 with bits 0 and 1
        // cleared, which is -4.
        var mask: Int = -1
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    screenAdapter = this.screenAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    screenAdapter2 = this.screenAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    longAdapter = this.longAdapter.fromJson(reader)
                    // An explicit JSON null for elapsedTime fails here rather than keeping the
                    // default.
                    if (longAdapter == null) {
                        throw Util.unexpectedNull("elapsedTime", "elapsedTime", reader)
                    }
                }
                -1 -> {
                    // Unknown keys and their values are skipped, so extra fields do not break
                    // reading.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val screen: Screen = if (mask == -4) {
            Screen(screenAdapter, screenAdapter2)
        } else {
            // The reflective lookup happens only on the first partial read; concurrent first calls
            // may each do the lookup before one of them stores the result.
            var const = this.constructorRef
            if (const == null) {
                const = Screen::class.java.getDeclaredConstructor(
                    VideoGalleryTracker.Screen::class.java,
                    VideoGalleryTracker.Screen::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                )
                this.constructorRef = const
            }
            // Set bits in the mask tell the synthetic constructor which arguments to replace with
            // their declared defaults, so a missing "previous" (mask -3) uses the default even
            // though null is passed; the trailing null fills the marker parameter.
            const.newInstance(screenAdapter, screenAdapter2, mask, null)
        }
        // If elapsedTime was absent, this keeps the value the constructor gave.
        screen.elapsedTime = longAdapter ?: screen.elapsedTime
        return screen
    }

    /**
     * Always writes all three keys in a fixed order; a null Screen throws instead of writing JSON
     * null.
     */
    override fun toJson(writer: JsonWriter, value: Screen?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("current")
        this.screenAdapter.toJson(writer, value.current)
        writer.name("previous")
        this.screenAdapter.toJson(writer, value.previous)
        writer.name("elapsedTime")
        this.longAdapter.toJson(writer, value.elapsedTime)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Screen)"
}
