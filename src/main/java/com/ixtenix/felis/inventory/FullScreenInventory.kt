/*
 * Contract for a full-screen inventory loaded with a Context: callers check isAvailable, load it
 * with callbacks, and show it, getting a Boolean back.
 */
package com.ixtenix.felis.inventory

import android.content.Context
import felis.callback.Loader

interface FullScreenInventory : Loader<Context> {

    /**
     * Signals whether inventory is available for displaying contents
     */
    fun isAvailable() : Boolean

    /**
     * Every callback defaults to a no-op, so callers pass only those they need.
     */
    fun show(
        onString: (String) -> Unit = { _ -> },
        successCallback: (String, Boolean) -> Unit = { _, _ -> },
        noFillCallback: (String) -> Unit = {},
    ): Boolean
    fun load(
        onLoad: () -> Unit = {},
        onError: () -> Unit = {},
    )
}
