/*
 * Converts Ads to and from JSON objects with the keys type, midRolls, preRoll, postRoll and
 * elapsedTime. Reading matches each name against a prebuilt options table, so its index decides
 * which local is set. Missing keys fall back to the constructor defaults, and elapsedTime is
 * copied onto the built object afterwards. Writing emits all five keys in a fixed order.
 */
package com.ixtenix.felis.videogallery.core.tracker.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class AdsJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Ads>() {
  /**
   * The order of these names fixes the indices 0 to 4 in fromJson, so adding or reordering a name
   * means changing both.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "midRolls", "preRoll", "postRoll", "elapsedTime")
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "type")
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "midRolls")
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "preRoll")

  override fun fromJson(reader: JsonReader): Ads {
    var type: String? = null
    var midRolls: Long? = null
    var preRoll: Boolean? = null
    var postRoll: Boolean? = null
    var elapsedTime: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> type = stringAdapter.fromJson(reader)
        // An explicit JSON null for a primitive field fails through Util.unexpectedNull, while
        // type may be null.
        1 -> midRolls = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("midRolls", "midRolls", reader)
        2 -> preRoll = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("preRoll", "preRoll", reader)
        3 -> postRoll = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("postRoll", "postRoll", reader)
        4 -> elapsedTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("elapsedTime", "elapsedTime", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys are skipped together with their values rather than failing the read.
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    // elapsedTime is not a constructor parameter, so it is set after construction and only
    // overwritten when the JSON had it.
    return Ads(
      type = type,
      midRolls = midRolls ?: 0,
      preRoll = preRoll ?: false,
      postRoll = postRoll ?: false,
    ).also {
      // sync elapsedTime between main and child classes
      it.elapsedTime = elapsedTime ?: it.elapsedTime
    }
  }

  override fun toJson(writer: JsonWriter, value_: Ads?) {
    // Null Ads are rejected, so callers that need null must wrap this adapter with nullSafe.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("midRolls")
    longAdapter.toJson(writer, value_.midRolls)
    writer.name("preRoll")
    booleanAdapter.toJson(writer, value_.preRoll)
    writer.name("postRoll")
    booleanAdapter.toJson(writer, value_.postRoll)
    writer.name("elapsedTime")
    longAdapter.toJson(writer, value_.elapsedTime)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(Ads)"
}
