/*
 * Snaps a horizontal list after a fling by choosing a completely visible item from the fling speed
 * instead of LinearSnapHelper's own distance-based target. Returning NO_POSITION tells the snap
 * helper that no target was picked.
 */
package app.ixbenia.layout;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class GallerySnapper extends LinearSnapHelper {

    @SuppressWarnings("all")
    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        if (!(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)) {
            return RecyclerView.NO_POSITION;
        }

        View currentView = findSnapView(layoutManager);
        if (currentView == null) {
            return RecyclerView.NO_POSITION;
        }

        LinearLayoutManager myLayoutManager = (LinearLayoutManager) layoutManager;

        final int firstVisibleView = myLayoutManager.findFirstCompletelyVisibleItemPosition();
        final int lastVisibleView = myLayoutManager.findLastCompletelyVisibleItemPosition();

        int currentPosition = layoutManager.getPosition(currentView);

        int targetPosition;

        // Only rightward flings faster than 400 go to the last completely visible item. Exactly
        // 400 keeps the snap view's position, and anything lower, including every leftward
        // (negative) fling, goes to the first. Example: with items 3 to 5 fully visible, velocityX
        // 1200 gives 5 and -800 gives 3.
        if (velocityX > 400) {
            targetPosition = lastVisibleView;
        } else if (velocityX == 400) {
            targetPosition = currentPosition;
        } else {
            targetPosition = firstVisibleView;
        }

        if (targetPosition == RecyclerView.NO_POSITION) {
            return RecyclerView.NO_POSITION;
        }

        return targetPosition;
    }
}
