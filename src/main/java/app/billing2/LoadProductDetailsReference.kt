package app.billing2

import app.billing.google.flow.GoogleBilling
import app.billing.google.flow.LoadProductDetails
import com.ixtenix.felis.billing.api.InAppProduct
import kotlinx.coroutines.launch

class LoadProductDetailsReference(
    private val billing: GoogleBilling
) : (List<InAppProduct>, BillingCallback<Unit>) -> Unit {
    /**
     * Returns before loading starts. Results for products arrive through listener from a coroutine
     * in billing.scope.
     */
    override fun invoke(products: List<InAppProduct>, listener: BillingCallback<Unit>) {
        billing.scope.launch {
            LoadProductDetails(
                billing = billing,
                products = products,
                callback = listener,
            )
        }
    }
}
