/*
 * Exposes purchase loading as a plain function value that starts loadPurchases on the billing
 * scope and reports the result through the given callback.
 */
package app.billing2

import app.billing.google.flow.GoogleBilling
import app.billing.google.flow.loadPurchases
import billing.iap.model.InAppPurchase
import com.ixtenix.felis.billing.core.database.Purchase
import kotlinx.coroutines.launch

class LoadPurchasesReference(
    private val billing: GoogleBilling
) : (List<Purchase>, BillingCallback<List<InAppPurchase>>) -> Unit {
    override fun invoke(savedPurchases: List<Purchase>, listener: BillingCallback<List<InAppPurchase>>) {
        // invoke returns as soon as the coroutine is launched, and the purchase list reaches the
        // caller only through the listener.
        billing.scope.launch {
            billing.loadPurchases(listener)
        }
    }
}
