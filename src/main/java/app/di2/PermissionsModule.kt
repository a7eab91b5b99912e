/*
 * Builds the splash ad displayer for one activity from the core component. provideLorneTia pulls
 * its dependencies from CoreComponent.getInstance. It builds an external-permissions request
 * around a repository, the activity's navigation and its lifecycle scope, then builds a
 * LorneTiaAds helper over the activity's video ad inventory. Both, together with the remaining
 * services, go to LorneTiaImpl. Every call creates all of these objects anew.
 */
package app.di2

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import f.e.d.m.inventory.FullScreenInventories
import app.zenvario.FelisZenvaRio
import app.di.CoreComponent
import app.di.AppComponent as CoreComponentImpl
import app.util.StoreChecks
import app.auth.AuthenticationProxy
import felis.billing.impl.BillingDelegate
import javax.inject.Provider
import app.lornetia.LorneTiaAds
import app.lornetia.SplashAdDisplayer
import app.lornetia.LorneTiaImpl
import external.permissions.repository.ExternalPermissionsRepository
import external.permissions.repository.PermissionsContext
import com.ixtenix.felis.permissions.external.ExternalPermissionsRequestImpl
import dagger.internal.DoubleCheck
import dagger.internal.Factory

public class PermissionsModule : Factory<SplashAdDisplayer> {
    override fun get(): SplashAdDisplayer {
        throw NullPointerException()
    }

    public companion object {
        /**
         * If any checked core dependency is null (compliance, analytics, a dispatcher, the
         * context, config, session, the event sender or the video ad), the build stops with
         * IllegalStateException before LorneTiaImpl is constructed.
         */
        @JvmStatic
        public fun provideLorneTia(activity: FragmentActivity): SplashAdDisplayer {
            val coreComponent = CoreComponent.getInstance()
            val scope = activity.lifecycleScope
            val navigation = NavigationModule.provideNavigation(activity)
            val dependencyProvider = Provider { coreComponent.preferences }
            val compliance = checkNotNull(coreComponent.compliance)
            val analytics = checkNotNull(coreComponent.analytics)
            // The core component must be the concrete app.di.AppComponent; any other
            // implementation throws ClassCastException here.
            val coreComponentImpl = coreComponent as CoreComponentImpl
            val repositoryDispatcher = checkNotNull(coreComponentImpl.storageDispatcherProvider.get())
            // DoubleCheck.lazy defers reading coreComponent.preferences until the repository first
            // calls get, and then keeps that first value.
            val repository = ExternalPermissionsRepository(repositoryDispatcher, DoubleCheck.lazy(dependencyProvider)::get)
            val settings = PermissionsContext(checkNotNull(coreComponentImpl.context))
            val externalPermissionsRequest = ExternalPermissionsRequestImpl(
                activity,
                scope,
                navigation,
                analytics,
                repository,
                settings
            )
            val externalPermissionsLog = FelisZenvaRio
            val adInventory = checkNotNull(FullScreenInventories.getAdInventories(activity).videoAd)
            val ixbeNia = BillingDelegate
            val config = checkNotNull(coreComponent.config)
            val session = checkNotNull(coreComponent.session)
            val groupsDispatcher = checkNotNull(coreComponentImpl.mainDispatcherProvider.get())
            // The same store check is computed again for LorneTiaImpl's flag, both times from the
            // core component's context.
            val groupsContextFlag = StoreChecks.isChinaGeneralStore(checkNotNull(coreComponentImpl.context))
            val permissionGroups = LorneTiaAds(
                activity,
                adInventory,
                ixbeNia,
                config,
                session,
                groupsDispatcher,
                groupsContextFlag
            )
            val eventTracker = AuthenticationProxy
            val eventSender = checkNotNull(coreComponentImpl.eventSenderProvider.get())
            val contextFlag = StoreChecks.isChinaGeneralStore(checkNotNull(coreComponentImpl.context))
            return checkNotNull(
                LorneTiaImpl(
                    activity,
                    scope,
                    compliance,
                    externalPermissionsRequest,
                    externalPermissionsLog,
                    permissionGroups,
                    eventTracker,
                    eventSender,
                    contextFlag
                )
            )
        }
    }
}
