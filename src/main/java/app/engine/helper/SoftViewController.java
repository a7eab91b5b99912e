/*
 * Holds the engine's soft view state: the activity, engine, messenger and a placeholder handler
 * created at construction. isSoftPaused reports the dialogShown flag, and getBackPressHandler
 * returns the placeholder as a SoftViewHandler. Resume and pause events are accepted but do
 * nothing.
 */
package app.engine.helper;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.ixtenix.engine.messaging.EngineMessenger;

import app.events.IxbeNiaEventListener;
import app.interstitial2.InterstitialViewHelper;
import app.softview.SoftView;
import app.ui.DialogController;

public class SoftViewController implements IxbeNiaEventListener {
    public EngineMessenger messenger;
    public DialogController focusListener;
    public Activity activity;
    public EngineHelper engineHelper;
    public boolean muted;
    public Dialog dialog;
    public InterstitialViewHelper placeholderView;
    public SoftView softView;
    public View dialogView;
    public boolean dialogShown;
    public SoftView.Listener listener;



    public SoftViewController(Activity activity, EngineHelper engineHelper, EngineMessenger messenger) {

        this.activity = activity;

        this.engineHelper = engineHelper;
        this.messenger = messenger;
        // Always a SoftViewHandler, which is what lets getBackPressHandler cast the field back;
        // assigning another InterstitialViewHelper subtype would break that cast.
        placeholderView = new SoftViewHandler(this, activity,  R.id.softViewPlaceholder);

    }


    /** Soft-paused while the soft view dialog is shown. */
    public boolean isSoftPaused() {
        return dialogShown;
    }

    /** Back goes to the soft view while it is shown. */
    public SoftViewHandler getBackPressHandler() {
        return (SoftViewHandler) placeholderView;
    }

    @Override
    public void onEvent(int id, Object param) {
        switch (id) {
            // main activity paused
            case -2:
                break;
            // main activity resumed
            case -1: {

                break;
            }
            default:
                // Ids other than resume (-1) and pause (-2) throw, so this object must only
                // receive those two events.
                throw new IllegalStateException("Unhandled event in AudioManager: " + id);
        }

    }

}
