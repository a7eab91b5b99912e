/*
 * Event promo-main/close with data as its payload, max in param4 and newsType in param5.
 */
package app.promo.events

import analytics.event.AnalyticsEvent

class PromoCloseEvent(max: Long, newsType: String, data: String?) : AnalyticsEvent(groupId = "promo-main", eventId = "close", data = data, param4 = max, param5 = newsType)
