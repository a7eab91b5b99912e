package app.news;

import android.app.Activity;

/**
 * Opens the auto news in the plugin's soft dialog.
 */
public class ZenmeViaStarter extends NewsOverlayDialog {

    public final NewsPlugin newsPlugin;

    public ZenmeViaStarter(
            NewsPlugin newsPlugin,
            Activity activity,
            int labelRes
    ) {
        super(newsPlugin, activity, labelRes);
        this.newsPlugin = newsPlugin;
    }

    @Override
    public void onShow() {
        super.onShow();

        NewsPlugin plugin = newsPlugin;
        NewsInteractionHandler policy = plugin.sessionTracker;

        // If opening fails, the listener hears of a close first and then of the failed open.
        if (!plugin.openNews(plugin.newsItem, policy)) {
            NewsViewListener listener = plugin.newsListener;
            if (listener != null) {
                listener.onNewsClosed(plugin.newsItem);
                newsPlugin.newsListener.onNewsCanceled();
            }
        }
    }
}
