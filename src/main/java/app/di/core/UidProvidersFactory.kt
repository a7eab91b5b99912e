/*
 * Builds the UidProvider array and chooses its contents from the felis_skip_legacy_uid_providers
 * boolean resource. All eight dependencies are read from their providers before that choice,
 * whichever branch runs. When the flag is true, the array holds ContentResolverUidProvider and
 * then RandomUidProvider. When it is false, IntentUidProvider sits between those two.
 */
package app.di.core

import android.content.Context
import com.ixtenix.sabretooth.R
import analytics.core.Analytics
import app.felis.uid.ActivityResultWaiter
import app.felis.uid.ContentResolverUidProvider
import app.felis.uid.IntentUidProvider
import app.felis.uid.RandomUidProvider
import app.felis.uid.UidProvider
import app.context.wiring.ActivityGate
import com.ixtenix.felis.core.info.InstalledAppsProvider
import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider
import kotlinx.coroutines.CoroutineDispatcher

class UidProvidersFactory(
    private val applicationStateProvider: Provider<ActivityGate>,
    private val contextProvider: Provider<Context>,
    private val installedAppsProvider: Provider<InstalledAppsProvider>,
    private val requestActivitiesHandlerProvider: Provider<ActivityResultWaiter>,
    private val analyticsProvider: Provider<Analytics>,
    private val defaultDispatcherProvider: Provider<CoroutineDispatcher>,
    private val mainDispatcherProvider: Provider<CoroutineDispatcher>,
    private val storageDispatcherProvider: Provider<CoroutineDispatcher>
) : Factory<Array<UidProvider>> {
    override fun get(): Array<UidProvider> {
        val applicationState = applicationStateProvider.get()
        val context = contextProvider.get()
        val installedApps = installedAppsProvider.get()
        val requestActivitiesHandler = requestActivitiesHandlerProvider.get()
        val analytics = analyticsProvider.get()
        val defaultDispatcher = defaultDispatcherProvider.get()
        val mainDispatcher = mainDispatcherProvider.get()
        val storageDispatcher = storageDispatcherProvider.get()
        // getBoolean throws Resources.NotFoundException if the resource does not exist. For
        // example, the flag set to true yields two providers and false yields three.
        val value: Array<UidProvider> = if (context.resources.getBoolean(R.bool.felis_skip_legacy_uid_providers)) {
            arrayOf(
                ContentResolverUidProvider(context, installedApps, analytics, defaultDispatcher),
                RandomUidProvider(analytics)
            )
        } else {
            arrayOf(
                ContentResolverUidProvider(context, installedApps, analytics, defaultDispatcher),
                IntentUidProvider(
                    applicationState,
                    context,
                    requestActivitiesHandler,
                    installedApps,
                    analytics,
                    mainDispatcher,
                    storageDispatcher
                ),
                RandomUidProvider(analytics)
            )
        }
        // A Kotlin array from arrayOf is never null, so this check always passes.
        Preconditions.checkNotNullFromProvides(value)
        return value
    }
}
