/*
 * Groups video gallery analytics events. Finish places a finished video's end reason, id, watched
 * seconds, total seconds and completion value into the positional params of an AnalyticsEvent in
 * group "vg-video". Extra data is passed in as a string.
 */
package com.ixtenix.felis.videogallery.core.tracker

import analytics.event.AnalyticsEvent
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

class VideoGalleryEvents {

    class Finish(timestamp: Long,
                 endReason: String,
                 videoId: String,
                 watchedSeconds: Long,
                 totalSeconds: Long,
                 completed: String,
                 data: String) : AnalyticsEvent(
        groupId = "vg-video",
        eventId = "finish",
        timeStamp = timestamp,
        data = data,
        param1 = endReason,
        param2 = videoId,
        param3 = watchedSeconds,
        param4 = totalSeconds,
        param5 = completed
    ) {
        @JsonClass(generateAdapter = true)
        data class FinishData(
            @Json(name = "pre-rolls") val preRolls: Long,
            @Json(name = "mid-rolls") val midRolls: Long,
            @Json(name = "post-roll") val postRoll: Long,
            @Json(name = "uniqueVideoSecondsPlayed") val uniqueVideoSecondsPlayed: Long
        )
    }

}
