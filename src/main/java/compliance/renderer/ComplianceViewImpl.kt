/*
 * Builds and owns one WebView for a compliance page. It wires an asset loader that serves
 * "/assets/" from app assets and "/storage/" from internal storage, the two clients, and a bridge
 * object exposed to JavaScript. show sets currentWebView and currentWebAppInterface together, and
 * destroy clears both. show refuses to run while a view exists, so destroy must come between two
 * shows. Every method except setViewId asserts the main thread.
 */
package compliance.renderer

import android.app.Activity
import android.webkit.WebView
import androidx.webkit.WebViewAssetLoader
import app.compliance.data.storage.JsonSerializer
import app.device.info.AppInfo
import app.util.ThreadUtil
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.cancel
import java.io.File

class ComplianceViewImpl(
    private val environmentInfo: AppInfo,
    private val mainDispatcher: CoroutineDispatcher
) : ComplianceView {

    private var currentWebView: WebView? = null
    private var currentWebAppInterface: ComplianceWebAppInterface? = null
    /**
     * This is read only when show builds the WebView. Setting it afterwards leaves the existing
     * view's id unchanged, and null gives id 0.
     */
    private var viewId: Int? = null

    override fun show(
        activity: Activity,
        url: String,
        dataJson: String,
        pluginListener: WebAppListener,
        showProgressOverlay: Boolean,
        jsonParser: JsonSerializer

    ) {
        ThreadUtil.checkMainThread()

        // Throws IllegalStateException if the previous view was not destroyed first.
        check(currentWebView == null)

        val context = activity.applicationContext

        val assetLoader = WebViewAssetLoader.Builder()
            .addPathHandler("/assets/", WebViewAssetLoader.AssetsPathHandler(context))
            .addPathHandler("/storage/", WebViewAssetLoader.InternalStoragePathHandler(context, File(environmentInfo.internalStoragePath)))
            .build()

        val webView = WebView(activity)

        val webAppInterface = ComplianceWebAppInterface(
            activity,
            webView,
            dataJson,
            pluginListener,
            mainDispatcher,
            jsonParser
        )

        // The overlay appears before the page loads and is hidden once the page calls onShown on
        // the bridge.
        if(showProgressOverlay) {
            webAppInterface.showProgress()
        }

        webView.apply {
            webViewClient = ComplianceWebViewClient(assetLoader)
            webChromeClient = ComplianceChromeClient()

            // A scale of 0 leaves the initial zoom to WebView's default.
            setInitialScale(0)
            settings.javaScriptEnabled = true
            isFocusable = true
            id = viewId ?: 0

            // Page scripts reach the bridge's @JavascriptInterface methods through the global name
            // complianceBridge.
            addJavascriptInterface(webAppInterface, "complianceBridge")

            loadUrl(url)
        }

        currentWebView = webView
        currentWebAppInterface = webAppInterface
    }

    override fun destroy() {
        ThreadUtil.checkMainThread()

        currentWebView?.destroy()
        currentWebView = null
        // Cancelling the scope drops pending listener callbacks and dispatches queued by the
        // bridge, so none run against the destroyed view.
        currentWebAppInterface?.scope?.cancel()
        currentWebAppInterface = null
    }

    override fun getWebAppInterface(): ComplianceWebAppInterface? {
        ThreadUtil.checkMainThread()
        return currentWebAppInterface
    }

    override fun setViewId(id: Int) {
        viewId = id
    }

    override fun getWebView(): WebView? {
        ThreadUtil.checkMainThread()
        return currentWebView
    }

    override fun updateData(dataJson: String) {
        ThreadUtil.checkMainThread()
        // Throws if show has not run or destroy has already cleared the bridge.
        val webAppInterface = checkNotNull(currentWebAppInterface)
        webAppInterface.complianceDataJson = dataJson
        webAppInterface.sendComplianceModuleData()
    }
}
