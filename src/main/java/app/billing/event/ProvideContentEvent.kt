/*
 * Analytics event for providing content; it carries the source name in param1 and the product id
 * in param2.
 */
package app.billing.event

import analytics.event.AnalyticsEvent

internal class ProvideContentEvent(productId: String, productsSourceName: String?) :
    AnalyticsEvent(
        "iap",
        "provide-content",
        param1 = productsSourceName,
        param2 = productId
    )
