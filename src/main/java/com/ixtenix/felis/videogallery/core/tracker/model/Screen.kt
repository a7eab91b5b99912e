package com.ixtenix.felis.videogallery.core.tracker.model

import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTracker
import com.squareup.moshi.Json as q_2
import com.squareup.moshi.JsonClass as v

/**
 * previous holds the screen shown before current, as set in onScreenOpen. Both are persisted as
 * JSON.
 */
@v(generateAdapter = true)
class Screen(
  @q_2(name = "current") var current: VideoGalleryTracker.Screen? = null,
  @q_2(name = "previous") var previous: VideoGalleryTracker.Screen? = null,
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
