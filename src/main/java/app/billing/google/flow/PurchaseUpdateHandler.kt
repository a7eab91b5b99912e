/*
 * Receives purchase updates from the billing client and forwards each outcome to billingCore on a
 * coroutine launched in scope. A response of OK with a purchase list reports every purchase as a
 * success. User cancellation reports PurchaseResult.Empty, and anything else reports an error and
 * sends it to analytics. scope and billingCore are lateinit and must be set before the first
 * update arrives.
 */
package app.billing.google.flow

import felis.billing.impl.PurchaseResult
import analytics.core.Analytics
import app.utils.reportBillingError
import app.utils.toPurchaseInfo
import app.billing2.onPurchaseSuccess
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.ixtenix.felis.billing.core.BillingCore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PurchaseUpdateHandler(private val analytics: Analytics) : PurchasesUpdatedListener {
    internal lateinit var scope: CoroutineScope
    internal lateinit var billingCore: BillingCore

    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: MutableList<Purchase>?
    ) {
        // Launching lets the listener return at once, since success handling suspends.
        scope.launch {
            when {
                // OK with a null purchase list falls through to the else branch and is reported as
                // an error.
                billingResult.responseCode == BillingClient.BillingResponseCode.OK &&
                    purchases != null -> onPurchaseSuccess(purchases)
                billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED ->
                    onPurchaseCanceled()
                else -> onPurchaseError(billingResult)
            }
        }
    }

    /**
     * Cancellation goes through the error path with an empty result and is not sent to analytics.
     */
    private fun onPurchaseCanceled() {
        billingCore.onPurchaseError(PurchaseResult.Empty)
    }

    private fun onPurchaseError(billingResult: BillingResult) {
        val exception =
            Exception(
                "purchase failed with responseCode: '${billingResult.responseCode}', " +
                    "debugMessage: '${billingResult.debugMessage}'"
            )
        // The core is notified before the analytics report.
        billingCore.onPurchaseError(PurchaseResult.Error(exception))
        analytics.reportBillingError("purchaseUpdate", billingResult)
    }

    private suspend fun onPurchaseSuccess(purchases: List<Purchase>) {
        purchases.forEach {
            // Each purchase is reported separately, in list order. This two-argument call resolves
            // to the imported onPurchaseSuccess, not to this private method.
            onPurchaseSuccess(billingCore, it.toPurchaseInfo())
        }
    }
}
