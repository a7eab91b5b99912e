/*
 * Analytics event promo-main/already-shown, carrying the news type in param5.
 */
package app.promo.events

import analytics.event.AnalyticsEvent

class PromoAlreadyShownEvent(newsType: String) : AnalyticsEvent(groupId = "promo-main", eventId = "already-shown", param5 = newsType)
