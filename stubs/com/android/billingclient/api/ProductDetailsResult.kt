// Stand-in for the Play Billing Kotlin extensions (com.android.billingclient:billing-ktx is not served here).
package com.android.billingclient.api

import kotlinx.coroutines.CompletableDeferred

data class ProductDetailsResult(val billingResult: BillingResult, val productDetailsList: List<ProductDetails>?)

suspend fun BillingClient.queryProductDetails(params: QueryProductDetailsParams): ProductDetailsResult {
    val deferred = CompletableDeferred<ProductDetailsResult>()
    queryProductDetailsAsync(params) { billingResult, productDetailsList ->
        deferred.complete(ProductDetailsResult(billingResult, productDetailsList))
    }
    return deferred.await()
}
