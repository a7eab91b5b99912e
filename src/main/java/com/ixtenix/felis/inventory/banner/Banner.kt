package com.ixtenix.felis.inventory.banner

import android.graphics.Rect
import android.view.ViewGroup
import o.a.p2.f_2

interface Banner {
    /**
     * onFrame and onHide default to no-ops.
     */
    fun show(
        container: ViewGroup,
        onFrame: (f_2<Rect>) -> Unit = {},
        onHide: () -> Unit = {}
    )

    fun hide()

    fun align(to: Alignment)

    /**
     * Only two positions; AdjustableBannerImpl ignores alignment.
     */
    enum class Alignment {
        ALIGN_CHILD_TOP,
        ALIGN_CHILD_BOTTOM
    }
}
