/*
 * Opens a URL in a web view gallery screen and tracks it as a video gallery session. open
 * registers for the activity result, navigates, and records that the player opened. It then saves
 * the current scene and switches the session to VideoGallery. The matching result ends tracking,
 * restores that scene and unregisters this listener.
 */
package app.videogallery.impl

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import app.resources.Destination.WebViewVideoGalleryDestination
import app.utils.getActivityNavigation
import com.ixtenix.felis.core.session.Session
import com.ixtenix.felis.navigation.Navigation
import com.ixtenix.felis.videogallery.core.impl.VideoGallery
import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTracker

class WebViewVideoGallery(
    private val activity: FragmentActivity,
    private val tracker: VideoGalleryTracker,
    private val session: Session
) : VideoGallery, Navigation.ActivityResultListener {

    private var pendingScene: Session.Scene? = null

    override fun canHandle(url: String) =
        isDestinationReachable(WebViewVideoGalleryDestination(url), activity)

    override fun open(url: String, source: String?, onExit: (endReason: String?) -> Unit) {
        activity.getActivityNavigation().also {
            it.addActivityResultListener(activity, this)
            it.navigate(WebViewVideoGalleryDestination(url), REQ_CODE)
        }
        tracker.onPlayerOpened(source, VideoGalleryTracker.PlayerType.WebView, url)
        pendingScene = session.getCurrentScene()
        session.setScene(Session.Scene.VideoGallery)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Bundle?): Boolean {
        // Only results for REQ_CODE are consumed here, and returning true marks them as handled.
        if (requestCode == REQ_CODE) {
            tracker.onSessionEnd()
            // Throws if the result arrives before open has saved a scene.
            session.setScene(requireNotNull(pendingScene))
            activity.getActivityNavigation().removeActivityResultListener(this)
            return true
        }
        return false
    }

    companion object {
        private const val REQ_CODE = 1515
    }
}
