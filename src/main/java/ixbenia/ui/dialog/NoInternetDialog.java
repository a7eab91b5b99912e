/*
 * Dialog telling the user there is no connection; a tap on the layout's dialog view closes it.
 */
package ixbenia.ui.dialog;

import android.content.Context;

import ixbenia.IxbeNiaIds;
import ixbenia.IxbeNiaLayoutIds;

public class NoInternetDialog extends IxbeNiaDialog {

    public NoInternetDialog(Context context) {
        super(context);
        setContentView(IxbeNiaLayoutIds.gw_dialog_no_internet);
        findViewById(IxbeNiaIds.gw_no_conn_dialog_id)
                .setOnClickListener(view -> dismiss());
    }
}
