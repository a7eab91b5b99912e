package billing.error

import analytics.event.AnalyticsEvent

/**
 * Reported immediately; the caller's trigger becomes gameElementName under a fixed trigger.
 */
class IapDeveloperError(trigger: String, data: String) : AnalyticsEvent(
  screen = "iap",
  trigger = "developer-error",
  reportImmediately = true,
  data = data,
  gameElementName = trigger,
)
