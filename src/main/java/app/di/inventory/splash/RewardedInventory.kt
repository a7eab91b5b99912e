/*
 * Marker type for rewarded full-screen inventory that adds no members of its own.
 */
package app.di.inventory.splash

import com.ixtenix.felis.inventory.FullScreenInventory

interface RewardedInventory : FullScreenInventory{

}
