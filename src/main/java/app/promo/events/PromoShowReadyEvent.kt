/*
 * The state argument becomes data, the data argument becomes param2, and newsType is param5.
 */
package app.promo.events

import analytics.event.AnalyticsEvent

class PromoShowReadyEvent(data: String?, newsType: String, state: String?) : AnalyticsEvent(groupId = "promo-main", eventId = "show-ready", data = state, param2 = data, param5 = newsType)
