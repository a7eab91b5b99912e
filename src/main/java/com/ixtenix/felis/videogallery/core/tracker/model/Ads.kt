package com.ixtenix.felis.videogallery.core.tracker.model

import com.squareup.moshi.Json as q_2
import com.squareup.moshi.JsonClass as v

/**
 * Serialized by AdsJsonAdapter, which also writes the inherited elapsedTime.
 */
@v(generateAdapter = true)
class Ads(
  @q_2(name = "type") var type: String? = null,
  @q_2(name = "midRolls") var midRolls: Long = 0,
  @q_2(name = "preRoll") var preRoll: Boolean = false,
  @q_2(name = "postRoll") var postRoll: Boolean = false,
) : Tracker() {

  override fun toString(): String {
    return buildString {
      append("Ad(")
      append(super.toString())
      append(", type=$type")
      append(", preRoll=$preRoll")
      append(", midRolls=$midRolls")
      append(", postRoll=$postRoll")
      append(")")
    }
  }
}
