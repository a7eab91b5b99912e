/*
 * Builds a VerificationRequest from the product details, the store purchase and an optional offer
 * token, then passes it with the callback to the billing verification repository.
 */
package app.billing2

import app.billing.google.flow.GoogleBilling
import f.e.d.g.b.network.VerificationRequest
import billing.iap.model.InAppPurchase
import com.ixtenix.felis.billing.api.Purchase
import com.ixtenix.felis.billing.core.domain.InAppProductDetails

class VerifyPurchaseReference(
    private val billing: GoogleBilling
) : (InAppProductDetails, InAppPurchase, String?, BillingCallback<Purchase.PurchaseVerificationData>) -> Unit {
    override fun invoke(productDetails: InAppProductDetails, purchase: InAppPurchase, offerToken: String?, listener: BillingCallback<Purchase.PurchaseVerificationData>) {
        // The request takes its package name from the billing environment info and its purchase
        // token and order ID from the purchase; the offer token goes into dataJson and the state
        // data is left null.
        val request = VerificationRequest(
            productDetails = productDetails ?: throw IllegalArgumentException("productDetails is missing"),
            transaction = purchase,
            dataJson = offerToken,
            packageName = billing.environmentInfo.get().packageName,
            purchaseToken = purchase.token,
            orderId = purchase.transactionId,
            stateDataJson = null,
        )

        // Unlike the other references, no coroutine is launched here, so the request is built and
        // handed to the repository on the thread that calls invoke.
        billing.verificationRepository.get().requestVerification(request, listener)
    }
}
