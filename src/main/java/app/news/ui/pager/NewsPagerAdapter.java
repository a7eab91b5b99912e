package app.news.ui.pager;

import android.app.Activity;
import android.view.ViewGroup;

import com.ixtenix.promo.news.ui.NewsVideoView;

import app.news.NewsContext;
import app.news.NewsController;
import app.news.NewsHandler;
import app.news.NewsInteractionHandler;
import app.news.NewsMarker;
import app.news.NewsPreparerObserver;
import f.e.h.a.news.PromoNewsView;
import f.d.a.c.i2;

import java.util.List;

/**
 * Adapter for pager in view.
 */
public class NewsPagerAdapter extends j.d0.a.a implements NewsMarker {
    public static boolean pagerFlag;
    public PromoNewsView primaryView;
    public PromoNewsView secondaryView;
    public boolean active;
    public NewsController controller;
    public Activity activity;
    public List<NewsHandler> handlers;
    public NewsInteractionHandler interactionHandler;
    public NewsContext newsContext;
    public NewsPreparerObserver preparerObserver;
    public int currentPosition;

    public NewsPagerAdapter(Activity activity, NewsInteractionHandler newsInteractionHandler, NewsContext newsContext, List<NewsHandler> items, NewsPreparerObserver newsListener) {
        // pagerFlag is static, so building any adapter clears it for every instance.
        pagerFlag = false;
        this.activity = activity;
        this.handlers = items;
        this.interactionHandler = newsInteractionHandler;
        this.newsContext = newsContext;
        this.preparerObserver = newsListener;
        // Starts at -1, below every valid page index, so no page matches it until a position is
        // stored.
        this.currentPosition = -1;
    }

    // Tears down a page view and releases its video player.
    @Override
    public void a(ViewGroup viewGroup, int position, Object obj) {
        if (obj != null && (obj instanceof PromoNewsView)) {
            PromoNewsView promoNewsView = (PromoNewsView) obj;
            promoNewsView.unregisterSensors();
            NewsVideoView videoView = promoNewsView.videoView;
            if (videoView != null) {
                i2 player = videoView.player;
                if (player != null) {
                    // The player is stopped before it is released, and the field is then cleared
                    // so a second teardown of the same view skips the player.
                    player.stop();
                    videoView.player.release();
                    videoView.player = null;
                }
            }
            promoNewsView.release();
        }
    }

    // Page count; the handler list is repeated to allow endless paging.
    @Override
    public int b() {
        // For example, 3 handlers give 1500 pages, and an empty list gives 0 pages.
        return this.handlers.size() * 500;
    }
}
