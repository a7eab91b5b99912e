package com.ixtenix.system.feature

/**
 * A device feature the engine reaches through getSystemFeatureController.
 */
interface SystemFeature {
    fun isSupported(): Boolean
}
