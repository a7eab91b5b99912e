/*
 * Contract for a banner placed into a host container, with optional callbacks for its on-screen
 * rectangle flow and clicks, plus hiding and vertical alignment.
 */
package com.ixtenix.felis.inventory.banner

import android.graphics.Rect
import android.view.ViewGroup
import kotlinx.coroutines.flow.Flow

interface Banner {
    fun show(
        hostContainer: ViewGroup,
        rectFlowCallback: (Flow<Rect>?) -> Unit = {},
        clickCallback: () -> Unit = {}
    )

    fun hide()

    fun align(to: Alignment)

    enum class Alignment {
        ALIGN_CHILD_TOP,
        ALIGN_CHILD_BOTTOM
    }
}
