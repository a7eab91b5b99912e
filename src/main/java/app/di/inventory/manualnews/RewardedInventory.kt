/*
 * Adds a nullable placement name to full-screen inventory and redeclares its isAvailable check.
 */
package app.di.inventory.manualnews

import com.ixtenix.felis.inventory.FullScreenInventory

interface RewardedInventory : FullScreenInventory {
    fun getPlacementName(): String?
    override fun isAvailable(): Boolean
}
