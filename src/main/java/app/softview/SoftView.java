package app.softview;

/**
 * A view shown over the engine in the soft view dialog (layout soft_view_placeholder).
 */
public interface SoftView {

    /**
     * Hides the view; the controller then dismisses the dialog that holds it.
     */
    void hide();

    /**
     * Told once the soft view dialog has been dismissed.
     */
    interface Listener {
        void onDialogClosed();
    }
}
