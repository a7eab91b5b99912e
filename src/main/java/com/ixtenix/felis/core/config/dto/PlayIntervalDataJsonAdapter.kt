/*
 * Reads and writes PlayIntervalData as a JSON object holding two strings, using Moshi. fromJson
 * maps each selectName index to startHour or endHour, skips unknown names and their values, and
 * throws if either field ends up null or absent. toJson writes both strings in the same order
 * through one string adapter.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class PlayIntervalDataJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PlayIntervalData>() {
  /**
   * Index 0 of this table fills startHour and index 1 fills endHour in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("", "")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "startHour")

  @OptIn(ExperimentalStdlibApi::class)
  public override fun fromJson(reader: JsonReader): PlayIntervalData {
    var startHour: String? = null
    var endHour: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> startHour = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("startHour", "",
                reader)
        1 -> endHour = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("endHour", "",
                reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The reader must move past the unknown value before the next hasNext call, or that
          // value would be read as a name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, an object with only the start hour leaves endHour null, so missingProperty
    // throws here and no half-filled object is returned.
    var result = PlayIntervalData(
      startHour = startHour ?: throw Util.missingProperty("startHour", "", reader),
      endHour = endHour ?: throw Util.missingProperty("endHour", "", reader)
    )
    return result
  }

  public override fun toJson(writer: JsonWriter, value_: PlayIntervalData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("")
    stringAdapter.toJson(writer, value_.startHour)
    writer.name("")
    stringAdapter.toJson(writer, value_.endHour)
    writer.endObject()
  }

  public override fun toString(): String =
      buildString(43) { append("GeneratedJsonAdapter(").append("PlayIntervalData").append(')') }
}
