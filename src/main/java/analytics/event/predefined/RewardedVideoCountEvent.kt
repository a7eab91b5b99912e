/*
 * The name comes from the count, so a count of 5 gives "rewarded_video_5_views". Locale.ENGLISH
 * keeps the digits ASCII whatever the device locale.
 */
package analytics.event.predefined

import java.util.Locale

class RewardedVideoCountEvent(count: Int) : EventWithParams(
    String.format(Locale.ENGLISH, "rewarded_video_%d_views", count),
    null
)
