/*
 * Collects each ExternalAnalyticsTracker returned by ServiceProviders.externalAnalyticsProviders
 * into an ArrayList in iteration order. The sequence is lazy, so load is called with the context
 * on each tracker as it is reached. When none are found, the result is an empty list.
 */
package app.di.core

import android.content.Context
import com.ixtenix.felis.core.analytics.tracker.external.ExternalAnalyticsTracker
import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider
import unnamed.ServiceProviders

class ServiceListFactory(
    private val contextProvider: Provider<Context>
) : Factory<ArrayList<ExternalAnalyticsTracker>> {
    override fun get(): ArrayList<ExternalAnalyticsTracker> {
        val context = contextProvider.get()
        val value = (ServiceProviders.externalAnalyticsProviders() as Iterator<ExternalAnalyticsTracker>)
            .asSequence()
            .onEach { it.load(context) }
            .toCollection(ArrayList<ExternalAnalyticsTracker>())
        Preconditions.checkNotNullFromProvides(value)
        return value
    }
}
