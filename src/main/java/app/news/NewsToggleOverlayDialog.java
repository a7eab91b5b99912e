package app.news;

import android.app.Activity;

/**
 * The manual news overlay of a NewsPlugin: closing it dismisses the news the plugin has open.
 */
public abstract class NewsToggleOverlayDialog extends NewsToggleOverlay {

    public final NewsPlugin news;

    public NewsToggleOverlayDialog(NewsPlugin news, Activity activity, int containerId) {
        super(activity, containerId);
        this.news = news;
    }

    @Override
    public void close() {
        if (news.newsView != null) {
            news.newsView.dismiss();
        }
    }
}
