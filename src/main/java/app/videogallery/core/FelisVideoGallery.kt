/*
 * Process-wide entry point for the video gallery, built on a lazily created DI component. Every
 * public method launches its work on the component's coroutine scope, so the state checks and the
 * effects run inside those coroutines, not at the call site. onEnter and onExit must alternate.
 * onEnter records the current session scene and switches to the gallery scene, and onExit restores
 * the recorded scene. Their check calls throw inside the coroutine when the order is broken.
 */
package app.videogallery.core

import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.session.Session
import com.ixtenix.felis.core.session.Session.Scene
import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTracker
import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTracker.PlayerType
import app.videogallery.deps.VideoGalleryComponent
import app.videogallery.deps.VideoGalleryDiModule
import app.videogallery.impl.VideoGalleryFactory
import app.videogallery.impl.VideoGalleryObserver
import videogallery.tracker.listener.VideoGalleryListener
import app.di.CoreComponent
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.withCreated
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

object FelisVideoGallery {

    /**
     * Scene that was active before onEnter. It is null whenever no gallery session is entered.
     */
    private var currentScene: Scene? = null

    private var isEntered: Boolean = false

    /**
     * The DI module is built only when an accessor below is first read.
     */
    private val component: VideoGalleryComponent by lazy {
        VideoGalleryDiModule(
            CoreComponent.instance,
            null
        )
    }

    private val config: Config
        get() = component.config

    private val session: Session
        get() = component.session

    private val galleryFactory: VideoGalleryFactory
        get() = component.galleryFactory

    @JvmStatic
    val tracker: VideoGalleryTracker
        get() = component.tracker

    private val scope: CoroutineScope
        get() = component.scope

    @JvmStatic
    fun onEnter(source: String) {
        scope.launch {

            // Any source other than "cinema" throws IllegalStateException before any state
            // changes.
            check(source == "cinema") { "Unsupported video gallery enter source='$source'" }

            // A second onEnter without an onExit in between fails here.
            check(!isEntered)
            isEntered = true

            tracker.onPlayerOpened("cinema", PlayerType.JwPlayer, "")

            // the scene before entering is restored on exit
            currentScene = session.getCurrentScene()
            session.setScene(Scene.VideoGallery)

        }
    }

    fun onExit() {
        scope.launch {

            // onExit without a matching onEnter fails here.
            check(isEntered)

            tracker.onSessionEnd()

            // If no scene was recorded, this throws and the flags below keep their values, so
            // isEntered stays true.
            session.setScene(requireNotNull(currentScene))

            currentScene = null
            isEntered = false
        }
    }

    @JvmStatic
    fun addAvailableListener(
        lifecycleOwner: LifecycleOwner,
        activity: FragmentActivity,
        listener: VideoGalleryListener,
    ) {

        scope.launch {
            // Waits until the activity is at least CREATED before registering the observer.
            activity.withCreated {

                // The observer is bound to lifecycleOwner, which may differ from the activity
                // passed to it.
                config.observeConfig().observe(
                    lifecycleOwner,
                    VideoGalleryObserver(
                        activity = activity,
                        config = config,
                        listener = listener,
                        factory = galleryFactory,
                        scope = scope
                    )
                )
            }
        }
    }

    @JvmStatic
    fun open(
        activity: FragmentActivity,
        source: String? = null,
        sourceUrl: String? = null,
        onFail: () -> Unit = {},
        onExit: (String) -> Unit = {}
    ) {
        scope.launch {
            // a blank source falls back to the url from the config
            val url = source
                ?.takeIf { it.isNotBlank() }
                ?: config.getSettings()
                    ?.url
            if (url == null) {
                onFail()
                return@launch
            }
            val gallery = galleryFactory.createGallery(
                activity = activity,
                url = url
            )
            // The factory can return null, for example when it cannot build a gallery for this
            // activity and URL, and that case is reported through onFail.
            if (gallery == null) {
                onFail()
            } else {
                // A null exit value from the gallery reaches onExit as an empty string.
                gallery.open(url, sourceUrl) { onExit(it.orEmpty()) }
            }
        }
    }
}
