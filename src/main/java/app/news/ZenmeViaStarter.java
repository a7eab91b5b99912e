/*
 * Manual-news toggle overlay: when shown, it copies its visibility and label into the manual
 * policy and opens the plugin's manual news. If opening fails, the listener is told the news
 * closed and was canceled.
 */
package app.news;

import android.app.Activity;

public class ZenmeViaStarter extends NewsToggleOverlayDialog {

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
        NewsInteractionHandler policy = plugin.manualPolicy;
        // dirty follows visible: the policy's reports carry the placement, and onNewsClosed delays
        // the listener by 250 ms.
        policy.dirty = visible;
        // The label becomes the policy's pending URL for this opening.
        policy.pendingUrl = label;

        // openNews returns false when placementNews is missing or not ready, or when building the
        // page fails.
        if (!plugin.openNews(plugin.placementNews, policy)) {
            NewsViewListener listener = plugin.newsListener;
            if (listener != null) {
                listener.onNewsClosed(plugin.placementNews);
                newsPlugin.newsListener.onNewsCanceled();
            }
        }
    }
}
