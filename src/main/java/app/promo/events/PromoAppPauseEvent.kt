/*
 * Event promo-unity/app-pause with the duration in param3; the timestamp comes from config, else
 * the system clock.
 */
package app.promo.events

import analytics.event.AnalyticsEvent
import app.env.ConfigCompat

class PromoAppPauseEvent(duration: Long) : AnalyticsEvent(groupId = "promo-unity", eventId = "app-pause", timeStamp = ConfigCompat.getTimeStamp() ?: System.currentTimeMillis(), param3 = duration)
