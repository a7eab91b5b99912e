/*
 * Supplies the CountryManager by reading the countryManager property of the InventoryDependencies
 * fetched from its provider on each get call. A null value throws.
 */
package app.di.core

import app.device.CountryManager
import app.device.InventoryDependencies
import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

class LegacyFirstDependencyFactory(
    private val module: LegacyDependenciesModule,
    private val legacyDependenciesProvider: Provider<InventoryDependencies>
) : Factory<CountryManager> {
    override fun get(): CountryManager {
        val legacyDependencies = legacyDependenciesProvider.get()
        val value = legacyDependencies.countryManager
        Preconditions.checkNotNullFromProvides(value)
        return value
    }
}
