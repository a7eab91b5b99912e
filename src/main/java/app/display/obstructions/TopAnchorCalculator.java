/*
 * Measures how far an obstruction touching the screen's top reaches down; because top is 0, its
 * bottom coordinate is its height. Returns -1 otherwise; corner boxes touching left or right give
 * 0 in landscape.
 */
package app.display.obstructions;

import android.graphics.Point;
import android.graphics.Rect;

import app.config.model.Orientation;

public class TopAnchorCalculator implements PositionCalculator {

    public TopAnchorCalculator(ScreenConfig screenConfig) {
    }

    @Override
    public int calculate(Point screenDimensions, Orientation orientation, Rect obstructionBoundaries) {
        if(obstructionBoundaries.top != 0) {
            return -1;
        }

        if(obstructionBoundaries.left == 0){
            return orientation.isPortrait() ? obstructionBoundaries.bottom : 0;
        }

        if(obstructionBoundaries.right == screenDimensions.x) {
            return orientation.isPortrait() ? obstructionBoundaries.bottom : 0;
        }

        return obstructionBoundaries.bottom;
    }
}
