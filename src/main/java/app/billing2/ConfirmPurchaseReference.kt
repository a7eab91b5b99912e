/*
 * Exposes purchase confirmation as a plain function value: each call starts a coroutine on the
 * billing scope, which builds a ConfirmPurchaseCoroutine and runs its confirmPurchase step.
 */
package app.billing2

import app.billing.google.flow.ConfirmPurchaseCoroutine
import app.billing.google.flow.GoogleBilling
import com.ixtenix.felis.billing.api.InAppProduct
import billing.iap.model.InAppPurchase
import kotlinx.coroutines.launch

class ConfirmPurchaseReference(
    private val billing: GoogleBilling
) : (InAppProduct, InAppPurchase, BillingCallback<Unit>) -> Unit {
    override fun invoke(product: InAppProduct, purchase: InAppPurchase, listener: BillingCallback<Unit>) {
        // invoke returns before confirmation runs, and the listener is handed to
        // ConfirmPurchaseCoroutine together with the product and purchase, so the caller learns
        // the outcome only through that listener.
        billing.scope.launch {
            ConfirmPurchaseCoroutine(
                product,
                billing,
                purchase,
                listener,
            ).confirmPurchase()
        }
    }
}
