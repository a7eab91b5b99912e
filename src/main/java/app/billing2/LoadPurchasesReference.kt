package app.billing2

import app.billing.google.flow.GoogleBilling
import app.billing.google.flow.LoadPurchases
import com.ixtenix.felis.billing.api.Purchase
import kotlinx.coroutines.launch

class LoadPurchasesReference(
    private val billing: GoogleBilling
) : (List<Purchase>, BillingCallback<Unit>) -> Unit {
    /**
     * Returns at once. The load runs in billing.scope, and completion reaches listener.
     */
    override fun invoke(savedPurchases: List<Purchase>, listener: BillingCallback<Unit>) {
        billing.scope.launch {
            LoadPurchases(billing, listener)
        }
    }
}
