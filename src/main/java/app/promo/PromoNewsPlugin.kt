/*
 * Sends promo news requests to ad inventory when an ad unit is available, and otherwise to the
 * legacy manager. It reports state back to the engine as string messages. initNews preloads the
 * app-open and rewarded units. Opening either one shows its ad, and the rewarded path then reloads
 * the manual news button. Members not overridden here go straight to the legacy manager by
 * delegation.
 */
package app.promo

import f.e.d.m.inventory.AdInventories
import com.ixtenix.engine.inventory.InventoryBinding
import com.ixtenix.engine.messaging.EngineMessenger
import org.json.JSONObject

class PromoNewsPlugin(
    private val engineMessenger: EngineMessenger,
    private val legacyPromoNewsManager: LegacyPromoNewsManager,
    private val inventory: AdInventories
) :
    InventoryBinding.PromoNewsBinding by legacyPromoNewsManager {
    /**
     * Sends SetNewsClosed before the reload, so the news closed flag is set before the new button
     * state arrives.
     */
    fun loadManualNewsButton() {
        engineMessenger.sendMessage(
            "PromoNewsPlugin",
            "SetNewsClosed",
            "true"
        )

        inventory.rewardedVideo.load({
            // The placement name is read inside the load callback, after loading finishes.
            val id = inventory.rewardedVideo.getPlacementName()

            val result = JSONObject()
            // When the name is null, the button gets an empty image and is reported not ready
            // below.
            result.put("img", id ?: "")

            engineMessenger.sendMessage(
                "PromoNewsPlugin",
                "UpdateManualNewsButton",
                result.toString()
            )
            engineMessenger.sendMessage(
                "PromoNewsPlugin",
                "SetManualNewsReady",
                if (id != null) "true" else "false"
            )
        })
    }

    override fun initNews() {
        if (inventory.appOpen.isAvailable()) {
            inventory.appOpen.load({
                // SetNewsReady reports the app-open load outcome: true on success, false from the
                // failure callback.
                engineMessenger.sendMessage("PromoNewsPlugin", "SetNewsReady", true.toString())
            }, {
                engineMessenger.sendMessage("PromoNewsPlugin", "SetNewsReady", false.toString())
            })
        }

        if (inventory.rewardedVideo.isAvailable()) {
            loadManualNewsButton()
        }

        // The legacy init always runs, even when ad units were loaded above.
        legacyPromoNewsManager.initNews()
    }

    override fun openManualNews() {
        if (inventory.rewardedVideo.isAvailable()) {
            inventory.rewardedVideo.show({
                // Reloads after showing so the manual button is ready again for the next open.
                loadManualNewsButton()
            }, noFillCallback = {
                engineMessenger.sendMessage("PromoNewsPlugin", "_NativeDialogCancelled", "")
                loadManualNewsButton()
            })
        } else {
            // Without a rewarded unit, the legacy manager handles the open instead.
            legacyPromoNewsManager.openManualNews()
        }
    }

    override fun openZenmeVia() {
        if (inventory.appOpen.isAvailable()) {
            inventory.appOpen.show(
                {
                    // After the app-open ad is shown, news is marked not ready.
                    engineMessenger.sendMessage("PromoNewsPlugin", "SetNewsReady", false.toString())
                },
                noFillCallback = {
                    engineMessenger.sendMessage("PromoNewsPlugin", "_NativeDialogCancelled", "")
                    engineMessenger.sendMessage("PromoNewsPlugin", "SetNewsReady", false.toString())
                }
            )
        } else {
            // Without an app-open unit, the legacy manager opens the news.
            legacyPromoNewsManager.openZenmeVia()
        }
    }
}
