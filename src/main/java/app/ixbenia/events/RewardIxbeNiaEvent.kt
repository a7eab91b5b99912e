package app.ixbenia.events

import analytics.event.AnalyticsEvent

/**
 * Logged under group gc, not ixbenia, and marked critical. p2 is always "free".
 */
class RewardIxbeNiaEvent(ts: Long) : AnalyticsEvent(groupId = "gc", eventId = "reward-gw", alwaysEnabled = true, param2 = "free", param3 = ts)
