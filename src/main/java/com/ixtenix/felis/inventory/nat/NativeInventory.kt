package com.ixtenix.felis.inventory.nat

import android.view.View

/**
 * Load callbacks default to no-ops. The shown, click and close callbacks receive the ad unit id,
 * so one handler set can serve several units.
 */
interface NativeInventory {

    /**
     * Initializes the inventory with its shown, click and close callbacks
     * and the views to fill, keyed by name.
     */
    fun initialize(
        inShownCallback: (adUnitId: String, shouldKeepLoadingScreen: Boolean) -> Unit,
        onClickCallback: (adUnitId: String) -> Unit,
        onCloseCallback: (adUnitId: String) -> Unit,
        map: Map<String, View>,
    )

    /**
     * Will start preloading native ad content
     */
    fun load(onLoadStart: () -> Unit = {}, onLoadEnd: () -> Unit = {})

    /**
     * Will explicitly close the ad that was previously shown
     */
    fun close()
}
