/*
 * Function object of arity one that matches the (String) -> Unit shape of
 * ExternalLinkWebViewClient's onError parameter. Each call passes the failing URL unchanged to
 * WebViewFragment.onError.
 */
package app.felis.webview

import com.ixtenix.felis.ui.webview.WebViewFragment
import kotlin.jvm.internal.Lambda

// Forwards a failed page load to the fragment.
class ShowWebErrorAction : Lambda<Unit>, Function1<String, Unit> {
    public constructor(webViewFragment: WebViewFragment) : super(1) {
        this.webViewFragment = webViewFragment
    }

    private val webViewFragment: WebViewFragment

    public override operator fun invoke(failUrl: String) : Unit {
        this.webViewFragment.onError(failUrl)
    }
}
