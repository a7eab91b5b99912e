package app.uid.event

import analytics.event.AnalyticsEvent

/**
 * Logged once a new UID is created; value carries the generated UID.
 */
class UidGenerateEvent(uid: String) : AnalyticsEvent(
    category = "uid",
    action = "generate",
    isLogged = true,
    value = uid
)
