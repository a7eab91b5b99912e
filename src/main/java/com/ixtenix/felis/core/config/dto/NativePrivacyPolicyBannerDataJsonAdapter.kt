/*
 * Converts between JSON objects and NativePrivacyPolicyBannerData using Moshi's streaming reader
 * and writer. fromJson matches each name against the options table by position, reads three
 * strings into locals, and skips unknown names along with their values. It builds the object only
 * after endObject, so a field that is missing or null fails with a Moshi exception. toJson writes
 * the same three fields in order through the shared string adapter and rejects a null value.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class NativePrivacyPolicyBannerDataJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<NativePrivacyPolicyBannerData>() {
  /**
   * The position of each entry sets the index 0, 1 or 2 that selectName returns in fromJson, so
   * reordering these entries changes which field each name fills.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("", "", "")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "")

  @OptIn(ExperimentalStdlibApi::class)
  public override fun fromJson(reader: JsonReader): NativePrivacyPolicyBannerData {
    var id: String? = null
    var title: String? = null
    var url: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("", "",
                reader)
        1 -> title = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("title", "",
                reader)
        2 -> url = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("url", "",
                reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The checks run only after the whole object has been read, so a required field that comes
    // after unknown keys still counts.
    var result = NativePrivacyPolicyBannerData(
      id = id ?: throw Util.missingProperty("", "", reader),
      title = title ?: throw Util.missingProperty("title", "",
              reader),
      url = url ?: throw Util.missingProperty("url", "", reader)
    )
    return result
  }

  public override fun toJson(writer: JsonWriter, value_: NativePrivacyPolicyBannerData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("")
    stringAdapter.toJson(writer, value_.id)
    writer.name("")
    stringAdapter.toJson(writer, value_.title)
    writer.name("")
    stringAdapter.toJson(writer, value_.url)
    writer.endObject()
  }

  /**
   * Names the adapter and its target type when the adapter is printed.
   */
  public override fun toString(): String =
      buildString(48) { append("GeneratedJsonAdapter(").append("NativePrivacyPolicyBannerData").append(')') }
}
