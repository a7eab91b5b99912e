package app.di.inventory.nativead

import ad.core.AdEventListener
import ad.core.AdMediationAdapter
import ad.core.AdRequestListener
import android.app.Activity
import android.view.View
import com.ixtenix.felis.inventory.nat.NativeInventory
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Forwards native ad calls to the adapter. When the adapter is null, show and load do nothing and
 * their callbacks never fire.
 */
class NativeInventoryImpl(private val mainScope : CoroutineScope, private val mainDispatcher : CoroutineDispatcher, private val inventory : AdMediationAdapter?, private val activity : Activity) : NativeInventory {

    override fun show(onClose: (String, Boolean) -> Unit, onFail: (String) -> Unit, onShowIntent: (String) -> Unit, nativeInventoryViews : Map<String, View>) {
        val showCallback = ShowCallback(onClose, onFail, onShowIntent)
        // Binding runs as a coroutine on mainDispatcher, so show returns before any view is bound.
        mainScope.launch(mainDispatcher) {
            inventory?.bindNativeViews(activity, showCallback, nativeInventoryViews)
        }
    }

    override fun load(onLoad : () -> Unit, onFail : () -> Unit) {
        val callback =  LoadCallback(onLoad, onFail)
        // Dispatched the same way as show; the result arrives only through the callback.
        mainScope.launch(mainDispatcher) {
            inventory?.hideFullscreen(activity, callback)
        }
    }

    /**
     * Runs on the calling thread, not on mainDispatcher.
     */
    override fun close() {
        inventory?.pause()
    }

    /**
     * Callback class used for native ad load completion handling.
     */
    class LoadCallback(onLoad: () -> Unit, onFail: () -> Unit): AdEventListener {


    }

    /**
     * Callback class used for native ad close, failure and intent handling.
     */
    class ShowCallback(onClose: (String, Boolean) -> Unit, onFail: (String) -> Unit, onShowIntent: (String) -> Unit) : AdRequestListener {

    }
}
