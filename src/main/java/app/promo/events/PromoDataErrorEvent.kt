/*
 * Event promo-error/data-content-error with the error type in param1 and the message in param2.
 */
package app.promo.events

import analytics.event.AnalyticsEvent

class PromoDataErrorEvent(errorType: String, message: String?) : AnalyticsEvent(groupId = "promo-error", eventId = "data-content-error", param1 = errorType, param2 = message);
