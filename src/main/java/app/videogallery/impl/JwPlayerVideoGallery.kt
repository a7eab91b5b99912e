/*
 * Opens JW Player gallery screens or a cinema screen by turning an internal URL into a list of
 * navigation destinations. open registers this object as an activity result listener before it
 * navigates. onActivityResult then uses the request code to tell which flow ended. The gallery
 * flow saves the current scene and switches the session to VideoGallery until its result arrives.
 * The cinema flow saves no scene and passes an end reason to the stored onExit.
 */
package app.videogallery.impl

import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import app.resources.Destination.DeepLinkDestination
import app.resources.Destination
import app.resources.Destination.JwCinemaDestination
import app.resources.Destination.JwVideoGalleryPlayerDestination
import app.resources.Destination.JwVideoGalleryPlaylistDestination
import app.resources.Destination.JwVideoGalleryShowcaseDestination
import app.utils.getActivityNavigation
import com.ixtenix.felis.core.session.Session
import com.ixtenix.felis.navigation.Navigation
import com.ixtenix.felis.videogallery.core.impl.VideoGallery
import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTracker

class JwPlayerVideoGallery(
    private val activity: FragmentActivity,
    private val tracker: VideoGalleryTracker,
    private val session: Session
) : VideoGallery, Navigation.ActivityResultListener {

    /**
     * Holds the scene that was active before the gallery opened. Only the gallery branch of open
     * sets it, and it must be non-null when that branch's result arrives.
     */
    private var pendingScene: Session.Scene? = null
    private var onExit: ((endReason: String?) -> Unit)? = null

    /**
     * The showcase screen must be reachable in every case. Then the URL is accepted if its deep
     * link resolves, if it has the playlist shape, or if it is a cinema URL.
     */
    override fun canHandle(url: String): Boolean {
        return isDestinationReachable(JwVideoGalleryShowcaseDestination, activity) && (
                isDestinationReachable(DeepLinkDestination(url), activity)
                        || isPlaylistUrl(Uri.parse(url).pathSegments)
                        || url.startsWith("o7internal://videogallery/jw/cinema")
                )
    }

    override fun open(url: String, source: String?, onExit: (endReason: String?) -> Unit) {
        this.onExit = onExit
        if (url.startsWith("o7internal://videogallery/jw/cinema")) {
            val videoId = Uri.parse(url).pathSegments[2]
                ?: error("Trying to open cinema with incomplete url - missing media ID")
            activity.getActivityNavigation().also {
                it.addActivityResultListener(activity, this)
                it.navigate(listOf(JwCinemaDestination(videoId)), REQ_CODE_CINEMA)
            }
        } else {
            val deepLinkList = mutableListOf<Destination>()
            val uri = Uri.parse(url)
            val pathSegments = uri.pathSegments

            // Unless the URL already targets the showcase, the showcase is added first, so the
            // destination list starts from it.
            if (uri.lastPathSegment != "showcase") {
                deepLinkList.add(JwVideoGalleryShowcaseDestination)
            }

            // Example: the path /jw/player/p1/v9 gives the segments jw, player, p1, v9, so
            // playlist p1 is appended and then player v9.
            if (isPlaylistUrl(pathSegments)) {
                pathSegments[2].let {
                    deepLinkList.add(JwVideoGalleryPlaylistDestination(it))
                }
                pathSegments[3].let {
                    deepLinkList.add(JwVideoGalleryPlayerDestination(it))
                }
            } else {
                deepLinkList.add(DeepLinkDestination(url))
            }

            activity.getActivityNavigation().also {
                it.addActivityResultListener(activity, this)
                it.navigate(deepLinkList, REQ_CODE_GALLERY)
            }
            tracker.onPlayerOpened(source, VideoGalleryTracker.PlayerType.JwPlayer, url)
            // The scene is saved after navigating and restored when the REQ_CODE_GALLERY result
            // comes back.
            pendingScene = session.getCurrentScene()
            session.setScene(Session.Scene.VideoGallery)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Bundle?): Boolean {
        when (requestCode) {
            // Leaving the gallery ends the tracking session and restores the saved scene. onExit
            // is cleared without being called.
            REQ_CODE_GALLERY -> {
                tracker.onSessionEnd()
                session.setScene(requireNotNull(pendingScene))
                activity.getActivityNavigation().removeActivityResultListener(this)
                onExit = null
                return true
            }

            REQ_CODE_CINEMA -> {
                // Passes the videoFinish string from the result bundle, or null when there is no
                // bundle or no such key.
                onExit?.invoke(data?.getString(CINEMA_END_REASON))
                activity.getActivityNavigation().removeActivityResultListener(this)
                onExit = null
                return true
            }
        }
        // Other request codes are left for other listeners.
        return false
    }

    // Path of the form /<any>/player/<playlistId>/<videoId>
    private fun isPlaylistUrl(pathSegments: List<String>) =
        (pathSegments.size == 4) && (pathSegments[1] == "player")

    companion object {
        private const val REQ_CODE_GALLERY = 1516
        private const val REQ_CODE_CINEMA = 1517
        private const val CINEMA_END_REASON = "videoFinish"
    }
}
