/*
 * WebChromeClient that shows a page's fullscreen custom view, such as a video, in place of the
 * WebView. onShowCustomView hides the WebView and exit button, adds the view to the fullscreen
 * frame and forces sensor landscape. onHideCustomView reverses each step and forces sensor
 * portrait. When supportMultipleWindows is set, pop-up window requests get a fresh WebView that
 * opens the URL it is sent to externally.
 */
package app.felis.webview

import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import app.utils.openExternalUrl

class FullscreenWebChromeClient(
        private val activity: FragmentActivity,
        private val webView: WebView,
        private val exitButtonImageView: ImageView,
        private val fullscreenFrameLayout: FrameLayout,
        private val supportMultipleWindows: Boolean
) : WebChromeClient() {
  /**
   * Non-null only between onShowCustomView and onHideCustomView.
   */
  var customViewCallback: CustomViewCallback? = null

  private var customView: View? = null

  override fun onShowCustomView(view: View, callback: CustomViewCallback) {
    customView = view
    customViewCallback = callback
    webView.visibility = View.GONE
    exitButtonImageView.visibility = View.GONE
    fullscreenFrameLayout.visibility = View.VISIBLE
    fullscreenFrameLayout.addView(customView, ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT))
    activity.requestedOrientation = SCREEN_ORIENTATION_SENSOR_LANDSCAPE
  }

  override fun onHideCustomView() {
    webView.visibility = View.VISIBLE
    exitButtonImageView.visibility = View.VISIBLE
    fullscreenFrameLayout.visibility = View.GONE
    // The view is removed before its reference is cleared, so the frame is empty again before the
    // next onShowCustomView adds a view.
    fullscreenFrameLayout.removeView(customView)
    customView = null
    customViewCallback = null
    activity.requestedOrientation = SCREEN_ORIENTATION_SENSOR_PORTRAIT
  }

  override fun onCreateWindow(webView: WebView, isDialog: Boolean, isUserGesture: Boolean,
                              resultMsg: Message): Boolean {
    return if (supportMultipleWindows) {
      // The new WebView is never added to a layout. It only receives the pop-up's navigation,
      // which its client passes to openExternalUrl.
      val newWebView = WebView(webView.context)
      newWebView.webViewClient = object : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
          return url.openExternalUrl(activity)
        }
      }
      (resultMsg.obj as WebView.WebViewTransport).webView = newWebView
      resultMsg.sendToTarget()
      true
    } else {
      // Returning false tells the WebView that no window was created, so the pop-up request is
      // dropped.
      false
    }
  }
}
