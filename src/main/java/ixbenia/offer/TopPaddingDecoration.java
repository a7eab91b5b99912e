/*
 * RecyclerView decoration that gives the first adapter item a fixed top offset, and every other
 * item offsets equal to its own padding.
 */
package ixbenia.offer;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class TopPaddingDecoration extends RecyclerView.ItemDecoration {
    public final int paddingTop;

    public TopPaddingDecoration(int paddingTop) {
        this.paddingTop = paddingTop;
    }

    @Override
    public void getItemOffsets(Rect outRect,
                               View view,
                               RecyclerView parent,
                               RecyclerView.State state) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        lp.getViewAdapterPosition();
        // Reset first so that the early return below leaves zero offsets for an item without an
        // adapter position (-1).
        outRect.set(0,0,0,0);
        RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
        int adapterPosition = holder != null ? holder.getAdapterPosition(): -1;
        if (adapterPosition == -1) return;
        if (adapterPosition == 0) {
            // The first item gets its top padding through outRect, so a recycled view keeps none.
            outRect.top = paddingTop;
        } else {
            // Other items get offsets equal to the view's own padding, so that space appears both
            // as padding and as decoration.
            outRect.set(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
        }
    }
}
