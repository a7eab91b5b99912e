/*
 * Declares no members of its own and is only a named subtype of FullScreenInventory.
 */
package app.di.inventory.interstitial

import com.ixtenix.felis.inventory.FullScreenInventory

interface Interstitial2 : FullScreenInventory
