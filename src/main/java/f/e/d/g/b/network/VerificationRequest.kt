/*
 * Carries what a verification call needs: product details for the price and currency, the
 * purchase, and optional raw JSON strings that are merged into the body.
 */
package f.e.d.g.b.network

import com.ixtenix.felis.billing.core.domain.InAppProductDetails
import billing.iap.model.InAppPurchase

class VerificationRequest(
    val productDetails: InAppProductDetails,
    val transaction: InAppPurchase,
    val dataJson: String?,
    val packageName: String?,
    val purchaseToken: String?,
    val orderId: String?,
    val stateDataJson: String?
)
