/*
 * Analytics event ixbenia/close, carrying the close reason in param5.
 */
package app.ixbenia.events

import analytics.event.AnalyticsEvent

class IxbeNiaCloseEvent(reason: String) : AnalyticsEvent(groupId = "ixbenia", eventId = "close", param5 = reason)
