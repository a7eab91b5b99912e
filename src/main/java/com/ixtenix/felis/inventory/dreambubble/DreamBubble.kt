package com.ixtenix.felis.inventory.dreambubble

import android.view.ViewGroup

interface DreamBubble {
    /**
     * Both callbacks default to no-ops, so callers may omit either.
     */
    fun load(onLoadFirst: () -> Unit = {}, onLoadSecond: () -> Unit = {})
    fun show(rootView: ViewGroup, onShowFirst: () -> Unit = {}, onShowSecond: () -> Unit = {})
    fun hide()
}
