package com.ixtenix.felis.inventory

import ad.core.AdRequestListener

/**
 * Created per show call with the base whose showAd receives it.
 */
internal class AdShowListener(base: FullScreenInventoryBase) : AdRequestListener
