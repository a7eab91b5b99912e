/*
 * Analytics event ixbenia/open, which sets only its group and event ids.
 */
package app.ixbenia.events

import analytics.event.AnalyticsEvent

class IxbeNiaOpenEvent : AnalyticsEvent(groupId = "ixbenia", eventId = "open")
