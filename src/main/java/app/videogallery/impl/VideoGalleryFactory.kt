/*
 * Chooses a gallery by URL and returns it only if that gallery confirms it can handle the URL. The
 * checks run in order: JW internal URLs, then any other URL containing o7internal, then any valid
 * URL as an external gallery.
 */
package app.videogallery.impl

import androidx.fragment.app.FragmentActivity
import app.utils.isValidUrl
import com.ixtenix.felis.core.session.Session
import com.ixtenix.felis.videogallery.core.impl.VideoGallery
import com.ixtenix.felis.videogallery.core.impl.VideoGalleryExternal
import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTracker

class VideoGalleryFactory(
    private val tracker: VideoGalleryTracker,
    private val session: Session
) {
    fun createGallery(activity: FragmentActivity, url: String): VideoGallery? {
        val gallery = when {
            url.startsWith("o7internal://videogallery/jw") -> {
                JwPlayerVideoGallery(activity, tracker, session)
            }

            url.contains("o7internal") -> {
                WebViewVideoGallery(activity, tracker, session)
            }

            url.isValidUrl() -> {
                VideoGalleryExternal(activity, tracker)
            }

            else -> {
                null
            }
        }
        // A gallery whose canHandle returns false gives null, the same as an unrecognised URL.
        return if (gallery?.canHandle(url) == true) gallery else null
    }
}
