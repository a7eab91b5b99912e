package app.ixbenia.events

import analytics.event.AnalyticsEvent

/**
 * Same parameter layout as the impression event, logged under eventId click.
 */
class IxbeNiaClickEvent(unitType: String, appId: String, ts: Long, size: Long, typeStr: String, configStr: String) : AnalyticsEvent(groupId = "ixbenia", eventId = "click", data = configStr, p1 = unitType, p2 = appId, p3 = ts, p4 = size, p5 = typeStr)
