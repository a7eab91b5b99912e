package app.lib.news.plugin;

import android.app.Activity;

import app.news.NewsInteractionHandler;
import app.news.NewsOverlayDialog;
import app.news.NewsPlugin;
import app.news.NewsViewListener;

/**
 * Opens the auto news in the plugin's soft dialog.
 */
public class AutoNewsStarter extends NewsOverlayDialog {

    public final NewsPlugin newsPlugin;

    public AutoNewsStarter(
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
