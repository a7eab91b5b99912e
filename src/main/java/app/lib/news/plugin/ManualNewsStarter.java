package app.lib.news.plugin;

import android.app.Activity;

import app.news.NewsInteractionHandler;
import app.news.NewsPlugin;
import app.news.NewsToggleOverlayDialog;
import app.news.NewsViewListener;

/**
 * Opens the manual news (on a placement when label is set) in the plugin's soft dialog.
 */
public class ManualNewsStarter extends NewsToggleOverlayDialog {

    public final NewsPlugin newsPlugin;

    public ManualNewsStarter(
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
        NewsInteractionHandler policy = plugin.manualPolicy;
        // closeDelayed follows visible, which makes onNewsClosed delay the listener by 250 ms.
        policy.closeDelayed = visible;
        policy.pendingUrl = label;

        // If opening fails, the listener hears of a close first and then of the failed open.
        if (!plugin.openNews(plugin.placementNews, policy)) {
            NewsViewListener listener = plugin.newsListener;
            if (listener != null) {
                listener.onNewsClosed(plugin.placementNews);
                newsPlugin.newsListener.onNewsCanceled();
            }
        }
    }
}
