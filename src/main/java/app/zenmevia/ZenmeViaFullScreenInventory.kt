/*
 * Marker type narrowing FullScreenInventory without adding members.
 */
package app.zenmevia

import com.ixtenix.felis.inventory.FullScreenInventory

interface ZenmeViaFullScreenInventory : FullScreenInventory
