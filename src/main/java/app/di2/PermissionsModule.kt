package app.di2

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.felis.ads.FelisAds
import app.felis.common.ExternalPermissionsLog
import app.di.CoreComponent
import app.felis.core.di.CoreComponentImpl
import app.felis.core.util.ContextFlags
import app.felis.events.EventTracker
import app.felis.ixbenia.FelisIxbeNia
import app.felis.navigation.NavigationLocator
import app.felis.permissions.PermissionGroups
import app.felis.permissions.Permissions
import app.felis.permissions.PermissionsImpl
import app.felis.permissions.di.PermissionsDependencyProvider
import app.felis.persistence.PermissionsRepository
import app.felis.persistence.PermissionsSettings
import com.ixtenix.felis.permissions.external.ExternalPermissionsRequestImpl
import dagger.internal.DoubleCheck
import dagger.internal.Factory

public class PermissionsModule : Factory<Permissions> {
    override fun get(): Permissions {
        throw NullPointerException()
    }

    public companion object {
        @JvmStatic
        public fun providePermissionsRequest(activity: FragmentActivity): Permissions {
            val coreComponent = CoreComponent.getInstance()
            val scope = activity.lifecycleScope
            // A missing Navigation throws NullPointerException here, while the checks below throw
            // IllegalStateException.
            val navigation = NavigationLocator.find(activity) ?: throw NullPointerException()
            val dependencyProvider = PermissionsDependencyProvider(coreComponent)
            val compliance = checkNotNull(coreComponent.getCompliance())
            val analytics = checkNotNull(coreComponent.getAnalytics())
            // Throws ClassCastException unless getInstance returns a CoreComponentImpl. The
            // dispatchers, context and event sender below are read from it.
            val coreComponentImpl = coreComponent as CoreComponentImpl
            val repositoryDispatcher = checkNotNull(coreComponentImpl.repositoryDispatcherProvider.get())
            // DoubleCheck.lazy calls dependencyProvider only on first use, then reuses that value.
            val repository = PermissionsRepository(repositoryDispatcher, DoubleCheck.lazy(dependencyProvider))
            val settings = PermissionsSettings(checkNotNull(coreComponentImpl.context))
            // Receives the activity's lifecycleScope, so its coroutines end with the activity.
            val externalPermissionsRequest = ExternalPermissionsRequestImpl(
                activity,
                scope,
                navigation,
                analytics,
                repository,
                settings
            )
            val externalPermissionsLog = ExternalPermissionsLog
            val adInventory = checkNotNull(FelisAds.getComponent(activity).getAdInventory())
            val ixbeNia = FelisIxbeNia
            val config = checkNotNull(coreComponent.getConfig())
            val session = checkNotNull(coreComponent.getSession())
            val groupsDispatcher = checkNotNull(coreComponentImpl.groupsDispatcherProvider.get())
            // Evaluated here and again for contextFlag below, with the same context.
            val groupsContextFlag = ContextFlags.isEnabled(checkNotNull(coreComponentImpl.context))
            val permissionGroups = PermissionGroups(
                activity,
                adInventory,
                ixbeNia,
                config,
                session,
                groupsDispatcher,
                groupsContextFlag
            )
            val eventTracker = EventTracker
            val eventSender = checkNotNull(coreComponentImpl.eventSenderProvider.get())
            val contextFlag = ContextFlags.isEnabled(checkNotNull(coreComponentImpl.context))
            // Any failed check above aborts before this point, and the objects built so far are
            // dropped.
            return checkNotNull(
                PermissionsImpl(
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
