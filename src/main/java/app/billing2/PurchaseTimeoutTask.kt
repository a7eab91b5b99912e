/*
 * A Runnable posted to a Handler that reports a timeout error to the billing core, but only if its
 * product is still the pending purchase when it fires. Calling cancel with a null product id
 * always removes it; otherwise it is removed only when the ids match.
 */
package app.billing2

import android.os.Handler
import com.ixtenix.felis.billing.core.BillingCore
import felis.billing.impl.PurchaseResult
import felis.provider.Logs

internal class PurchaseTimeoutTask(
        private val billing: BillingCore,
        private val purchaseNotifier: PurchaseNotifier,
        private val productId: String) : Runnable {

    init {
        Logs.getLogger()
        BillingLog.billingMarker
    }

    fun cancel(handler: Handler, productId: String? = null) {
        if (productId == null || this.productId == productId) {
            Logs.getLogger()
            BillingLog.billingMarker
            handler.removeCallbacks(this)
        }
    }

    override fun run() {
        val purchaseId = purchaseNotifier.pendingPurchaseId
        if (purchaseId != productId) {
            // timer fired but purchase is already finished, do nothing
            return
        }

        val result = PurchaseResult.Error(Exception("timeout while waiting for result"))
        billing.onPurchaseError(result)
    }
}
