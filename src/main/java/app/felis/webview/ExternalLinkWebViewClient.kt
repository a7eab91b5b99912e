/*
 * WebViewClient that hands links on two social domains to an external opener instead of loading
 * them, and reports load results through onLoad and onError. currentUrl holds the URL of the page
 * whose load last started. onLoad fires only when that page becomes visible. onError fires at most
 * once per started load, because a matching error clears currentUrl. Errors for other URLs, such
 * as subresources, are ignored.
 */
package app.felis.webview

import android.annotation.TargetApi
import android.graphics.Bitmap
import android.os.Build
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.FragmentActivity
import app.utils.openExternalUrl

class ExternalLinkWebViewClient(
        private val activity: FragmentActivity,
        private val onLoad: () -> Unit,
        private val onError: (String) -> Unit
) : WebViewClient() {

  private var currentUrl: String? = null

  @TargetApi(Build.VERSION_CODES.N)
  override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
    return request?.url?.let {
      val url = it.toString()
      handleExternalLink(url)
    } ?: false
  }

  override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
    return url?.let { handleExternalLink(it) } ?: false
  }

  override fun onPageCommitVisible(view: WebView?, url: String?) {
    super.onPageCommitVisible(view, url)
    if (url == currentUrl) {
      onLoad()
    }
  }

  override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
    currentUrl = url
    super.onPageStarted(view, url, favicon)
  }

  @TargetApi(Build.VERSION_CODES.M)
  override fun onReceivedError(view: WebView?, request: WebResourceRequest, error: WebResourceError) {
    val url = request.url.toString()
    if (url == currentUrl) {
      currentUrl = null
      onError(url)
    }
  }

  @Suppress("DEPRECATION")
  override fun onReceivedError(view: WebView?, errorCode: Int, description: String, failingUrl: String) {
    // Limited to devices before Android M, where the request-based overload is not called, so each
    // error goes through only one path.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && failingUrl == currentUrl) {
      currentUrl = null
      onError(failingUrl)
    }
  }

  private fun handleExternalLink(url: String): Boolean {
    for (domain in listOf("discord.gg", "facebook.com")) {
      val exp = "https://(www\\.)?" + domain + "(.)+"
      if (url.matches(exp.toRegex())) {
        return url.openExternalUrl(activity)
      }
    }

    // Returning false lets the WebView load the URL itself.
    return false
  }
}
