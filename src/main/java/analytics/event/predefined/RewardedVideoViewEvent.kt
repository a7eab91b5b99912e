/*
 * A fixed event named "rewarded_video_view" with one parameter, af_quantity, set to the string
 * "1".
 */
package analytics.event.predefined

class RewardedVideoViewEvent: EventWithParams("rewarded_video_view", mapOf("af_quantity" to "1"))
