/*
 * Holds session-level tracking data: source and url strings, a mutable set of unique video
 * strings, a completedVideos count and a totalPlayTime value. It extends `Tracker`, which adds the
 * elapsedTime counter. `@JsonClass` has Moshi generate the adapter shown below.
 */
package com.ixtenix.felis.videogallery.core.tracker.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Session(
    @Json(name = "source") var source: String? = null,
    @Json(name = "url") var url: String? = null,
    @Json(name = "uniqueVideos") var uniqueVideos: MutableSet<String> = mutableSetOf(),
    @Json(name = "completedVideos") var completedVideos: Long = 0L,
    @Json(name = "totalPlayTime") var totalPlayTime: Long = 0L,
) : Tracker() {

    /**
     * Includes the inherited elapsedTime text through `super.toString()`; url is not part of the
     * output.
     */
    override fun toString(): String {

        return buildString {
            append("Session(")
            append(super.toString())
            append(", source=")
            append(source)
            append(", uniqueVideos=")
            append(uniqueVideos)
            append(", completedVideos=")
            append(completedVideos)
            append(", totalPlayTime=")
            append(totalPlayTime)
            append(')')
        }
    }
}
