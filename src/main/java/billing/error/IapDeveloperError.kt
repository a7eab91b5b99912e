/*
 * Analytics event in group iap, sent immediately, carrying the given trigger and data.
 */
package billing.error

import analytics.event.AnalyticsEvent

class IapDeveloperError(trigger: String, data: String) : AnalyticsEvent(
  groupId = "iap",
  eventId = "developer-error",
  immediate = true,
  data = data,
  param1 = trigger,
)
