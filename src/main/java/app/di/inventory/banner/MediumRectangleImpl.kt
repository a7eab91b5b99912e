/*
 * Adapts a nullable mediation adapter to the MediumRectangle contract. Each call launches a
 * coroutine on the main dispatcher and hands the adapter a callback object, which forwards adapter
 * events to the caller's lambdas.
 */
package app.di.inventory.banner

import android.app.Activity
import android.view.ViewGroup
import com.ixtenix.felis.inventory.mrec.MediumRectangle
import ad.core.AdMediationAdapter
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class MediumRectangleImpl(
    private val scope: CoroutineScope,
    private val mainDispatcher: CoroutineDispatcher,
    private val inventory: AdMediationAdapter?,
    private val activity: Activity
) : MediumRectangle {

    override fun show(container: ViewGroup, onClick: () -> Unit) {
        scope.launch(mainDispatcher) {
            // When inventory is null the launched coroutine does nothing, so onClick is never
            // called.
            inventory?.showBannerInline(
                activity,
                container,
                MediumRectangleShowCallback(onClick)
            )
        }
    }

    override fun load(onLoad: () -> Unit, onFail: () -> Unit) {

        scope.launch(mainDispatcher) {
            // With a null inventory, neither onLoad nor onFail ever runs.
            inventory?.showInlineAd(
                activity,
                MediumRectangleLoadCallback(onLoad, onFail)
            )
        }
    }
}
