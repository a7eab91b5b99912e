/*
 * Holds a banner's text, action and url; every field may be null.
 */
package app.config.model

data class AppUpdateBanner(
    val title: String?,
    val action: String?,
    val url: String?
)
