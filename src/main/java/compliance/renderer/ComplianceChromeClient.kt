/*
 * Gives the compliance WebView a chrome client whose overrides fetch a logger and a "Compliance"
 * marker, report nothing, and then return the base WebChromeClient result. Console messages and
 * JavaScript alert, confirm and prompt dialogs therefore keep WebView's default handling.
 */
package compliance.renderer

import android.webkit.ConsoleMessage
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebView
import felis.provider.Logs
import org.slf4j.MarkerFactory

class ComplianceChromeClient : WebChromeClient() {
    /**
     * Each getter's value is discarded, so the return value is whatever the base class gives for
     * this message.
     */
    override fun onConsoleMessage(consoleMessage :ConsoleMessage?):Boolean {
        Logs.getLogger()
        MarkerFactory.getMarker("Compliance")
        // Console details are read without being reported
        consoleMessage?.sourceId()
        consoleMessage?.messageLevel()
        consoleMessage?.lineNumber()
        consoleMessage?.message()
        return super.onConsoleMessage(consoleMessage)
    }

    /**
     * Passing the JsResult on unchanged leaves confirming or cancelling the dialog to the default
     * handling, for this and the two overrides below.
     */
    override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
        Logs.getLogger()
        MarkerFactory.getMarker("Compliance")
        return super.onJsAlert(view, url, message, result)
    }

    override fun onJsConfirm(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
        Logs.getLogger()
        MarkerFactory.getMarker("Compliance")
        return super.onJsConfirm(view, url, message, result)
    }

    override fun onJsPrompt(view: WebView?, url: String?, message: String?, defaultValue: String?, result: JsPromptResult?): Boolean {
        Logs.getLogger()
        MarkerFactory.getMarker("Compliance")
        return super.onJsPrompt(view, url, message, defaultValue, result)
    }
}
