package app.di.core

import app.cache.prefs.ServiceDiscovery
import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

/**
 * Provides the service discovery from its internal implementation.
 */
internal class InternalApiFactory(private val internalProvider: Provider<ServiceDiscovery>) :
    Factory<ServiceDiscovery> {
    /**
     * Returns the internal service discovery instance.
     */
    override fun get(): ServiceDiscovery {
        // Exposes the internal implementation under the ServiceDiscovery type; a null result
        // throws rather than being injected.
        return Preconditions.checkNotNullFromProvides(internalProvider.get())
    }
}
