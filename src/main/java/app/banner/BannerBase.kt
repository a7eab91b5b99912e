/*
 * Hosts a mediation ad inside a caller-supplied container and reports where that container sits on
 * screen as it lays out. show and hide do their work in the given scope on the main dispatcher.
 * show remembers the container weakly, finds its single FrameLayout child and hands the caller a
 * flow of bounding rectangles. It then lets the subclass attach the ad to that FrameLayout, and
 * subclasses supply the attach and detach hooks.
 */
package app.banner

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import ad.core.AdMediationAdapter
import ad.core.AdRequestListener
import app.device.info.AppInfo
import com.ixtenix.felis.inventory.banner.Banner
import felis.provider.Logs
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.launch
import org.slf4j.MarkerFactory
import java.lang.ref.WeakReference

internal abstract class BannerBase(
    private val scope: CoroutineScope,
    private val mainDispatcher: CoroutineDispatcher,
    protected val ad: AdMediationAdapter?,
    private val environmentInfo: AppInfo,
) : Banner {

    /**
     * Held weakly so the remembered container does not keep its view hierarchy alive, and replaced
     * whenever show receives a different container.
     */
    private var container: WeakReference<ViewGroup>? = null

    fun currentContainer(): ViewGroup? = container?.get()

    override fun show(
        container: ViewGroup,
        sizeUpdate: (Flow<Rect>?) -> Unit,
        onClick: () -> Unit,
    ) {
        scope.launch(mainDispatcher) {
            if (currentContainer() != container) {
                this@BannerBase.container = WeakReference(container)
            }

            val view = currentContainer()

            // The banner is hosted only in a container holding a single FrameLayout child
            val frameLayout = if (view != null && view.childCount == 1) {
                currentContainer()?.getChildAt(0) as? FrameLayout
            } else {
                null
            }

            if (frameLayout == null) {
                Logs.getLogger().warn(MarkerFactory.getMarker("Inventory"), "Could not get FrameLayout.")
            }

            // The caller gets the flow even when no FrameLayout was found, or null if the weak
            // reference was already cleared.
            sizeUpdate(currentContainer()?.let { layoutChangesFlow(it) })

            if (frameLayout != null) {
                Logs.getLogger().debug(MarkerFactory.getMarker("Inventory"), "Showing banner")

                ad?.attach(frameLayout, ClickCallback(onClick))
            }
        }
    }

    override fun hide() {
        scope.launch(mainDispatcher) {
            ad?.detach()
        }
    }

    /**
     * The Unit? result lets implementations yield null when their adapter is absent.
     */
    abstract fun AdMediationAdapter.attach(container: ViewGroup, callback: AdRequestListener): Unit?

    abstract fun AdMediationAdapter.detach(): Unit?

    private class ClickCallback(private val onClick: () -> Unit) : AdRequestListener {
        override fun onClick() {
            onClick.invoke()
        }
    }

    /**
     * Example: a view at (10, 200) with width 0 and height 50 on a 1080-wide screen gives Rect(10,
     * 200, 1090, 250).
     */
    private fun boundingBox(view: View): Rect {
        val location = intArrayOf(0, 0)
        view.getLocationOnScreen(location)
        val (left, top) = location
        // A view that reports zero width falls back to the screen width
        val width = if (view.width == 0) environmentInfo.deviceInfo.screenSize.width else view.width
        val height = view.height
        return Rect(left, top, left + width, top + height)
    }

    /**
     * The listener exists only while the flow is collected and is removed when collection ends.
     * trySend does not suspend, so a rectangle is dropped if the buffer is full.
     */
    private fun layoutChangesFlow(view: View): Flow<Rect> {
        return channelFlow {
            val listener = View.OnLayoutChangeListener { v, _, _, _, _, _, _, _, _ ->
                val bbox = boundingBox(v)

                // Rectangles with no height are skipped.
                if (bbox.width() > 0 && bbox.height() > 0) {
                    trySend(bbox)
                }
            }

            view.addOnLayoutChangeListener(listener)

            awaitClose {
                view.removeOnLayoutChangeListener(listener)
            }
        }
    }
}
