package app.device.info

/**
 * [WebView][android.webkit.WebView] information.
 *
 * @property packageName    the WebView package name
 * @property version        the WebView version string
 */
data class WebViewInfo(
    val packageName: String,
    val version: String,
)
