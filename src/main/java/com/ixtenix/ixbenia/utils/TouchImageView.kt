/*
 * Tints the image with gw_design_close_tint while pressed and resets the filter otherwise,
 * rechecked on every drawable state change.
 */
package com.ixtenix.ixbenia.utils

import android.content.Context
import android.util.AttributeSet
import com.ixtenix.sabretooth.R.color as IxbeNiaColorIds

class TouchImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    androidx.appcompat.widget.AppCompatImageView(context, attrs) {

    override fun drawableStateChanged() {
        super.drawableStateChanged()

        val drawableState = drawableState
        // Stays -1 when state_pressed is absent from the current state set.
        var statePressedIdx = -1
        var i = 0
        val len: Int = drawableState.size
        while (i < len) {
            if (android.R.attr.state_pressed == drawableState[i]) {
                statePressedIdx = i
                break
            }
            i++
        }
        if (statePressedIdx < 0) {
            // Colour 0 is used as the not-pressed filter.
            setColorFilter(0)
        } else {
            setColorFilter(resources.getColor(IxbeNiaColorIds.gw_design_close_tint))
        }
    }
}
