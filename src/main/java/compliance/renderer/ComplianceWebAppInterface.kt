/*
 * Connects the page's JavaScript to a native WebAppListener. Android invokes the
 * @JavascriptInterface methods on a background bridge thread. Each one that touches the listener,
 * the dialog or the WebView launches onto scope, which runs on mainDispatcher. Its SupervisorJob
 * keeps one failed coroutine from cancelling the others. Data goes the other way through dispatch,
 * which loads a "javascript:" URL calling a function on the page's compliance object. The owner
 * cancels scope when the view is destroyed.
 */
package compliance.renderer

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.webkit.JavascriptInterface
import android.webkit.WebView
import app.compliance.data.storage.JsonSerializer
import com.ixtenix.compliance.core.data.internal.persistence.model.PreferenceCollectorConfig
import compliance.ui.progress.ProgressDialog
import felis.provider.Logs
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.slf4j.MarkerFactory
import java.util.Locale

class ComplianceWebAppInterface(
    private val activity: Activity,
    private val webView: WebView,
    var complianceDataJson: String,
    private val pluginListener: WebAppListener,
    mainDispatcher: CoroutineDispatcher,
    private val jsonParser: JsonSerializer
) {

    val scope = CoroutineScope(mainDispatcher + SupervisorJob())

    private var progressDialog: ProgressDialog? = null

    private var didShow = true
    private var backgroundColor: Int = Color.WHITE
    var ready = false

    /**
     * An existing dialog is reused, so repeated calls do not stack dialogs.
     */
    fun showProgress() {
        if (progressDialog == null) {
            progressDialog = ProgressDialog(activity)
        }
        progressDialog?.showProgress()
    }

    /**
     * Clearing the reference makes the next showProgress build a fresh dialog.
     */
    private fun hideProgress() {
        progressDialog?.let {
            it.dismiss()
            progressDialog = null
        }
    }

    @JavascriptInterface
    fun openExternalUrl(url: String?) {
        // Logger and marker are looked up, nothing is reported
        Logs.getLogger()
        MarkerFactory.getMarker("Compliance")
        // The VIEW intent is limited to browsable handlers, so the URL opens outside this WebView.
        val intent = Intent("android.intent.action.VIEW", Uri.parse(url))
        intent.addCategory(Intent.CATEGORY_BROWSABLE)
        activity.startActivity(intent)
    }

    @JavascriptInterface
    fun getComplianceModuleData() {
        Logs.getLogger()
        MarkerFactory.getMarker("Compliance")
        sendComplianceModuleData()
    }

    @JavascriptInterface
    fun onShown(resultJson: String) {
        Logs.getLogger()
        MarkerFactory.getMarker("Compliance")
        // Parsing happens on the bridge thread before launching, so bad JSON fails here instead of
        // inside the scope.
        val config = jsonParser.fromJson(PreferenceCollectorConfig::class.java, resultJson)
        checkNotNull(config) { "Received invalid json: '$resultJson'" }
        scope.launch {
            // parseColor throws for an unrecognised colour string. The coroutine then ends before
            // onOpen and hideProgress, while the SupervisorJob keeps the scope usable.
            backgroundColor = Color.parseColor(config.color)
            // A missing data field reaches the listener as an empty string.
            pluginListener.onOpen(config.data ?: "")
            hideProgress()
        }
    }

    @JavascriptInterface
    fun onResult(resultJson: String) {
        Logs.getLogger()
        MarkerFactory.getMarker("Compliance")
        scope.launch {
            // The JSON is forwarded unparsed.
            pluginListener.onDataReceived(resultJson)
        }
    }

    @JavascriptInterface
    fun closeWebApp(closeFlag: Boolean) {
        scope.launch {
            pluginListener.onClose()
        }
    }

    fun sendComplianceModuleData() {
        // Wrapping the value in double quotes hands it to the page as a string literal. For
        // example, abc becomes "abc" and produces compliance.onComplianceModuleData("abc");.
        val jsonString = "\"$complianceDataJson\""
        dispatch("onComplianceModuleData", jsonString)
    }

    /**
     * For example, dispatch("f", "1") builds the URL javascript:compliance.f(1);.
     */
    fun dispatch(functionName: String, data: String) {
        val bridgeCall =
            String.format(
                Locale.ROOT,
                "compliance.%s(%s);", functionName,
                data.toString())
        val bridgeCallJavascriptLink =
            String.format(Locale.ROOT, "javascript:%s", bridgeCall)
        Logs.getLogger()
        MarkerFactory.getMarker("Compliance")
        // dispatch is reachable from the bridge thread through getComplianceModuleData, so loadUrl
        // is deferred onto mainDispatcher.
        scope.launch {
            webView.loadUrl(bridgeCallJavascriptLink)
        }
    }
}
