/*
 * Adapts an InterstitialViewHelper to act on a shared SoftViewController. Dismissal hides the soft
 * view, dismisses the dialog, clears the controller's dialog state and notifies its listener. A
 * back press reuses that path, and a failed display sends _NativeDialogCancelled to the engine.
 */
package app.engine.helper;

import android.app.Activity;

import app.interstitial2.InterstitialViewHelper;
import app.links.Logger2;
import app.softview.SoftView;

public class SoftViewHandler extends InterstitialViewHelper {

    public final SoftViewController controller;

    public SoftViewHandler(SoftViewController controller,
                           Activity activity,
                           int interstitialId) {
        super(activity, interstitialId);
        this.controller = controller;
    }

    @Override
    public void dismissInterstitial() {
        SoftViewController controller = this.controller;
        Logger2.logFormatted("SoftViewHandler", "id: %s", -7);
        // Tear down the soft view and its dialog, if both are present
        SoftView softView = controller.softView;
        if (softView != null && controller.dialog != null) {
            softView.hide();
            // A failing dismiss is only printed, so the controller state is still reset and the
            // listener is still told.
            try {
                controller.dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // With dialog set to null, a second dismissal or back press does nothing, since both
            // check for a null dialog first.
            controller.dialog = null;
            controller.dialogView = null;
            controller.dialogShown = false;
            controller.listener.onDialogClosed();
        }
    }

    /** Back closes the soft view and its dialog when both are there; true when it did. */
    public boolean handleBackPress() {
        if (controller.softView == null || controller.dialog == null) {
            return false;
        }
        dismissInterstitial();
        return true;
    }

    @Override
    public void onDisplayFailed() {
        controller.messenger.sendEvent("_NativeDialogCancelled", "");
    }
}
