package navigation.impl

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.NavGraph
import androidx.navigation.NavType
import androidx.navigation.createGraph
import androidx.navigation.fragment.dialog
import androidx.navigation.fragment.fragment
import app.resources.StringIds
import com.ixtenix.felis.navigation.impl.CustomDestinationFragment
import com.ixtenix.felis.ui.dialog.ConfirmationDialogFragment
import com.ixtenix.felis.ui.webview.WebViewFragment
import com.ixtenix.sabretooth.R

/**
 * The navigation graph of the container: an empty start destination, the placeholder for
 * NavigationHost screens and the deep-link destinations of app.resources.Destination.
 */
internal fun NavController.createNavigationGraph(context: Context): NavGraph =
    createGraph(startDestination = R.id.felis_navigation_start_destination) {
        fragment<Fragment>(R.id.felis_navigation_start_destination)
        fragment<CustomDestinationFragment>(R.id.felis_navigation_custom_destination)
        dialog<ConfirmationDialogFragment>(R.id.felis_navigation_confirmation_dialog) {
            listOf("title", "message", "positiveButton", "negativeButton").forEach {
                argument(it) { type = NavType.StringType }
            }
            argument("isCancelable") { type = NavType.BoolType }
            deepLink { uriPattern = context.getString(StringIds.felis_navigation_confirmation_dialog_url) }
        }
        fragment<WebViewFragment>(R.id.felis_navigation_web_view) {
            listOf("url", "sourceVendorId").forEach { argument(it) { type = NavType.StringType } }
            listOf("lockOrientation", "addCloseButtonPadding").forEach { argument(it) { type = NavType.BoolType } }
            deepLink { uriPattern = context.getString(StringIds.felis_navigation_web_view_url) }
        }
        fragment<WebViewFragment>(R.id.felis_navigation_web_view_videogallery) {
            listOf("url", "sourceVendorId").forEach { argument(it) { type = NavType.StringType } }
            deepLink { uriPattern = context.getString(StringIds.felis_navigation_web_view_videogallery_url) }
        }
    }
