package com.ixtenix.felis.videogallery.core.tracker.model

import f.f.a.d0
import f.f.a.g0
import f.f.a.k0.b
import f.f.a.u
import f.f.a.z

internal class AdsJsonAdapter(
  moshi: g0,
) : u<Ads>() {
  /**
   * The option indices match the when branches in fromJson. "elapsedTime" belongs to the Tracker
   * base, not the constructor.
   */
  private val options: z.a = z.a.a("type", "midRolls", "preRoll", "postRoll", "elapsedTime")
  private val stringAdapter: u<String> = moshi.d(String::class.java, emptySet(), "type")
  private val longAdapter: u<Long> = moshi.d(Long::class.javaPrimitiveType!!, emptySet(), "midRolls")
  private val booleanAdapter: u<Boolean> = moshi.d(Boolean::class.javaPrimitiveType!!, emptySet(), "preRoll")

  override fun fromJson(reader: z): Ads {
    var type: String? = null
    var midRolls: Long? = null
    var preRoll: Boolean? = null
    var postRoll: Boolean? = null
    var elapsedTime: Long? = null
    reader.b()
    while (reader.f()) {
      when (reader.u(options)) {
        0 -> type = stringAdapter.fromJson(reader)
        // An explicit JSON null for a non-null field throws. A missing field falls back to the
        // defaults used below.
        1 -> midRolls = longAdapter.fromJson(reader) ?: throw b.t("midRolls", "midRolls", reader)
        2 -> preRoll = booleanAdapter.fromJson(reader) ?: throw b.t("preRoll", "preRoll", reader)
        3 -> postRoll = booleanAdapter.fromJson(reader) ?: throw b.t("postRoll", "postRoll", reader)
        4 -> elapsedTime = longAdapter.fromJson(reader) ?: throw b.t("elapsedTime", "elapsedTime", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.v()
          reader.w()
        }
      }
    }
    reader.d()

    // elapsedTime is not a constructor parameter, so it is applied afterwards. When it is absent,
    // the base default is kept.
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

  override fun toJson(writer: d0, value_: Ads?) {
    // Null values are rejected, so callers must wrap the adapter with nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.b()
    writer.h("type")
    stringAdapter.toJson(writer, value_.type)
    writer.h("midRolls")
    longAdapter.toJson(writer, value_.midRolls)
    writer.h("preRoll")
    booleanAdapter.toJson(writer, value_.preRoll)
    writer.h("postRoll")
    booleanAdapter.toJson(writer, value_.postRoll)
    writer.h("elapsedTime")
    longAdapter.toJson(writer, value_.elapsedTime)
    writer.e()
  }

  override fun toString(): String = "GeneratedJsonAdapter(Ads)"
}
