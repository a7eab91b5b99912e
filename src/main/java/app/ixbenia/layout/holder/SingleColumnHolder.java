/*
 * Row holder that places every item view directly inside its own item view, which must be a
 * ViewGroup.
 */
package app.ixbenia.layout.holder;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.ixtenix.ixbenia.configuration.GWConfiguration;

import app.ixbenia.layout.Tappable;
import ixbenia.offer.OfferBackend;
import ixbenia.reward.RewardController;

public class SingleColumnHolder extends AbstractIxbeNiaHolder {

    public SingleColumnHolder(@NonNull View itemView, GWConfiguration configuration, OfferBackend offerBackend, Tappable launcher, RewardController rewards) {
        super(itemView, configuration, offerBackend, launcher, rewards);
    }

    @Override
    public void refresh(){
        ((ViewGroup)itemView).removeAllViews();
    }

    @Override
    public View createItemView(View itemView, int col, int columnCount) {
        ((ViewGroup)this.itemView).addView(itemView);
        return itemView;
    }
}
