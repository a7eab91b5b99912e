/*
 * Wraps NavigationProvider.getNavigation in a static provideNavigation method, which
 * AppComponent.inject and PermissionsModule call directly with their activity.
 */
package app.di2

import androidx.fragment.app.FragmentActivity
import app.resources.NavigationProvider
import com.ixtenix.felis.navigation.Navigation
import dagger.internal.Factory

public class NavigationModule : Factory<Navigation> {

    public companion object {
        @JvmStatic
        public fun provideNavigation(fragmentActivity: FragmentActivity): Navigation =
            NavigationProvider.getNavigation(fragmentActivity)
    }

    override fun get(): Navigation {
        throw NullPointerException()
    }
}
