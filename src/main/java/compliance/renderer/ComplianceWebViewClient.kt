/*
 * Routes each request from the compliance WebView through the asset loader. Paths it does not map
 * return null, so WebView fetches them normally.
 */
package compliance.renderer

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import androidx.webkit.WebViewAssetLoader
import androidx.webkit.WebViewClientCompat

class ComplianceWebViewClient(
    private val assetLoader: WebViewAssetLoader
) : WebViewClientCompat() {

    override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
        val uri = request.url
        return assetLoader.shouldInterceptRequest(uri)
    }

}
