/*
 * Measures how far a screen obstruction reaches in from one edge; the shown implementations return
 * -1 when it misses their edge.
 */
package app.display.obstructions;

import android.graphics.Point;
import android.graphics.Rect;

import app.config.model.Orientation;

public interface PositionCalculator {
    int calculate(final Point screenDimensions,
                  final Orientation orientation,
                  final Rect obstructionBoundaries);
}
