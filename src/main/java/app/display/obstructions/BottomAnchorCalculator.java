/*
 * Measures how far an obstruction touching the screen's bottom edge reaches upward, as its height,
 * and returns -1 off that edge; a box also touching the left or right edge counts only in
 * portrait.
 */
package app.display.obstructions;

import android.graphics.Point;
import android.graphics.Rect;

import app.config.model.Orientation;

public class BottomAnchorCalculator implements PositionCalculator {

    public BottomAnchorCalculator(ScreenConfig screenConfig) {
    }

    @Override
    public int calculate(Point screenDimensions, Orientation orientation, Rect obstructionBoundaries) {
        if(obstructionBoundaries.bottom != screenDimensions.y) {
            return -1;
        }

        if(obstructionBoundaries.left == 0){
            // E.g. on a 1080x2340 screen, box (0,2250,1080,2340) gives 90 in portrait and 0 in
            // landscape.
            return orientation.isPortrait() ? obstructionBoundaries.bottom - obstructionBoundaries.top : 0;
        }

        if(obstructionBoundaries.right == screenDimensions.x) {
            return orientation.isPortrait() ? obstructionBoundaries.bottom - obstructionBoundaries.top : 0;
        }

        return obstructionBoundaries.bottom - obstructionBoundaries.top;
    }
}
