/*
 * Shows, loads and hides a bubble ad through a nullable mediation adapter, launching each action
 * in the given scope with no dispatcher set. show renders into the container's single FrameLayout
 * child and keeps only a weak reference to the last container. load and hide only forward to the
 * adapter.
 */
package app.di.inventory.defaults

import android.app.Activity
import android.view.ViewGroup
import android.widget.FrameLayout
import com.ixtenix.felis.inventory.dreambubble.DreamBubble
import felis.provider.Logs
import ad.core.AdMediationAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.slf4j.MarkerFactory
import java.lang.ref.WeakReference

class DreamBubbleImpl(
    private val scope: CoroutineScope,
    private val inventory: AdMediationAdapter?,
    private val activity: Activity
) : DreamBubble {

    /**
     * Weak, so the held container can still be collected; it is replaced only when show receives a
     * different container.
     */
    private var containerRef: WeakReference<ViewGroup>? = null

    override fun show(container: ViewGroup, onShow: () -> Unit, onShowFail: () -> Unit) {
        scope.launch {
            if (containerRef?.get() != container) {
                containerRef = WeakReference(container)
            }

            // The container must have exactly one child, and that child must be a FrameLayout. For
            // example, two children or a single TextView child give null, so nothing is shown and
            // neither onShow nor onShowFail runs.
            val frameLayout = containerRef?.get()
                ?.takeIf { it.childCount == 1 }
                ?.getChildAt(0)
                ?.let { it as? FrameLayout }

            if (frameLayout == null) {
                Logs.logger()
                MarkerFactory.getMarker("Inventory")
            }

            if (frameLayout != null) {
                Logs.logger()
                MarkerFactory.getMarker("Inventory")
                inventory?.showMrec(activity, frameLayout, DreamBubbleShowCallback(
                    onShow, onShowFail
                ))
            }


        }
    }

    override fun load(onLoad: () -> Unit, onFail: () -> Unit) {
        scope.launch {
            inventory?.loadInterstitial(
                activity,
                DreamBubbleLoadCallback(onLoad, onFail)
            )

        }

    }

    override fun hide() {
        scope.launch {
            inventory?.closeDreamBubble()
        }
    }
}
