/*
 * Base for the app's dialogs: applies the custom dialog style and keeps system bars hidden, both
 * before showing and whenever the dialog window regains focus.
 */
package ixbenia.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import app.links.Logger2;
import app.ui.SystemBarsController;
import ixbenia.IxbeNiaStyleIds;

public class IxbeNiaDialog extends Dialog {
    public IxbeNiaDialog(Context context) {
        super(context, IxbeNiaStyleIds.IxbeNiaCustomDialog);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            Window window = getWindow();
            SystemBarsController.hideSystemBars(window, window.getDecorView());
        }
    }

    @Override
    public void show() {
        // don't really focus
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        // Bars are hidden before super.show() so the dialog appears without them. A failed show is
        // logged, not thrown, and the not-focusable flag is cleared either way.
        Window window = getWindow();
        SystemBarsController.hideSystemBars(window, window.getDecorView());
        try {
            super.show();
        } catch (Exception e) {
            Logger2.error("GWDialog", "Failed to show dialog", e);
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }
}
