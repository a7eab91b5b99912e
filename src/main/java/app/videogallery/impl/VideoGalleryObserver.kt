/*
 * Tells a listener whether the configured gallery URL can be opened right now. A check runs once
 * at construction and again after each Skipped config fetch result, each on the given scope. The
 * listener always hears the first result, and later results only when availability changes.
 */
package app.videogallery.impl

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import app.config.model.RemoteConfigFetchResult
import videogallery.tracker.listener.VideoGalleryListener
import com.ixtenix.felis.core.config.Config
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class VideoGalleryObserver(
    private val activity: FragmentActivity,
    private val config: Config,
    private val listener: VideoGalleryListener,
    private val factory: VideoGalleryFactory,
    private val scope: CoroutineScope
) : Observer<RemoteConfigFetchResult> {

    private var available: Boolean = false

    init {
        scope.launch {
            available = isAvailable(activity)
            listener.onTrackingChanged(available)
        }
    }

    override fun onChanged(value: RemoteConfigFetchResult) {
        if (value is RemoteConfigFetchResult.Skipped) {
            scope.launch {
                val isAvailable = isAvailable(activity)
                if (isAvailable != available) {
                    listener.onTrackingChanged(isAvailable)
                    available = isAvailable
                }
            }
        }
    }

    /**
     * Available means the config settings hold a non-blank URL for which the factory returns a
     * gallery. Missing settings or a missing URL give false.
     */
    private suspend fun isAvailable(activity: FragmentActivity): Boolean {
        val url = config.getSettings()?.url
        return if (url?.isBlank() == false) {
            factory.createGallery(activity, url) != null
        } else {
            false
        }
    }
}
