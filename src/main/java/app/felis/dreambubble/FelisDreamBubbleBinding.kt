/*
 * Connects the engine's dream bubble requests to the dream bubble inventory. Each call leaves an
 * error-reporting breadcrumb first and then acts on the inventory. Load reports
 * "SetDreamBubbleReady" only from the success callback, so a failed load sends nothing back. Close
 * and a user dismissal both end with "SetDreamBubbleClosed".
 */
package app.felis.dreambubble

import android.widget.RelativeLayout
import app.errorreporting.ErrorReporter
import f.e.d.m.inventory.AdInventories
import com.ixtenix.engine.inventory.InventoryBinding
import com.ixtenix.engine.messaging.EngineMessenger

class FelisDreamBubbleBinding(
    private val bannerHostContainer: RelativeLayout,
    private val engineMessenger: EngineMessenger,
    private val inventory: AdInventories
) : InventoryBinding.DreamBubbleBinding {
    override fun closeDreamBubble() {
        ErrorReporter.leaveTaggedBreadcrumb("DreamBubbleBinding", "closeDreamBubbleAd")
        inventory.dreamBubble.hide()
        engineMessenger.sendMessage(methodName = "SetDreamBubbleClosed")
    }

    override fun loadDreamBubble() {
        ErrorReporter.leaveTaggedBreadcrumb("DreamBubbleBinding", "loadDreamBubbleAd")
        inventory.dreamBubble.load(successCallback = {
            engineMessenger.sendMessage(methodName = "SetDreamBubbleReady")
        })
    }

    override fun openDreamBubble() {
        ErrorReporter.leaveTaggedBreadcrumb("DreamBubbleBinding", "showDreamBubbleAd")
        // A user dismissal sends a cancel event and then the same closed message that
        // closeDreamBubble sends, so the engine ends in one closed state on either path.
        inventory.dreamBubble.show(hostContainer = bannerHostContainer, dismissCallback = {
            engineMessenger.sendEvent("_NativeDialogCancelled", "")

            engineMessenger.sendMessage(methodName = "SetDreamBubbleClosed")
        })
    }

}
