/*
 * Reads and writes FinishData as a JSON object of four longs. fromJson matches each key to an
 * index in the options table and keeps values in nullable locals. It skips unknown keys and builds
 * the object only after endObject. It throws if any field is missing or null. toJson writes the
 * four keys in a fixed order and rejects a null value.
 */
package com.ixtenix.felis.videogallery.core.tracker

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class VideoGalleryEvents_Finish_FinishDataJsonAdapter(moshi: Moshi) : JsonAdapter<VideoGalleryEvents.Finish.FinishData>() {
  /**
   * Options indexes 0 to 3 follow this order and must match the branches of the when in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("pre-rolls", "mid-rolls",
      "post-roll", "uniqueVideoSecondsPlayed")

  /**
   * One Long adapter serves all four fields. Moshi uses "preRolls" only as a field name in its
   * error messages.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "preRolls")

  override fun fromJson(reader: JsonReader): VideoGalleryEvents.Finish.FinishData {
    var preRolls: Long? = null
    var midRolls: Long? = null
    var postRoll: Long? = null
    var uniqueVideoSecondsPlayed: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null throws here at once. A key that never appears is caught only after
        // the loop.
        0 -> preRolls = longAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("preRolls", "pre-rolls", reader)
        1 -> midRolls = longAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("midRolls", "mid-rolls", reader)
        2 -> postRoll = longAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("postRoll", "post-roll", reader)
        3 -> uniqueVideoSecondsPlayed = longAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("uniqueVideoSecondsPlayed", "uniqueVideoSecondsPlayed", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Duplicate keys keep the last value: {"pre-rolls":1,"pre-rolls":2} gives preRolls 2.
    return VideoGalleryEvents.Finish.FinishData(
        preRolls = preRolls ?: throw Util.missingProperty("preRolls", "pre-rolls", reader),
        midRolls = midRolls ?: throw Util.missingProperty("midRolls", "mid-rolls", reader),
        postRoll = postRoll ?: throw Util.missingProperty("postRoll", "post-roll", reader),
        uniqueVideoSecondsPlayed = uniqueVideoSecondsPlayed ?:
            throw Util.missingProperty("uniqueVideoSecondsPlayed", "uniqueVideoSecondsPlayed", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: VideoGalleryEvents.Finish.FinishData?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("pre-rolls")
    longAdapter.toJson(writer, value.preRolls)
    writer.name("mid-rolls")
    longAdapter.toJson(writer, value.midRolls)
    writer.name("post-roll")
    longAdapter.toJson(writer, value.postRoll)
    writer.name("uniqueVideoSecondsPlayed")
    longAdapter.toJson(writer, value.uniqueVideoSecondsPlayed)
    writer.endObject()
  }

  /**
   * The capacity of 58 is the exact length of the result: 21 characters for
   * "GeneratedJsonAdapter(", 36 for the class name, and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(58) {
      append("GeneratedJsonAdapter(").append("VideoGalleryEvents.Finish.FinishData").append(')') }
}
