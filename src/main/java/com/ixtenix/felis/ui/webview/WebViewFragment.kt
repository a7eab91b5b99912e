/*
 * Shows one web page in a WebView nested inside the fragment's own layout, with the URL, vendor id
 * and layout flags coming from navigation arguments. onCreate takes its dependencies from the core
 * component and may lock the activity to portrait. onCreateView builds the WebView, its clients
 * and the close button, and onViewCreated and onDestroyView add and remove the safe-area and
 * network listeners as a pair. A failed load swaps the page for an error view, which a returning
 * network connection reloads. Back presses first unwind fullscreen content and page history, then
 * hide the keyboard and restore the manifest orientation before navigation closes the fragment.
 */
package com.ixtenix.felis.ui.webview

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.navigation.NavArgsLazy
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import com.ixtenix.felis.navigation.Navigation
import com.ixtenix.felis.ui.orientation.ScreenOrientationImpl
import app.di.CoreComponent
import app.util.StoreChecks
import app.util.getPackageInfoCompat
import app.device.DisplayObstructions
import app.utils.getFragmentNavigation
import shared.platform.core.ui.R
import app.felis.constants.ConstantsContract
import shared.platform.core.ui.databinding.FlsUiWebviewLayoutBinding
import shared.platform.core.ui.databinding.FragmentWebViewBinding
import app.felis.webview.ExternalLinkWebViewClient
import app.felis.webview.FullscreenWebChromeClient
import app.felis.webview.ShowWebContentAction
import app.felis.webview.ShowWebErrorAction
import app.felis.webview.WebViewFragmentArgs
import dagger.internal.Preconditions as Checks

/**
 * Fragment that shows a web page in a WebView.
 */
open class WebViewFragment : Fragment(), Navigation.BackHandler {

    /**
     * Arguments are parsed on first access, which happens in onCreate, from the bundle that
     * ArgumentsProvider returns, so a fragment created without arguments fails there with
     * IllegalStateException.
     */
    private val viewModel: WebViewFragmentArgs by NavArgsLazy(WebViewFragmentArgs::class, ArgumentsProvider(this))


    /**
     * Set in onCreateView; both listeners below dereference it with !!, so they may only fire
     * between onCreateView and onDestroyView.
     */
    var fragmentBinding: FragmentWebViewBinding? = null

    /**
     * Once true, back presses skip fullscreen content and page history and go straight to the
     * keyboard and orientation cleanup before closing.
     */
    private var closeRequested = false

    lateinit var displayObstructions: DisplayObstructions
    private val safeAreaListener = object : DisplayObstructions.SafeAreaListener {
        override fun onSafeAreaChanged(safeArea: DisplayObstructions.SafeArea) {
            // Pads the content by the display's safe area; for example, a top obstruction of 80px
            // gives 80px of top padding.
            fragmentBinding!!.contentContainer.setPadding(
                safeArea.left,
                safeArea.top,
                safeArea.right,
                safeArea.bottom
            )
        }
    }

    private val networkListener = object : ConnectivityObserver.OnNetworkAvailableListener {
        override fun onNetworkAvailable() {
            // Reloads only while the error view is showing, so a connection change never
            // interrupts a page that loaded normally.
            if (fragmentBinding!!.errorView.isVisible) {
                webView.reload()
            }
        }
    }

    class AssetNotFoundException(message: String) : Exception(message)

    internal fun onError(url: String) {
        /**
         * Reconnecting cannot fix a missing local file, so a file URL is raised as an exception
         * instead of being shown in the error view.
         */
        if (url.startsWith("file:///")) {
            throw AssetNotFoundException("File with pathname '$url' not found in the asset folder")
        }
        fragmentBinding!!.errorView.isVisible = true
        /**
         * INVISIBLE rather than GONE keeps the WebView's layout size while it is hidden.
         */
        webView.visibility = View.INVISIBLE
    }

    private fun onCloseClick(view: View) {
        closeRequested = true
        getFragmentNavigation().navigateUp()
    }

    lateinit var webView: WebView

    private lateinit var webChromeClient: FullscreenWebChromeClient

    lateinit var connectivityObserver: ConnectivityObserver

    lateinit var compliance: Compliance

    /**
     * Returns true when the press was consumed inside the page, and false to let navigation pop
     * the fragment.
     */
    override fun onBackPressed(): Boolean {
        if (!closeRequested) {
            // An active custom view, such as fullscreen video, is dismissed before page history is
            // considered.
            var handled = webChromeClient.customViewCallback?.let {
                it.onCustomViewHidden()

                // We have handled this back press
                true
            } ?: false

            if (!handled) {
                if (webView.canGoBack()) {
                    webView.goBack()
                    handled = true
                }
            }

            if (handled) {
                // If we have handled this back press, no need to go further
                return true
            }
        }

        // Before closing, hide the keyboard
        // and restore the screen orientation declared for the activity.
        requireActivity().let { activity ->
            activity.currentFocus?.let { focus ->
                (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
                    focus.windowToken,
                    InputMethodManager.HIDE_NOT_ALWAYS,

                    )
            }

            // Finds this activity's manifest entry by class name to read its declared
            // screenOrientation, which undoes any portrait lock applied in onCreate.
            val ai: ActivityInfo? = activity.packageManager.getPackageInfoCompat(
                activity.packageName,
                PackageManager.GET_ACTIVITIES
            ).activities?.find { it.name == activity.javaClass.name }


            // Writes only when the value differs, so no needless orientation request is made.
            ai?.screenOrientation?.let { screenOrietation ->
                if(activity.requestedOrientation != screenOrietation)
                    activity.requestedOrientation = screenOrietation
            }

        }

        // We have not handled this back press, close the fragment
        return false
    }

