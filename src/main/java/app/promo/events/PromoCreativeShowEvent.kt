/*
 * Event promo-main/creative-show with label as data, max in param4 and newsType in param5.
 */
package app.promo.events

import analytics.event.AnalyticsEvent

class PromoCreativeShowEvent(max: Long, newsType: String, label: String?) : AnalyticsEvent(groupId = "promo-main", eventId = "creative-show", data = label, param4 = max, param5 = newsType)
