/*
 * Exposes product-details loading as a plain function value that passes the product list and the
 * result callback to the billing loadProductDetails extension.
 */
package app.billing2

import app.billing.google.flow.GoogleBilling
import app.billing.google.flow.loadProductDetails
import com.ixtenix.felis.billing.core.domain.InAppProductDetails
import com.ixtenix.felis.billing.api.InAppProduct
import kotlinx.coroutines.launch

class LoadProductDetailsReference(
    private val billing: GoogleBilling
) : (List<InAppProduct>, BillingCallback<List<InAppProductDetails>>) -> Unit {
    override fun invoke(products: List<InAppProduct>, listener: BillingCallback<List<InAppProductDetails>>) {
        // The load runs in a coroutine on the billing scope, so invoke returns at once and the
        // details arrive later through the listener.
        billing.scope.launch {
            billing.loadProductDetails(
                products = products,
                callback = listener,
            )
        }
    }
}
