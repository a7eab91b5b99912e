/*
 * Analytics event reporting a saved UID in param1.
 */
package app.uid.event

import analytics.event.AnalyticsEvent

class UidSaveEvent(uid: String) : AnalyticsEvent(
    groupId = "uid",
    eventId = "save",
    param1 = uid
)
