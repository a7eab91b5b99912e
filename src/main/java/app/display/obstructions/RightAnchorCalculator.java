/*
 * Measures how far an obstruction touching the screen's right edge reaches inward, as its width,
 * and returns -1 off that edge; corner boxes touching top or bottom count only in landscape.
 */
package app.display.obstructions;

import android.graphics.Point;
import android.graphics.Rect;

import app.config.model.Orientation;

public class RightAnchorCalculator implements PositionCalculator {

    public RightAnchorCalculator(ScreenConfig screenConfig) {
    }

    @Override
    public int calculate(Point screenDimensions, Orientation orientation, Rect obstructionBoundaries) {
        if(obstructionBoundaries.right != screenDimensions.x) {
            return -1;
        }

        if(obstructionBoundaries.top == 0){
            // E.g. on a screen 1080 wide, box (980,0,1080,80) sits in the top corner: 0 in
            // portrait, 100 in landscape.
            return orientation.isPortrait() ? 0 : obstructionBoundaries.right - obstructionBoundaries.left;
        }

        if(obstructionBoundaries.bottom == screenDimensions.y) {
            return orientation.isPortrait() ? 0 : obstructionBoundaries.right - obstructionBoundaries.left;
        }

        return obstructionBoundaries.right - obstructionBoundaries.left;
    }
}
