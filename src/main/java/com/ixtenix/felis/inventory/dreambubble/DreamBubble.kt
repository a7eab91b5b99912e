/*
 * Contract for a bubble that loads, shows inside a host ViewGroup and hides; every callback
 * defaults to a no-op.
 */
package com.ixtenix.felis.inventory.dreambubble

import android.view.ViewGroup

interface DreamBubble {
    fun load(successCallback: () -> Unit = {}, onLoadSecond: () -> Unit = {})
    fun show(hostContainer: ViewGroup, onShowFirst: () -> Unit = {}, dismissCallback: () -> Unit = {})
    fun hide()
}
