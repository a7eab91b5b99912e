package app.di.core

import app.news.CoroutineUtils
import app.device.CountryManager
import app.device.InventoryDependencies
import dagger.internal.Factory
import javax.inject.Provider

class LegacyFirstDependencyFactory(
    private val module: LegacyDependenciesModule,
    private val legacyDependenciesProvider: Provider<InventoryDependencies>
) : Factory<CountryManager> {
    /**
     * Returns countryManager from the InventoryDependencies the provider hands back on this call.
     */
    override fun get(): CountryManager {
        val legacyDependencies = legacyDependenciesProvider.get()
        val value = legacyDependencies.countryManager
        CoroutineUtils.checkResult(value)
        return value
    }
}
