/*
 * Holds a nullable advertising identifier with its limit-ad-tracking flag.
 */
package advertising.id

data class AdvertisingIdInfo(
        val id: String?,
        val isLimitAdTrackingEnabled: Boolean
)
