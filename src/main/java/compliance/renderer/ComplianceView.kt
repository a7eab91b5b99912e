/*
 * Declares the lifecycle of a hosted compliance page: show builds and loads it, updateData pushes
 * new JSON, and destroy releases it.
 */
package compliance.renderer

import android.app.Activity
import android.webkit.WebView
import app.compliance.data.storage.JsonSerializer

interface ComplianceView {

    fun show(
        activity: Activity,
        url: String,
        dataJson: String,
        pluginListener: WebAppListener,
        showProgressOverlay: Boolean,
        jsonParser: JsonSerializer
    )

    fun destroy()

    fun getWebAppInterface(): ComplianceWebAppInterface?

    fun setViewId(id: Int)

    fun getWebView(): WebView?

    fun updateData(dataJson: String)
}
