/*
 * Pairs an optional privacy policy banner with an optional app update banner.
 */
package app.config.model

data class NativeAppConfig constructor(
    val privacyPolicyBanner: PrivacyPolicyBanner?,
    val appUpdateBanner: AppUpdateBanner?
)
