/*
 * Supplies the requested permissions by reading placement ids from the activity's inventory
 * component, or an empty list if there are none.
 */
package app.di.inventory.wrapper

import androidx.fragment.app.FragmentActivity
import f.e.d.m.inventory.FullScreenInventories
import app.di.providers.InventoryComponent
import external.permissions.repository.PermissionsProvider

class ActivityPagesProvider : PermissionsProvider {

    override fun getRequestedPermissions(activity : FragmentActivity) : List<String> {
        // This cast throws if the activity's inventory is not an InventoryComponent.
        val inventory = FullScreenInventories.getInventory(activity) as InventoryComponent
        val adapter = inventory.eventBus.get()

        return adapter?.placementIds ?: listOf()
    }

    override fun load(arg : Unit) {
        // Nothing to load.
    }

}
