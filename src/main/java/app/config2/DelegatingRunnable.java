package app.config2;

import app.engine.helper.ClickAction;

/**
 * Runs the wrapped callback's click action, so it can be posted wherever a Runnable is expected.
 */
public final class DelegatingRunnable implements Runnable {
    public final GridManager2.DownloadCallback target;

    public DelegatingRunnable(GridManager2.DownloadCallback target) {
        this.target = target;
    }

    /**
     * The target must be a ClickAction, or the cast throws ClassCastException.
     */
    @Override // java.lang.Runnable
    public final void run() {
        ((ClickAction) this.target).perform();
    }
}
