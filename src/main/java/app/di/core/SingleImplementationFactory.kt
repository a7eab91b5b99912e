/*
 * Supplies the single AnalyticsStorage found through ServiceProviders, or null when there is none.
 * Each implementation found has load called with the context before the count is checked, and two
 * or more throw IllegalStateException. There is no null check here because the factory's type is
 * nullable.
 */
package app.di.core

import android.content.Context
import analytics.store.AnalyticsStorage
import dagger.internal.Factory
import javax.inject.Provider
import unnamed.ServiceProviders

class SingleImplementationFactory(
    private val contextProvider: Provider<Context>
) : Factory<AnalyticsStorage?> {
    override fun get(): AnalyticsStorage? {
        val context = contextProvider.get()
        val implementations = (ServiceProviders.o7AnalyticsProviders() as Iterator<AnalyticsStorage>)
            .asSequence()
            .onEach { it.load(context) }
            .toList()
        if (implementations.size > 1) {
            throw IllegalStateException(
                "Multiple implementations available when expecting only one for: '${AnalyticsStorage::class.java.name}'"
            )
        }
        // No implementation on the class path yields null
        return implementations.firstOrNull() as AnalyticsStorage?
    }
}
