package com.ixtenix.system.feature

/**
 * A device feature the engine controls through getSystemFeatureController.
 */
interface SystemFeature {
    fun isSupported(): Boolean
}
