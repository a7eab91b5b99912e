/*
 * Opens a video URL in an external app and reports the session to the tracker. open registers this
 * object as a lifecycle observer of the activity, records the player opening, and launches the
 * URL. The next onResume with opened set removes the observer and ends the tracking session.
 */
package com.ixtenix.felis.videogallery.core.impl

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.utils.isValidUrl
import app.utils.openExternalUrl
import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTracker

class VideoGalleryExternal(
    private val activity: FragmentActivity,
    private val tracker: VideoGalleryTracker
) : VideoGallery, DefaultLifecycleObserver {

    override fun canHandle(url: String): Boolean {
        return url.isValidUrl()
    }

    override fun open(url: String, videoId: String?, onExit: (String?) -> Unit) {
        activity.lifecycle.addObserver(this)
        tracker.onPlayerOpened(videoId, VideoGalleryTracker.PlayerType.ExternalApp, url)
        // Adding an observer to an activity that is already resumed replays onResume at once.
        // opened is still false at that point, so the replay does not end the session.
        opened = true
        url.openExternalUrl(activity)
    }

    private var opened = false

    // Ends the session when the activity comes back after the external app was opened
    override fun onResume(owner: LifecycleOwner) {
        if (opened) {
            activity.lifecycle.removeObserver(this)
            opened = false
            tracker.onSessionEnd()
        }
    }

}
