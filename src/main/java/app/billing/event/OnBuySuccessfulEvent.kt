/*
 * Successful-purchase analytics event; the details source name goes in param1 and the product id
 * in param2.
 */
package app.billing.event

import analytics.event.AnalyticsEvent

internal class OnBuySuccessfulEvent(productId: String, skuDetailsSourceName: String?) :
    AnalyticsEvent(
        "iap",
        "on-buy-successful",
        param1 = skuDetailsSourceName,
        param2 = productId
    )
