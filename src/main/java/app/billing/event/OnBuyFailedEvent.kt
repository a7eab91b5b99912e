/*
 * Analytics event for a failed purchase; an Empty result is reported as canceled and any other
 * result as failure.
 */
package app.billing.event

import analytics.event.AnalyticsEvent
import felis.billing.impl.PurchaseResult

internal class OnBuyFailedEvent(productId: String, failReason: PurchaseResult) : AnalyticsEvent(
    "iap",
    "on-buy-failed",
    param1 = productId,
    param2 = if (failReason is PurchaseResult.Empty) "canceled" else "failure"
)
