/*
 * Event promo-unity/app-resume, timestamped from config and falling back to the current system
 * time.
 */
package app.promo.events

import analytics.event.AnalyticsEvent
import app.env.ConfigCompat

class PromoAppResumeEvent() : AnalyticsEvent(groupId = "promo-unity", eventId = "app-resume", timeStamp = ConfigCompat.getTimeStamp() ?: System.currentTimeMillis())
