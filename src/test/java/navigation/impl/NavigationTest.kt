/*
 * Starts the engine host activity and drives its navigation. A web view destination shows a
 * WebViewFragment that locks portrait, and the back key closes it and restores the orientation. A
 * confirmation dialog reports the pressed button through the activity result listener under the
 * given request code. A back handler set on the navigation receives the back key. Each check finds
 * fragments among the navigation host fragment's children and polls with EngineHost.await until
 * they appear or disappear.
 */
package navigation.impl

import android.content.pm.ActivityInfo
import android.view.KeyEvent
import android.webkit.WebView
import app.resources.Destination
import com.ixtenix.felis.navigation.Navigation
import com.ixtenix.sabretooth.EngineHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The main activity's navigation host shows the in-app web view and the confirmation dialog as deep-link destinations. */
@RunWith(RobolectricTestRunner::class)
class NavigationTest {
    @Test
    fun webViewIsADeepLinkDestinationAndBackClosesIt() {
        val activity = EngineHost.start()
        val navigation = activity.navigation
        navigation.navigate(Destination.WebViewDestination("https://example.com/help"))
        // The fragment appears asynchronously, so the test polls for it and puts the hosted
        // fragments in the failure message.
        assertTrue("shown: ${hosted(activity)}", EngineHost.await { hosted(activity).any { it is com.ixtenix.felis.ui.webview.WebViewFragment } })
        val web = hosted(activity).single { it is com.ixtenix.felis.ui.webview.WebViewFragment }
        // The URL is read from the WebView found inside the fragment's view tree.
        assertEquals("https://example.com/help", web.requireView().let { findWebView(it) }!!.url)
        // The page locks portrait; closing it restores the orientation the manifest declares (none).
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, activity.requestedOrientation)
        // The back key reaches the navigation first: it closes the web view and the engine never sees it.
        assertTrue(activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
        // The fragment is removed asynchronously after the back key, so the test polls for it to
        // be gone before checking the orientation.
        assertTrue(EngineHost.await { hosted(activity).none { it is com.ixtenix.felis.ui.webview.WebViewFragment } })
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.requestedOrientation)
    }

    @Test
    fun confirmationDialogReturnsItsButtonAsTheResult() {
        val activity = EngineHost.start()
        val results = mutableListOf<Pair<Int, Int>>()
        // Records each request and result code pair and returns true.
        activity.navigation.addActivityResultListener(activity) { requestCode, resultCode, _ -> results += requestCode to resultCode; true }
        // Opened with request code 7, which the result must carry back.
        activity.navigation.navigate(Destination.ConfirmationDialogDestination("Title", "Message", "Yes", "No"), 7)
        assertTrue(EngineHost.await { hosted(activity).any { it is com.ixtenix.felis.ui.dialog.ConfirmationDialogFragment } })
        val dialog = (hosted(activity).single { it is androidx.fragment.app.DialogFragment } as androidx.fragment.app.DialogFragment).requireDialog()
        assertTrue(dialog.isShowing)
        // Pressing the negative button must deliver result code 2 for request 7 and then dismiss
        // the dialog.
        dialog.findViewById<android.widget.TextView>(com.ixtenix.sabretooth.R.id.btn_negative)!!.performClick()
        assertTrue("$results", EngineHost.await { results == listOf(7 to 2) })
        assertTrue(EngineHost.await { hosted(activity).none { it is androidx.fragment.app.DialogFragment } })
    }

    @Test
    fun aBackHandlerSetOnTheNavigationTakesTheBackKey() {
        val activity = EngineHost.start()
        var backs = 0
        // The handler counts each call and returns true.
        activity.navigation.setBackHandler(object : Navigation.BackHandler {
            override fun onBackPressed(): Boolean { backs++; return true }
        })
        assertTrue(activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
        // The count must reach exactly one, so a single key event calls the handler once.
        assertTrue("$backs", EngineHost.await { backs == 1 })
    }

    /**
     * Lists the child fragments of the navigation host fragment; the !! fails the test if that
     * host is missing from the activity.
     */
    private fun hosted(activity: androidx.fragment.app.FragmentActivity) =
        activity.supportFragmentManager.findFragmentById(com.ixtenix.sabretooth.R.id.felis_navigation_host_fragment)!!.childFragmentManager.fragments

    /**
     * Depth-first search of the view tree that returns the first WebView found, or null if there
     * is none.
     */
    private fun findWebView(view: android.view.View): WebView? = when (view) {
        is WebView -> view
        is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findWebView(view.getChildAt(it)) }
        else -> null
    }
}
