/*
 * Event promo-unity/app-scene, timestamped from config and falling back to the current system
 * time.
 */
package app.promo.events

import analytics.event.AnalyticsEvent
import app.env.ConfigCompat

class PromoAppSceneEvent() : AnalyticsEvent(groupId = "promo-unity", eventId = "app-scene", timeStamp = ConfigCompat.getTimeStamp() ?: System.currentTimeMillis())
