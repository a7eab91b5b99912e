/*
 * On every scroll, sets both arrows of its IxbeNiaManager from the first visible position. The
 * left arrow goes to half opacity and is disabled at the first item, and the right arrow at the
 * last; otherwise each is fully opaque and enabled. With 5 items these checks match positions 0
 * and 4.
 */
package ixbenia;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class NavArrowScrollListener extends RecyclerView.OnScrollListener {

    public final IxbeNiaManager owner;

    public NavArrowScrollListener(IxbeNiaManager owner) {
        this.owner = owner;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        int firstVisiblePosition = owner.getFirstVisiblePosition();
        if (firstVisiblePosition == 0) {
            owner.leftArrow.setAlpha(0.5f);
            owner.leftArrow.setEnabled(false);
        } else {
            owner.leftArrow.setAlpha(1.0f);
            owner.leftArrow.setEnabled(true);
        }

        if (firstVisiblePosition == recyclerView.getAdapter().getItemCount() - 1) {
            owner.rightArrow.setAlpha(0.5f);
            owner.rightArrow.setEnabled(false);
        } else {
            owner.rightArrow.setAlpha(1.0f);
            owner.rightArrow.setEnabled(true);
        }
    }
}
