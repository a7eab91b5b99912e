/*
 * Analytics event in group felis-activity with id finish, carrying the activity name and dismiss
 * trigger as its two parameters; either may be null.
 */
package app.felis.finish

import analytics.event.AnalyticsEvent

class FelisFinishActivityEvent(activityName: String?, dismissTrigger: String?) : AnalyticsEvent(
    groupId = "felis-activity",
    eventId = "finish",
    param1 = activityName,
    param2 = dismissTrigger
)
