/*
 * Accumulates elapsed time between start() and stop() using the monotonic
 * `SystemClock.elapsedRealtime()` clock. Only elapsedTime takes part in JSON; startTime is
 * transient and is set on construction.
 */
package com.ixtenix.felis.videogallery.core.tracker.model

import android.os.SystemClock
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
open class Tracker(@Json(name = "elapsedTime") var elapsedTime: Long = 0L) {

    @Transient
    var startTime = SystemClock.elapsedRealtime()

    fun start() {
        startTime = SystemClock.elapsedRealtime()
    }

    /**
     * Adds the time since the last start() or construction without resetting startTime, so two
     * stop() calls with no start() between them count that span twice.
     */
    fun stop() {
        elapsedTime += SystemClock.elapsedRealtime() - startTime
    }

    override fun toString(): String = buildString {
        append("elapsedTime=").append(elapsedTime)
    }

}
