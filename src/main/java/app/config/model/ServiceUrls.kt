/*
 * Groups service endpoints as nullable provider lists for app hostnames and analytics URLs, plus
 * nullable push notification and receipt notify path providers.
 */
package app.config.model

data class ServiceUrls(
    val appHostnameProviderList: List<String>?,
    val analyticsUrlProviderList: List<String>?,
    val navidadAnalyticsUrlProviderList: List<String>?,
    @JvmField
    val pushNotificationProvider: String?,
    val receiptNotifyPathProvider: String?
)
