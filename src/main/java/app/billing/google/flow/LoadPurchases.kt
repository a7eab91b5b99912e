/*
 * Queries purchases through purchasesLoader and passes them to the callback, each converted with
 * toPurchaseInfo, or passes the loader's exception to onError.
 */
package app.billing.google.flow

import app.billing2.BillingCallback
import billing.iap.model.InAppPurchase
import app.utils.toPurchaseInfo

internal suspend fun GoogleBilling.loadPurchases(callback: BillingCallback<List<InAppPurchase>>) {
    runCatching {
            purchasesLoader.queryPurchases()
        }
        .onSuccess {
            callback.onSuccess(
                it.map { purchase ->
                    purchase.toPurchaseInfo()
                }
            )
        }
        .onFailure {
            callback.onError(it)
        }
}
