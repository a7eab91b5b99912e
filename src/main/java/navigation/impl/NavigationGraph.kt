/*
 * Builds the navigation graph in code. It takes the fragment and dialog navigators from the
 * controller's provider and declares seven destinations, each with a class name and, where needed,
 * typed arguments and a deep link read from a string resource. It returns a graph whose start is
 * an empty plain Fragment. The other destinations are reached only through the ids and deep-link
 * URLs given here.
 */
package navigation.impl

import android.content.Context
import androidx.navigation.NavArgument
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph
import androidx.navigation.NavGraphNavigator
import androidx.navigation.NavType
import androidx.navigation.fragment.DialogFragmentNavigator
import androidx.navigation.fragment.FragmentNavigator
import app.resources.StringIds
import com.ixtenix.sabretooth.R

/**
 * The navigation graph of the container: an empty start destination, the placeholder for
 * NavigationHost screens and the deep-link destinations of app.resources.Destination.
 */
internal fun NavController.createNavigationGraph(context: Context): NavGraph {
    // Both navigators must already be registered on the provider; getNavigator throws if one is
    // missing, before any destination is made.
    val fragments = navigatorProvider.getNavigator(FragmentNavigator::class.java)
    val dialogs = navigatorProvider.getNavigator(DialogFragmentNavigator::class.java)

    // Adds one argument of the given type per name. For example, arguments(NavType.BoolType,
    // "isCancelable") declares a single Boolean argument, isCancelable. The declared type lets a
    // deep-link query value be parsed into that type.
    fun NavDestination.arguments(type: NavType<*>, vararg names: String) = names.forEach {
        addArgument(it, NavArgument.Builder().setType(type).build())
    }

    // The start is a bare androidx Fragment, so the graph shows nothing until something navigates
    // elsewhere.
    val start = FragmentNavigator.Destination(fragments).apply {
        id = R.id.felis_navigation_start_destination
        setClassName("androidx.fragment.app.Fragment")
    }
    val custom = FragmentNavigator.Destination(fragments).apply {
        id = R.id.felis_navigation_custom_destination
        setClassName("com.ixtenix.felis.navigation.impl.CustomDestinationFragment")
    }
    val confirmationDialog = DialogFragmentNavigator.Destination(dialogs).apply {
        id = R.id.felis_navigation_confirmation_dialog
        setClassName("com.ixtenix.felis.ui.dialog.ConfirmationDialogFragment")
        arguments(NavType.StringType, "title", "message", "positiveButton", "negativeButton")
        arguments(NavType.BoolType, "isCancelable")
        addDeepLink(context.getString(StringIds.felis_navigation_confirmation_dialog_url))
    }
    val userSupportDialog = DialogFragmentNavigator.Destination(dialogs).apply {
        id = R.id.felis_navigation_user_support_dialog
        setClassName("com.ixtenix.felis.usersupport.dialog.UserSupportDialogFragment")
        addDeepLink(context.getString(StringIds.felis_navigation_user_support_dialog_url))
    }
    val webView = FragmentNavigator.Destination(fragments).apply {
        id = R.id.felis_navigation_web_view
        setClassName("com.ixtenix.felis.ui.webview.WebViewFragment")
        arguments(NavType.StringType, "url", "sourceVendorId")
        arguments(NavType.BoolType, "lockOrientation", "addCloseButtonPadding")
        addDeepLink(context.getString(StringIds.felis_navigation_web_view_url))
    }
    // Uses the same fragment class as webView but has its own id and deep link, and declares no
    // Boolean arguments.
    val webViewVideoGallery = FragmentNavigator.Destination(fragments).apply {
        id = R.id.felis_navigation_web_view_videogallery
        setClassName("com.ixtenix.felis.ui.webview.WebViewFragment")
        arguments(NavType.StringType, "url", "sourceVendorId")
        addDeepLink(context.getString(StringIds.felis_navigation_web_view_videogallery_url))
    }
    val gameWall = FragmentNavigator.Destination(fragments).apply {
        id = R.id.felis_navigation_game_wall
        setClassName("com.ixtenix.ixbenia.IxbeNiaFragment")
        addDeepLink(context.getString(StringIds.felis_navigation_game_wall_url))
    }

    // The start id must be one of the added destinations, or the graph has no start to navigate
    // to.
    return NavGraph(navigatorProvider.getNavigator(NavGraphNavigator::class.java)).apply {
        addDestinations(start, custom, confirmationDialog, userSupportDialog, webView, webViewVideoGallery, gameWall)
        setStartDestination(R.id.felis_navigation_start_destination)
    }
}
