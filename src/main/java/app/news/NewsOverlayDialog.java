package app.news;

import android.app.Activity;

/**
 * The auto news overlay of a NewsPlugin: closing it dismisses the news the plugin has open.
 */
public abstract class NewsOverlayDialog extends NewsOverlay {

    public final NewsPlugin news;

    public NewsOverlayDialog(NewsPlugin news, Activity activity, int containerId) {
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
