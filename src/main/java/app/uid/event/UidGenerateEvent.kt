/*
 * Analytics event reporting a newly generated UID in param1.
 */
package app.uid.event

import analytics.event.AnalyticsEvent

class UidGenerateEvent(uid: String) : AnalyticsEvent(
    groupId = "uid",
    eventId = "generate",
    param1 = uid
)
