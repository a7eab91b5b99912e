package com.ixtenix.felis.inventory.mrec

import android.view.ViewGroup

/**
 * Load and show callbacks default to no-ops, so callers may omit them.
 */
interface MediumRectangle {
    /**
     * Load the MediumRectangle with listeners for loading start and end
     */
    fun load(onLoadStart: () -> Unit = {}, onLoadEnd: () -> Unit = {})

    /**
     * Shows MediumRectangle into provided container with listener for show end
     */
    fun show(view: ViewGroup, onShowEnd: () -> Unit = {})
}
