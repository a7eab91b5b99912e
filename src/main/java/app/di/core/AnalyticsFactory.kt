/*
 * Supplies an AnalyticsManager by delegating to another provider, and throws if that provider
 * returns null.
 */
package app.di.core

import analytics.core.AnalyticsManager
import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

class AnalyticsFactory(
    private val analyticsProvider: Provider<AnalyticsManager>
) : Factory<AnalyticsManager> {
    override fun get(): AnalyticsManager {
        val value = analyticsProvider.get()
        Preconditions.checkNotNullFromProvides(value)
        return value
    }
}
