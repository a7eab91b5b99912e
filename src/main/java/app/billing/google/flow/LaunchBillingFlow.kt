/*
 * Fetches the product's details and passes them to launchBillingFlowStep on the billing manager's
 * main dispatcher, or sends an error to callback when there are no details.
 */
package app.billing.google.flow

import android.app.Activity
import app.billing2.BillingCallback
import com.ixtenix.felis.billing.api.InAppProduct
import kotlinx.coroutines.withContext

internal suspend fun launchBillingFlow(
    callback: BillingCallback<Unit>,
    billingManager: GoogleBilling,
    product: InAppProduct,
    activity: Activity,
) {
    // Exceptions from the loader become null, so they get the same error as missing details.
    val productDetails = runCatching {
        billingManager.productDetailsLoader.getProductDetails(product)
    }.getOrNull()

    if (productDetails == null) {
        callback.onError(Exception("can't retrieve product details"))
        return
    }

    withContext(billingManager.mainDispatcher) {
        launchBillingFlowStep(productDetails, billingManager, activity, callback)
    }
}
