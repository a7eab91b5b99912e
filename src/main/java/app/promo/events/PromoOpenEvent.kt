/*
 * Event promo-main/open with data as its payload, max in param4 and newsType in param5.
 */
package app.promo.events

import analytics.event.AnalyticsEvent

class PromoOpenEvent(max: Long, newsType: String, data: String?) : AnalyticsEvent(groupId = "promo-main", eventId = "open", data = data, param4 = max, param5 = newsType)
