/*
 * Gives each activity a BaseInventory through a LifecycleOwnerCache. On the first request, an
 * InventoryComponent is built from the CoreComponent instance and the activity lifecycle. Every
 * inventory module is then notified before the component is returned, and getAdInventories reads
 * AdInventories from it.
 */
package f.e.d.m.inventory

import android.app.Activity
import androidx.lifecycle.LifecycleOwner
import app.di.CoreComponent
import app.di.providers.BaseInventory
import app.di.providers.InventoryComponent
import com.ixtenix.felis.core.util.LifecycleOwnerCache

object FullScreenInventories {

    val inventoryCache =
        LifecycleOwnerCache<BaseInventory>()

    fun <T> getInventory(activity: T): BaseInventory where T : Activity, T : LifecycleOwner {
        return inventoryCache.getOrCreate(activity) {
            InventoryComponent(
                CoreComponent.getInstance(), activity, activity.lifecycle, null
            ).also {
                it.inventoryModules.get().forEach { listener -> listener.onInventoryCreated(it) }
            }
        }
    }

    fun <T> getAdInventories(activity: T): AdInventories where T : Activity, T : LifecycleOwner {
        // The cast holds for entries created by getInventory.
        return (getInventory(activity) as InventoryComponent).inventory.get()
    }
}
