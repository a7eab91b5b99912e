/*
 * Adapts the native ad contract onto an optional mediation adapter by forwarding view binding,
 * loading and pausing. initialize and load wrap the caller's lambdas in listener objects, then
 * launch the adapter call on the given dispatcher within the given scope, so both return before
 * the work runs. If the adapter is null, every call does nothing and no callback ever fires.
 */
package app.di.inventory.nativead

import ad.core.AdEventListener
import ad.core.AdMediationAdapter
import ad.core.AdRequestListener
import android.app.Activity
import android.view.View
import com.ixtenix.felis.inventory.nat.NativeInventory
import com.ixtenix.inventory.api.core.AdUnits
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class NativeInventoryImpl(private val mainScope : CoroutineScope, private val mainDispatcher : CoroutineDispatcher, private val inventory : AdMediationAdapter?, private val activity : Activity) : NativeInventory {

    /**
     * Shown events pass only the provider id to onShowIntent, and close events pass the provider
     * id and availability flag straight to onClose.
     */
    override fun initialize(onClose: (String, Boolean) -> Unit, onFail: (String) -> Unit, onShowIntent: (String) -> Unit, nativeInventoryViews : Map<String, View>) {
        val showCallback = ShowCallback(onClose, onFail, onShowIntent)
        mainScope.launch(mainDispatcher) {
            inventory?.bindNativeViews(activity, showCallback, nativeInventoryViews)
        }
    }

    override fun load(onLoad : () -> Unit, onFail : () -> Unit) {
        val callback =  LoadCallback(onLoad, onFail)
        mainScope.launch(mainDispatcher) {
            inventory?.loadNative(activity, callback)
        }
    }

    /**
     * Unlike initialize and load, this pause call runs directly on the calling thread without
     * being dispatched.
     */
    override fun close() {
        inventory?.pause()
    }

    /**
     * Callback class used for native ad load completion handling.
     */
    class LoadCallback(private val onLoad: () -> Unit, private val onFail: () -> Unit): AdEventListener {
        override fun onAdLoaded() = onLoad()

        override fun onAdLoadFailed() = onFail()

    }

    /**
     * Callback class used for native ad close, failure and intent handling.
     */
    class ShowCallback(private val onClose: (String, Boolean) -> Unit, private val onFail: (String) -> Unit, private val onShowIntent: (String) -> Unit) : AdRequestListener {
        override fun onAdShown(adUnit: AdUnits?, adProviderId: String, params: Map<String, String>) = onShowIntent(adProviderId)

        override fun onAdShowFailed(adProviderId: String) = onFail(adProviderId)

        override fun onAdClosed(adProviderId: String, isAvailable: Boolean) = onClose(adProviderId, isAvailable)

    }
}
