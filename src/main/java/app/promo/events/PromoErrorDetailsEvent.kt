/*
 * Same event id as PromoDataErrorEvent but in group promo-error-details, with diag added as the
 * data.
 */
package app.promo.events

import analytics.event.AnalyticsEvent

class PromoErrorDetailsEvent(errorType: String, message: String?, diag: String?) : AnalyticsEvent(groupId = "promo-error-details", eventId = "data-content-error", data = diag, param1 = errorType, param2 = message)
