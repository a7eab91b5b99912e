package app.navigation

import androidx.fragment.app.FragmentActivity
import app.resources.NavigationProvider
import com.ixtenix.felis.navigation.Navigation

/**
 * The activity's Navigation, one per activity (see [NavigationProvider]).
 */
fun FragmentActivity.getNavigation(): Navigation = NavigationProvider.getNavigation(this)
