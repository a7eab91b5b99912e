package f.e.d.m.inventory

import app.di.providers.BaseInventory
import com.ixtenix.felis.inventory.FullScreenInventory

/**
 * An entry point to gain control over ad [FullScreenInventory]s.
 */
interface InventoryListener : FullScreenInventory {

    /**
     * Invoked on full screen inventories container creation.
     * Gives full access to [BaseInventory] with all nested inventories for custom
     * behavior.
     */
    fun onInventoryCreated(inventory: BaseInventory)
}
