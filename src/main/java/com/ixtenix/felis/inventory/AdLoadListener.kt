package com.ixtenix.felis.inventory

import ad.core.AdEventListener

/**
 * Created per load attempt with the base that started it.
 */
internal class AdLoadListener(base: FullScreenInventoryBase) : AdEventListener
