/*
 * Declares one hook that sends a VerificationRequest and delivers purchase verification data to a
 * BillingCallback.
 */
package app.billing.repository

import app.billing2.BillingCallback
import f.e.d.g.b.network.VerificationRequest
import com.ixtenix.felis.billing.api.Purchase

internal interface PurchaseVerificationCallback {

    fun requestVerification(
        request: VerificationRequest, callback: BillingCallback<Purchase.PurchaseVerificationData>
    )
}
