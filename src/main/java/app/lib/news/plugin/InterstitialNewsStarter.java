package app.lib.news.plugin;

import android.app.Activity;

import app.news.NewsInteractionHandler;
import app.news.NewsPanelDialog;
import app.news.NewsPlugin;
import app.news.NewsViewListener;

/**
 * Opens the interstitial news in the plugin's soft dialog.
 */
public class InterstitialNewsStarter extends NewsPanelDialog {

    public final NewsPlugin newsPlugin;

    public InterstitialNewsStarter(
            NewsPlugin newsPlugin,
            Activity activity,
            int containerId
    ) {
        super(newsPlugin, activity, containerId);
        this.newsPlugin = newsPlugin;
    }

    @Override
    public void onShow() {
        super.onShow();

        NewsPlugin plugin = newsPlugin;
        NewsInteractionHandler policy = plugin.interstitialPolicy;

        // If opening fails, the listener hears of a close first and then of the failed open.
        if (!plugin.openNews(plugin.interstitialManager, policy)) {
            NewsViewListener listener = plugin.newsListener;
            if (listener != null) {
                listener.onNewsClosed(plugin.interstitialManager);
                newsPlugin.newsListener.onNewsCanceled();
            }
        }
    }
}
