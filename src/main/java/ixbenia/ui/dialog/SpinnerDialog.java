/*
 * Busy dialog with only a spinner layout; PromoOfferTask dismisses it when done.
 */
package ixbenia.ui.dialog;

import android.content.Context;

import ixbenia.IxbeNiaLayoutIds;

public class SpinnerDialog extends IxbeNiaDialog {
    public SpinnerDialog(Context context) {
        super(context);
        setContentView(IxbeNiaLayoutIds.gw_dialog_spinner);
    }
}
