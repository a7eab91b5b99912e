/*
 * Describes one obstructed screen region as an Android Rect, together with whether that region is
 * transparent.
 */
package app.config.model

import android.graphics.Rect

data class DisplayObstructionArea constructor(
    val rect: Rect,
    val transparent: Boolean
) {
    override fun toString(): String {
        return "DisplayObstructionArea(rect=$rect, isTransparent=$transparent)"
    }
}
