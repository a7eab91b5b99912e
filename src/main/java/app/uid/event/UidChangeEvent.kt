/*
 * Analytics event for a UID change, carrying the generated and old UIDs.
 */
package app.uid.event

import analytics.event.AnalyticsEvent

class UidChangeEvent(generatedUid: String, oldUid: String) : AnalyticsEvent(
    groupId = "uid",
    eventId = "change",
    param1 = generatedUid,
    param2 = oldUid
)
