/*
 * Holds the views of layout fls_ui_webview_layout; each is looked up once, when the binding is
 * built.
 */
package shared.platform.core.ui.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.viewbinding.ViewBinding
import com.ixtenix.sabretooth.R

/**
 * View binding of layout fls_ui_webview_layout.
 */
class FlsUiWebviewLayoutBinding private constructor(private val rootView: FrameLayout) : ViewBinding {
    val container: FrameLayout = rootView
    /**
     * requireViewById throws when the ID is missing, so a layout lacking a view fails at inflate,
     * not on first use.
     */
    val webviewItem: WebView = rootView.requireViewById(R.id.webview_item)
    val webviewButtonClose: ImageView = rootView.requireViewById(R.id.webview_button_close)

    override fun getRoot(): FrameLayout = rootView

    companion object {
        /**
         * With attachToParent true, inflate returns the parent, so the cast then needs the parent
         * to be a FrameLayout.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FlsUiWebviewLayoutBinding =
            FlsUiWebviewLayoutBinding(inflater.inflate(R.layout.fls_ui_webview_layout, parent, attachToParent) as FrameLayout)
    }
}