    private fun needsConsent() : Boolean {
        val ctx = requireContext()
        // China general store installs never ask for consent; everywhere else the compliance
        // checker's answer for the source vendor decides.
        if (StoreChecks.isChinaGeneralStore(ctx)) return false
        return compliance.getComplianceChecker().isSubjectDataAllowed(viewModel.sourceVendorId).value
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each dependency from the singleton component is null-checked before it is stored in its
        // lateinit field, and later lifecycle methods read those fields without further checks.
        val component = CoreComponent.instance
        val constants = ConstantsContract.Companion
        Checks.checkNotNull(ScreenOrientationImpl())
        val observer = component.connectivityObserver
        Checks.checkNotNullFromComponent(observer)
        connectivityObserver = observer
        val componentCompliance = component.compliance
        Checks.checkNotNullFromComponent(componentCompliance)
        compliance = componentCompliance
        val obstructions = component.legacyDependencies
        Checks.checkNotNullFromComponent(obstructions)
        displayObstructions = obstructions

        // SENSOR_PORTRAIT still allows upside-down portrait; onBackPressed restores the declared
        // orientation when closing.
        if (viewModel.lockOrientation) {
            requireActivity().requestedOrientation =
                ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Tied to viewLifecycleOwner, so the handler is dropped with the view and added again each
        // time the view is recreated.
        getFragmentNavigation().addBackHandler(viewLifecycleOwner, this)

        val binding = FragmentWebViewBinding.inflate(inflater, container, false)
        fragmentBinding = binding

        // Set the black background in the loading indicator overlay
        binding.loadingIndicatorLayout.root.setBackgroundResource(R.color.ui_black)

        // Add the WebView item inside the already existing FrameLayout from the previous layout
        binding.contentContainer.apply {

            // Inflate the next layout
            val webViewItemBinding = FlsUiWebviewLayoutBinding.inflate(inflater, container, false)

            // Set the white background on the container

            webViewItemBinding.container.setBackgroundResource(R.color.ui_white)

            // Create the hidden loading layout
            val loadingIndicatorSubstitute = FrameLayout(requireContext()).apply {
                // This hidden placeholder is handed to the chrome client as its loading view.
                isVisible = false
                webViewItemBinding.container.addView(this)
            }

            // Set up the WebView
            webChromeClient =
                FullscreenWebChromeClient(
                    requireActivity(),
                    webViewItemBinding.webviewItem,
                    webViewItemBinding.webviewButtonClose,
                    loadingIndicatorSubstitute,
                    needsConsent()
                )
            webViewItemBinding.webviewItem.apply {
                webChromeClient = this@WebViewFragment.webChromeClient
                webViewClient = ExternalLinkWebViewClient(
                    requireActivity(),
                    ShowWebContentAction(this@WebViewFragment),
                    ShowWebErrorAction(this@WebViewFragment)
                )
                scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
                settings.javaScriptEnabled = true
                // needsConsent() is evaluated again here, so multiple-window support and the
                // chrome client follow the same compliance answer.
                settings.setSupportMultipleWindows(needsConsent())
                settings.mediaPlaybackRequiresUserGesture = false
                settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
                isFocusable = true
                // Load the URL
                loadUrl(viewModel.url)
                // webView is set only here, after loadUrl; onResume, onPause, onError and the
                // network listener all need it, and they run after onCreateView.
                webView = this
            }

            if (viewModel.addCloseButtonPadding) {
                // Add a top margin equal to the close button height
                webViewItemBinding.webviewItem.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    // A 48px close icon, for example, pushes the page down by 48px so the button
                    // does not cover its top.
                    setMargins(0, webViewItemBinding.webviewButtonClose.drawable.intrinsicHeight, 0, 0)
                }
            }
            webViewItemBinding.webviewButtonClose.setOnClickListener { onCloseClick(it) }

            // Add the newly created view to the already existing FrameLayout
            addView(webViewItemBinding.root)
        }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Removing both listeners mirrors onViewCreated, so neither one reaches a binding from a
        // destroyed view.
        displayObstructions.unregister(safeAreaListener)
        connectivityObserver.removeListener(networkListener)
    }

    override fun onPause() {
        super.onPause()
        // Forwarding pause and resume lets the WebView suspend and resume page activity along with
        // the fragment.
        webView.onPause()
    }

    override fun onResume() {
        super.onResume()
        webView.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Register display obstructions handler
        displayObstructions.register(safeAreaListener)
        // Registered only after onCreateView has set the binding, because both listeners
        // dereference fragmentBinding.
        connectivityObserver.addListener(networkListener)
    }

}
