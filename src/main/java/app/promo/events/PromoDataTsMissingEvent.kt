/*
 * Event promo-data/data-ts-missing, timestamped from config and falling back to the current system
 * time.
 */
package app.promo.events

import analytics.event.AnalyticsEvent
import app.env.ConfigCompat

class PromoDataTsMissingEvent() : AnalyticsEvent(groupId = "promo-data", eventId = "data-ts-missing", timeStamp = ConfigCompat.getTimeStamp() ?: System.currentTimeMillis())
