/*
 * Event promo-main/creative-click with label as its data, max in param4 and newsType in param5.
 */
package app.promo.events

import analytics.event.AnalyticsEvent

class PromoCreativeClickEvent(max: Long, newsType: String, label: String?) : AnalyticsEvent(groupId = "promo-main", eventId = "creative-click", data = label, param4 = max, param5 = newsType)
