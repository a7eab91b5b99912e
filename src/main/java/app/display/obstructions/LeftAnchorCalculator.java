/*
 * Measures how far an obstruction touching the screen's left edge reaches inward; because left is
 * 0, its right coordinate is its width. Returns -1 off that edge; corner boxes touching top or
 * bottom give 0 in portrait.
 */
package app.display.obstructions;

import android.graphics.Point;
import android.graphics.Rect;

import app.config.model.Orientation;

public class LeftAnchorCalculator implements PositionCalculator {

    public LeftAnchorCalculator(ScreenConfig screenConfig) {
    }

    @Override
    public int calculate(Point screenDimensions, Orientation orientation, Rect obstructionBoundaries) {
        if(obstructionBoundaries.left != 0) {
            return -1;
        }

        if(obstructionBoundaries.top == 0){
            return orientation.isPortrait() ? 0 : obstructionBoundaries.right;
        }

        if(obstructionBoundaries.bottom == screenDimensions.y) {
            return orientation.isPortrait() ? 0 : obstructionBoundaries.right;
        }

        return obstructionBoundaries.right;
    }
}
