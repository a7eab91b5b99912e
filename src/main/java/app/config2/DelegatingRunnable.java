/*
 * Adapts a PreferenceMigrator.DownloadCallback to Runnable, so running it calls the callback's
 * onGridDownloaded on whatever thread executes it.
 */
package app.config2;


public final class DelegatingRunnable implements Runnable {
    public final PreferenceMigrator.DownloadCallback target;

    public DelegatingRunnable(PreferenceMigrator.DownloadCallback target) {
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.target.onGridDownloaded();
    }
}
