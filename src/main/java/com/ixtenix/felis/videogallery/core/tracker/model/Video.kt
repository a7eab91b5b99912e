/*
 * Mutable per-video tracking record. Its JSON-mapped fields are the id, duration, secondsWatched,
 * the maxPointsSeen set of integers and three event-sent flags. Properties marked `@Transient`
 * (lastPosition, playlistId, playSource, previousVideoId and isPlaying) are left out of JSON. They
 * keep their declared defaults on each read: lastPosition starts at Long.MAX_VALUE and playSource
 * starts at PlayButton.
 */
package com.ixtenix.felis.videogallery.core.tracker.model

import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTracker
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Video(
    @Json(name = "id")
    var id: String? = null,
    @Json(name = "duration")
    var duration: Long = 0,
    @Json(name = "secondsWatched")
    var secondsWatched: Long = 0L,
    @Json(name = "maxPointsSeen")
    var maxPointsSeen: MutableSet<Int> = mutableSetOf(),

    @Transient
    var lastPosition: Long = Long.MAX_VALUE,

    @Transient
    var playlistId: String? = null,

    @Transient
    var playSource: VideoGalleryTracker.SelectionSource = VideoGalleryTracker.SelectionSource.PlayButton,

    @Transient
    var previousVideoId: String? = null,

    @Json(name = "playEventSent")
    var playEventSent: Boolean = false,

    @Json(name = "finishEventSent")
    var finishEventSent: Boolean = false,

    @Json(name = "completeEventSent")
    var completeEventSent: Boolean = false,

    @Transient
    var isPlaying: Boolean = false,
) {
    /**
     * Unlike the JSON form, this output also lists the transient fields, which makes it useful for
     * inspecting in-memory playback state.
     */
    override fun toString(): String {
        return buildString {
            append("Video(id=").append(id)
            append(", duration=").append(duration)
            append(", secondsWatched=").append(secondsWatched)
            append(", maxPointsSeen=").append(maxPointsSeen)
            append(", lastPosition=").append(lastPosition)
            append(", playlistId=").append(playlistId)
            append(", playSource=").append(playSource)
            append(",previousVideoId=").append(previousVideoId)
            append(", playEventSent=").append(playEventSent)
            append(", finishEventSent=").append(finishEventSent)
            append(", completeEventSent=").append(completeEventSent)
            append(", isPlaying=").append(isPlaying)
            append(')')
        }
    }
}
