/*
 * Returns the ad inventories that getAdInventories yields for the provided activity, and throws if
 * that lookup gives null.
 */
package app.di2

import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider
import androidx.fragment.app.FragmentActivity
import f.e.d.m.inventory.AdInventories
import f.e.d.m.inventory.FullScreenInventories.getAdInventories

class InventoryProvider(
    @JvmField val activityProvider: Provider<FragmentActivity>
) : Factory<AdInventories> {

    override fun get(): AdInventories {

        val activity = activityProvider.get()

        // The null check runs inside also, so a non-null value is returned unchanged.
        return getAdInventories(activity).also { Preconditions.checkNotNullFromProvides(it) }
    }
}
