/*
 * Captures the on-screen SurfaceView as a bitmap and shows it as the container's background while
 * the navigation host is visible, then clears it when the host is hidden. attach must run first:
 * it stores the activity and container that later callbacks read, and registers this object as a
 * destination listener with the activity as owner. setPending only raises a flag. The capture
 * itself starts on the next visible callback, runs in the injected scope, and is tracked in
 * captureJob, which is reset when the job finishes or the host is hidden.
 */
package app.navigation.background

import android.app.Activity
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewGroup
import app.resources.NavigationMarkers
import com.ixtenix.felis.navigation.Navigation
import felis.provider.Logs
import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class SurfaceViewBackground(
    private val surfaceViewCapturer: SurfaceViewCapturer,
    private val scope: dagger.Lazy<CoroutineScope>
) : ScreenshotBackground, Navigation.DestinationListener {

    /**
     * lateinit, so any callback that arrives before attach throws when it reads these.
     */
    private lateinit var activity: Activity
    private lateinit var container: View
    private var containerId: Int? = null

    /**
     * Set by setPending(true) and consumed by the next visible callback.
     */
    private var screenshotPending = false
    /**
     * Non-null only while a capture coroutine runs. It is cleared when the capture finishes or
     * when the host is hidden.
     */
    private var captureJob: Job? = null

    override fun attach(
        navigation: Navigation,
        activity: FragmentActivity,
        container: View,
        containerId: Int?
    ) {
        this.activity = activity
        this.container = container
        this.containerId = containerId
        navigation.addDestinationListener(
            /* owner = */ activity,
            /* destinationListener = */ this@SurfaceViewBackground
        )
    }

    override fun setPending(pending: Boolean) {
        // A false argument is ignored, so only a visible callback can clear the flag.
        if (pending) {
            screenshotPending = true
        }
    }

    override fun onVisibilityChanged(visible: Boolean) {
        if (visible) {
            if (screenshotPending) {
                // Throws IllegalStateException if an earlier capture has neither finished nor been
                // cancelled.
                check(captureJob == null) { "screenshot capture is already in progress" }

                // A local copy is needed because a smart cast does not work on a mutable property
                // inside let.
                val containerId = containerId
                val container = containerId?.let { activity.findViewById<ViewGroup>(containerId) }
                // Skips the capture if the looked-up container already has children. A null id or
                // an id that is not found both lead to a capture.
                if (container != null && container.childCount > 0) {
                    // only the logger and marker lookups of the debug log are left
                    Logs.getLogger()
                    NavigationMarkers.navigationMarker
                } else {
                    Logs.getLogger()
                    NavigationMarkers.navigationMarker
                    captureJob = scope.get().launch {
                        takeScreenshot()
                    }
                }

                // Cleared on both paths, so one setPending request yields at most one capture
                // attempt.
                screenshotPending = false
            }
        } else {
            Logs.getLogger()
            NavigationMarkers.navigationMarker
            // Cancelling the job also makes the PixelCopy listener drop any result that arrives
            // late.
            captureJob?.cancel()
            captureJob = null

            // This is the attached container, not the view looked up by id.
            container.background = null
        }
    }

    private suspend fun takeScreenshot() {
        runCatching {
            // The view tree is walked on the main dispatcher. requestBitmap then switches to its
            // own dispatcher.
            withContext(surfaceViewCapturer.mainDispatcher) {
                val surfaceView = surfaceViewCapturer.findSurfaceView(
                    view = activity.window.decorView
                )
                    ?: throw SurfaceViewCapturer.CaptureException(
                        "SurfaceView was not found"
                    )

                surfaceViewCapturer.requestBitmap(surfaceView)
            }
        }.onSuccess { bitmap ->
            val drawable = BitmapDrawable(activity.resources, bitmap)
            // A missing SurfaceView or a failed PixelCopy is thrown inside withContext and reaches
            // onFailure instead of here.
            container.background = drawable
        }.onFailure {
            Logs.getLogger()
            NavigationMarkers.navigationMarker
        }

        // Reset after both success and failure, so the check passes on the next pending capture.
        captureJob = null
    }
}
