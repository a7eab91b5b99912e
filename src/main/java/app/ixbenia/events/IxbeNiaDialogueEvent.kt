package app.ixbenia.events

import analytics.event.AnalyticsEvent

/**
 * Same layout as the impression event, but p1 holds dialogId instead of unitType.
 */
class IxbeNiaDialogueEvent(dialogId: String, appId: String, ts: Long, size: Long, typeStr: String, configStr: String) : AnalyticsEvent(groupId = "ixbenia", eventId = "dialogue", data = configStr, p1 = dialogId, p2 = appId, p3 = ts, p4 = size, p5 = typeStr)
