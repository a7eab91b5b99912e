/*
 * Gives each FragmentActivity one Navigation, kept in a lifecycle-owner cache so repeated calls
 * for the same activity reuse it. On the first request it builds a CacheFactory from the core
 * component and the activity. It takes from that factory the dispatcher, context, optional
 * screenshot background and client supplier, and assembles NavigationImpl with a new
 * DeepLinkResolver and NavigationResultDelegate.
 */
package app.resources

import androidx.fragment.app.FragmentActivity
import app.di.AppComponent
import app.di.CoreComponent
import dagger.internal.Preconditions
import navigation.impl.DeepLinkResolver
import navigation.impl.NavigationResultDelegate
import app.navigation.background.ScreenshotBackground
import app.cache2.CacheFactory
import app.cache2.CacheModule
import com.ixtenix.felis.core.util.LifecycleOwnerCache
import com.ixtenix.felis.navigation.Navigation
import com.ixtenix.felis.navigation.impl.NavigationImpl
import dagger.internal.DoubleCheck

object NavigationProvider {

    private val navigationCache = LifecycleOwnerCache<Navigation>()

    fun getNavigation(activity: FragmentActivity): Navigation {
        return navigationCache.getOrCreate(activity) {
            val coreComponent = CoreComponent.instance

            val cacheFactory = CacheFactory(coreComponent, activity, CacheModule())

            val hostActivity = cacheFactory.dispatcher

            // The cast throws ClassCastException if the factory's component is not an
            // AppComponent.
            val appComponent = cacheFactory.appComponent as AppComponent
            val context = appComponent.context

            Preconditions.checkNotNullFromProvides(context)

            val deepLinkResolver = DeepLinkResolver(context)
            val resultDelegate = NavigationResultDelegate()

            val screenCapture: ScreenshotBackground? = cacheFactory.createCache()

            // DoubleCheck.lazy defers the supplier until first use and then reuses that value.
            val clientProvider = DoubleCheck.lazy(cacheFactory.clientSupplier)

            NavigationImpl(
                hostActivity,
                deepLinkResolver,
                resultDelegate,
                screenCapture,
                clientProvider
            )
        }
    }
}
