package app.billing2

import app.billing.google.flow.GoogleBilling
import f.e.d.g.b.network.VerificationRequest
import billing.iap.model.InAppPurchase
import com.ixtenix.felis.billing.core.domain.InAppProductDetails

class VerifyPurchaseReference(
    private val billing: GoogleBilling
) : (InAppProductDetails, InAppPurchase, String?, BillingCallback<Unit>) -> Unit {
    /**
     * Unlike the other references, this starts no coroutine, so the request is made on the calling
     * thread.
     */
    override fun invoke(productDetails: InAppProductDetails, purchase: InAppPurchase, offerToken: String?, listener: BillingCallback<Unit>) {
        val request = VerificationRequest(
            productDetails = productDetails ?: throw IllegalArgumentException("productDetails is missing"),
            purchaseDetails = purchase,
            offerToken = offerToken,
        )

        // The repository is obtained through get() on every call. offerToken may be null and is
        // passed on as is.
        billing.verificationRepository.get().requestVerification(request, listener)
    }
}
