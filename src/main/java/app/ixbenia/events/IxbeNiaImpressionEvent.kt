/*
 * Analytics event ixbenia/impression: unit type, app id, ts, size and type string fill param1 to
 * param5, and the config string is the data.
 */
package app.ixbenia.events

import analytics.event.AnalyticsEvent

class IxbeNiaImpressionEvent(unitType: String, appId: String, ts: Long, size: Long, typeStr: String, configStr: String) : AnalyticsEvent(groupId = "ixbenia", eventId = "impression", data = configStr, param1 = unitType, param2 = appId, param3 = ts, param4 = size, param5 = typeStr)
