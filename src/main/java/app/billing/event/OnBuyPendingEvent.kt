/*
 * Pending-purchase analytics event; the source name goes in param1 and the product id in param2.
 */
package app.billing.event

import analytics.event.AnalyticsEvent

internal class OnBuyPendingEvent(productId: String, productsSourceName: String?) : AnalyticsEvent("iap","on-buy-pending", param1 = productsSourceName, param2 = productId)
