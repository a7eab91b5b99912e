package app.billing.google.flow

import android.app.Activity
import app.billing2.BillingCallback
import app.utils.reportBillingError
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.ProductDetails

/**
 * Builds purchase params for one product, checks them, starts the purchase activity and reports
 * the outcome to callback once. Exceptions thrown while building params escape to the caller, not
 * to callback.
 */
internal suspend fun launchBillingFlowStep(
    productDetails: ProductDetails,
    billingManager: GoogleBilling,
    activity: Activity,
    callback: BillingCallback<Unit>
) {
    val productDetailsParamsBuilder = BillingFlowParams.ProductDetailsParams.newBuilder()
    productDetailsParamsBuilder.setProductDetails(productDetails)

    // For "subs" products the first subscription offer's token is set.
    if (productDetails.productType == "subs") {
        val subscriptionOfferDetails = productDetails.subscriptionOfferDetails
            ?: throw IllegalStateException("Offers for subscriptions are not availabe")
        // An empty offer list makes first() throw NoSuchElementException, so only a null list gets
        // the message above.
        productDetailsParamsBuilder.setOfferToken(subscriptionOfferDetails.first().offerToken)
    }

    val flowParams = BillingFlowParams.newBuilder()
        .setProductDetailsParamsList(listOf(productDetailsParamsBuilder.build()))
        .build()

    val billingClient = billingManager.billingClient.get()

    // Success means only that the purchase screen was started. The purchase result arrives
    // elsewhere.
    val billingResult = billingClient.launchBillingFlow(activity, flowParams)

    // Only a result whose code is 0 counts as success. Every other result reaches callback as an
    // error and is also reported to analytics.
    if (billingResult.responseCode == 0) {
        callback.onSuccess(Unit)
    } else {
        callback.onError(Exception("couldn't launch billing flow, responseCode: '${billingResult.responseCode}', debugMessage: '${billingResult.debugMessage}'"))

        billingManager.analytics.reportBillingError("launchBillingFlow", billingResult)
    }
}
