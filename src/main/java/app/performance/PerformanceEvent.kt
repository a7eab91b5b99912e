package app.performance

import analytics.event.AnalyticsEvent

/**
 * One timed operation; data holds the serialized PerformanceReport.
 */
class PerformanceEvent(operation: String, data: String) :
    AnalyticsEvent(groupId = "performance", eventId = operation, data = data)
