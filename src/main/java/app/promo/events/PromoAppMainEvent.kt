/*
 * Event promo-unity/app-main, stamped with the config timestamp, or the current time when that is
 * null.
 */
package app.promo.events

import analytics.event.AnalyticsEvent
import app.env.ConfigCompat

class PromoAppMainEvent() : AnalyticsEvent(groupId = "promo-unity", eventId = "app-main", timeStamp = ConfigCompat.getTimeStamp() ?: System.currentTimeMillis())
