/*
 * Supplies the AccountManager by reading the accountManager property of the InventoryDependencies
 * fetched from its provider on each get call. A null value throws.
 */
package app.di.core

import app.device.AccountManager
import app.device.InventoryDependencies
import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

class LegacyAnalyticsFactory(
    private val module: LegacyDependenciesModule,
    private val legacyDependenciesProvider: Provider<InventoryDependencies>
) : Factory<AccountManager> {
    override fun get(): AccountManager {
        val legacyDependencies = legacyDependenciesProvider.get()
        val value = legacyDependencies.accountManager
        Preconditions.checkNotNullFromProvides(value)
        return value
    }
}
