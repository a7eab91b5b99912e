/*
 * Pauses the engine and hides a showing banner ad while a navigation destination is visible, then
 * restores both once it is hidden. The bannerHidden flag records whether this listener hid the
 * banner.
 */
package app.engine.helper

import com.ixtenix.engine.EngineBinding
import com.ixtenix.engine.inventory.InventoryBinding
import com.ixtenix.felis.navigation.Navigation

/**
 * DestinationListener which is responsible for resuming engine (game) and banner
 * on navigating back to game screen.
 */
class BannerAdNavigationListener(
    val engineBinding: EngineBinding,
    val inventoryBinding: InventoryBinding,
) : Navigation.DestinationListener {
    var bannerHidden = false
    override fun onVisibilityChanged(visible: Boolean) {
        if (visible) {
            engineBinding.pauseEngine()
            if (inventoryBinding.isBannerAdVisible()) {
                bannerHidden = true
                inventoryBinding.setBannerAdVisible(false)
            }
        } else {
            // Only a banner this listener hid is shown again, so a banner that was already off
            // stays off.
            if (bannerHidden) {
                bannerHidden = false
                inventoryBinding.setBannerAdVisible(true)
            }
            engineBinding.resumeEngine()
        }
    }

}
