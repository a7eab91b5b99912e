/*
 * Ad state for one video, made up of a type, a mid-roll count and pre-roll and post-roll flags,
 * extending Tracker; finishVideo turns these into ad counts and AdsJsonAdapter saves them.
 */
package com.ixtenix.felis.videogallery.core.tracker.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Ads(
  @Json(name = "type") var type: String? = null,
  @Json(name = "midRolls") var midRolls: Long = 0,
  @Json(name = "preRoll") var preRoll: Boolean = false,
  @Json(name = "postRoll") var postRoll: Boolean = false,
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
