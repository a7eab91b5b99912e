/*
 * Records which gallery screen is current and which came before, extending Tracker; onScreenOpen
 * builds one on each screen change and reads its elapsedTime as the previous screen's duration.
 */
package com.ixtenix.felis.videogallery.core.tracker.model

import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTracker
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Screen(
  @Json(name = "current") var current: VideoGalleryTracker.Screen? = null,
  @Json(name = "previous") var previous: VideoGalleryTracker.Screen? = null,
) : Tracker() {

  override fun toString(): String {
    return buildString {
      append("Screen(")
      append(super.toString())
      append(", current=$current")
      append(", previous=$previous")
      append(")")
    }
  }
}
