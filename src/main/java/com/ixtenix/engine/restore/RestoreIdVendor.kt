package com.ixtenix.engine.restore

/**
 * The regional store's vendor id that China builds add to the restore id; its vendor SDK sets it.
 */
object RestoreIdVendor {
    @JvmField
    var vendorId: String? = null
}
