/*
 * Supplies the PushNotifications by reading the pushNotifications property of the
 * InventoryDependencies fetched from its provider on each get call. A null value throws.
 */
package app.di.core

import app.device.InventoryDependencies
import app.device.PushNotifications
import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

class LegacyThirdDependencyFactory(
    private val module: LegacyDependenciesModule,
    private val legacyDependenciesProvider: Provider<InventoryDependencies>
) : Factory<PushNotifications> {
    override fun get(): PushNotifications {
        val legacyDependencies = legacyDependenciesProvider.get()
        val value = legacyDependencies.pushNotifications
        Preconditions.checkNotNullFromProvides(value)
        return value
    }
}
