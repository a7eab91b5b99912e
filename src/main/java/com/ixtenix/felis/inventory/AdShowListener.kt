package com.ixtenix.felis.inventory

import ad.core.AdRequestListener
import com.ixtenix.inventory.api.core.AdUnits

/**
 * Created per show call with the base whose showAd receives it.
 */
internal class AdShowListener(private val base: FullScreenInventoryBase) : AdRequestListener {

    override fun onAdShown(adUnit: AdUnits?, adProviderId: String, params: Map<String, String>) =
        base.adShown(adUnit, adProviderId, params)

    override fun onAdShowFailed(adProviderId: String) = base.adShowFailed(adProviderId)

    override fun onAdClosed(adProviderId: String, isAvailable: Boolean) = base.adDismissed(adProviderId, isAvailable)
}
