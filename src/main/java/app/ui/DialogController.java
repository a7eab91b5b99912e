package app.ui;

import android.app.Dialog;

/**
 * Keeps onShow and onHide paired through the shown flag, so each runs only on a change of state.
 */
public abstract class DialogController {
    public Dialog dialog;
    public boolean shown = false;

    public void show() {

        // avoid showing twice
        if (this.shown) {
            return;
        }

        // shown is set after onShow, so an exception leaves it false.
        onShow();

        this.shown = true;
    }

    public boolean isShown() {
        // shown is only set by {@link #show()} and {@link #hide()}
        if (!this.shown) {
            return false;
        }

        // check whether the dialog is actually visible
        return isVisibleNow();
    }

    public void hide() {

        // when the view is not shown (#onShow() wasn't called) then avoid hiding
        if (!this.shown) {
            return;
        }

        onHide();

        this.shown = false;
    }

    /**
     * Cancels showing; like close, by default that is hiding it.
     */
    public void cancel() {
        hide();
    }

    /**
     * Closes what this controller shows; by default that is hiding it.
     */
    public void close() {
        hide();
    }

    public abstract void onShow();

    public abstract void onHide();

    public abstract boolean isVisibleNow();
}
