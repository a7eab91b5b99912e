/*
 * Marker type for interstitial full-screen inventory that adds no members of its own.
 */
package app.interstitial

import com.ixtenix.felis.inventory.FullScreenInventory

interface InterstitialInventory : FullScreenInventory {

}
