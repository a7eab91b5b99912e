package com.ixtenix.felis.inventory

import ad.core.AdEventListener

/**
 * Created per load attempt with the base that started it.
 */
internal class AdLoadListener(private val base: FullScreenInventoryBase) : AdEventListener {

    override fun onAdLoaded() = base.adLoaded()

    override fun onAdLoadFailed() = base.adLoadFailed()
}
