package app.billing.event

import analytics.event.AnalyticsEvent

/**
 * The source name goes in parameter1 and the product id in parameter2.
 */
internal class ProvideContentEvent(productId: String, productsSourceName: String?) :
    AnalyticsEvent(
        "iap",
        "provide-content",
        success = true,
        parameter1 = productsSourceName,
        parameter2 = productId
    )
