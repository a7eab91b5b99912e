/*
 * Holds the views of layout fragment_web_view; each is looked up once, when the binding is built,
 * and throws if its ID is missing.
 */
package shared.platform.core.ui.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import com.ixtenix.sabretooth.R

/**
 * View binding of layout fragment_web_view.
 */
class FragmentWebViewBinding private constructor(private val rootView: FrameLayout) : ViewBinding {
    val contentContainer: FrameLayout = rootView.requireViewById(R.id.content_container)
    val errorView: View = rootView.requireViewById(R.id.error_view)
    val loadingView: View = rootView.requireViewById(R.id.loading_view)
    /**
     * Wraps loading_indicator_layout in a ViewBinding whose getRoot repeats the lookup on every
     * call, and throws then if the view is gone.
     */
    val loadingIndicatorLayout: ViewBinding = ViewBinding { rootView.requireViewById(R.id.loading_indicator_layout) }

    override fun getRoot(): FrameLayout = rootView

    companion object {
        /**
         * With attachToParent true, inflate returns the parent, which the cast then needs to be a
         * FrameLayout.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentWebViewBinding =
            FragmentWebViewBinding(inflater.inflate(R.layout.fragment_web_view, parent, attachToParent) as FrameLayout)
    }
}
