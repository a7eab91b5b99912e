/*
 * Gathers the dependencies that video gallery code takes from one place: app config, session,
 * gallery factory, tracker, and the coroutine scope used for background checks.
 */
package app.videogallery.deps

import app.videogallery.impl.VideoGalleryFactory
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.session.Session
import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTracker
import kotlinx.coroutines.CoroutineScope

interface VideoGalleryComponent {
    val config: Config
    val session: Session
    val galleryFactory: VideoGalleryFactory
    val tracker: VideoGalleryTracker
    val scope: CoroutineScope
}
