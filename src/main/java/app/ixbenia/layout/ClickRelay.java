/*
 * Passes a click on whatever view this listener is attached to on as a programmatic click on the
 * holder's offer button.
 */
package app.ixbenia.layout;

import android.view.View;

import app.ixbenia.layout.holder.ExternalOfferHolder;

public final class ClickRelay implements android.view.View.OnClickListener {
    
    public final ExternalOfferHolder holder;
    
    public ClickRelay(ExternalOfferHolder eoh) { holder = eoh; }
    
    @Override
    public final void onClick(android.view.View v) {
        holder.offerButton.performClick();
    }
}
