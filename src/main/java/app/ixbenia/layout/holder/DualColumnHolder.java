/*
 * Row holder that splits its item views between two column layouts found in the inflated view, and
 * clears both on refresh.
 */
package app.ixbenia.layout.holder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.ixtenix.ixbenia.configuration.GWConfiguration;

import app.ixbenia.layout.Tappable;
import ixbenia.IxbeNiaIds;
import ixbenia.offer.OfferBackend;
import ixbenia.reward.RewardController;

public class DualColumnHolder extends AbstractIxbeNiaHolder {

    public LinearLayout leftColumn;

    public LinearLayout rightColumn;

    public DualColumnHolder(@NonNull View itemView, GWConfiguration configuration, OfferBackend offerBackend, Tappable launcher, RewardController rewards) {
        super(itemView, configuration, offerBackend, launcher, rewards);
        leftColumn = itemView.findViewById(IxbeNiaIds.itemLayout1);
        rightColumn = itemView.findViewById(IxbeNiaIds.itemLayout2);
    }

    @Override
    public void refresh() {
        // Both columns are emptied so a rebound row does not keep views from its previous items.
        leftColumn.removeAllViews();
        rightColumn.removeAllViews();
    }

    @Override
    public View createItemView(View itemView, int col, int columnCount) {
        // Indexes below columnCount fill the left column and the rest fill the right. With
        // columnCount 3, cols 0 to 2 go left and 3 onward go right.
        if (col < columnCount) {
            leftColumn.addView(itemView);
        } else {
            rightColumn.addView(itemView);
        }
        return itemView;
    }
}
