package app.ixbenia.events

import analytics.event.AnalyticsEvent

/**
 * Logged under group gc, not ixbenia, and marked critical. p2 is always "free".
 */
class RewardIxbeNiaEvent(ts: Long) : AnalyticsEvent(groupId = "gc", eventId = "reward-gw", critical = true, p2 = "free", p3 = ts)
