package app.news;

import android.app.Activity;

/**
 * The interstitial news overlay of a NewsPlugin: closing it dismisses the news the plugin has open.
 */
public abstract class NewsPanelDialog extends NewsPanel {

    public final NewsPlugin news;

    public NewsPanelDialog(NewsPlugin news, Activity activity, int containerId) {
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
