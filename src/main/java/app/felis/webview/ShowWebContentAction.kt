package app.felis.webview

import android.view.View
import com.ixtenix.felis.ui.webview.WebViewFragment
import kotlin.jvm.internal.Lambda

// Hides the loading view and shows the web view once the page is visible.
class ShowWebContentAction : Lambda<Unit>, Function0<Unit> {
    public constructor(webViewFragment: WebViewFragment) : super(0) {
        this.webViewFragment = webViewFragment
    }

    private val webViewFragment: WebViewFragment

    public override operator fun invoke() : Unit {
        // INVISIBLE rather than GONE keeps the loading view's space in the layout.
        this.webViewFragment.fragmentBinding!!.loadingView.visibility = View.INVISIBLE
        this.webViewFragment.webView.visibility = View.VISIBLE
    }
}
