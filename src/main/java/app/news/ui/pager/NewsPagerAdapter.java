/*
 * ViewPager adapter that pages endlessly over a list of NewsHandlers. It builds a PromoNewsView
 * for each page from the news_page layout and tears it down, with its sensors and ExoPlayer, when
 * the pager drops it. Each page's key object is its PromoNewsView, matched to views through its
 * container. setPrimaryItem tracks the visible page and tells the old and new pages about the
 * change. The activity, interaction handler, news context and preparer observer passed to the
 * constructor go into every page.
 */
package app.news.ui.pager;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.ixtenix.promo.news.ui.NewsVideoView;

import app.news.NewsContext;
import app.news.NewsHandler;
import app.news.NewsInteractionHandler;
import app.news.NewsMarker;
import app.news.NewsPreparerObserver;
import f.e.h.a.news.NewsPromoController;
import f.e.h.a.news.PromoNewsView;
import com.google.android.exoplayer2.ExoPlayer;
import com.ixtenix.sabretooth.R;

import java.util.List;

/**
 * Adapter for pager in view.
 */
public class NewsPagerAdapter extends PagerAdapter implements NewsMarker {
    public static boolean initialized;
    /**
     * Page last reported visible; null until the pager first sets one.
     */
    public PromoNewsView primaryItem;
    public PromoNewsView secondaryItem;
    /**
     * Copied into each new page's landscape flag when it is created.
     */
    public boolean detached;
    public NewsPromoController holder;
    public Activity activity;
    public List<NewsHandler> items;
    public NewsInteractionHandler interactionHandler;
    public NewsContext newsContext;
    public NewsPreparerObserver preparerObserver;
    /**
     * Position of primaryItem; -1 until the first setPrimaryItem.
     */
    public int currentPosition;

    public NewsPagerAdapter(Activity activity, NewsInteractionHandler newsInteractionHandler, NewsContext newsContext, List<NewsHandler> items, NewsPreparerObserver newsListener) {
        // initialized is static, so building any adapter clears it for every instance.
        initialized = false;
        this.activity = activity;
        this.items = items;
        this.interactionHandler = newsInteractionHandler;
        this.newsContext = newsContext;
        this.preparerObserver = newsListener;
        this.currentPosition = -1;
    }

    // Tears down a page view and releases its video player.
    @Override
    public void destroyItem(ViewGroup viewGroup, int position, Object obj) {
        // Only PromoNewsView keys are torn down, and the container leaves the pager before the
        // view's resources are released.
        if (obj != null && (obj instanceof PromoNewsView)) {
            PromoNewsView promoNewsView = (PromoNewsView) obj;
            viewGroup.removeView(promoNewsView.container);
            promoNewsView.unregisterSensors();
            NewsVideoView videoView = promoNewsView.videoView;
            if (videoView != null) {
                ExoPlayer player = videoView.player;
                // The player is stopped, released, then cleared from the view so the view holds no
                // released instance.
                if (player != null) {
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
    public int getCount() {
        // Example: 3 handlers give 1500 pages, and page 1001 maps to handler 1001 % 3 = 2. An
        // empty list gives zero pages.
        return this.items.size() * 500;
    }

    /**
     * Builds the page of the handler at position (the list repeats), binds its views and starts
     * showing its creative.
     */
    @Override
    public Object instantiateItem(ViewGroup viewGroup, int position) {
        NewsHandler handler = items.get(position % items.size());
        PromoNewsView page = new PromoNewsView(activity, interactionHandler, newsContext, handler, preparerObserver);
        page.host = this;
        page.landscape = detached;
        // Inflated with attachToRoot false and then added explicitly, so the container is the
        // page's root view, as isViewFromObject expects.
        page.container = (ViewGroup) activity.getLayoutInflater().inflate(R.layout.news_page, viewGroup, false);
        page.image = page.container.findViewById(R.id.news_image);
        page.overlayImage = page.container.findViewById(R.id.news_overlay_image);
        page.button = page.container.findViewById(R.id.news_button);
        page.progressBar = page.container.findViewById(R.id.news_progress);
        page.gestureDetector = new GestureDetector(activity, page.new TapListener());
        // Touches on the container are handed to the page's onTouch2.
        page.container.setOnTouchListener(page::onTouch2);
        viewGroup.addView(page.container);
        page.initVideo();
        page.applyWhenReady(page.image, handler.backgroundImage, false);
        return page;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return obj instanceof PromoNewsView && ((PromoNewsView) obj).container == view;
    }

    /**
     * The page on screen is told it became visible, the one before it that it is hidden.
     */
    @Override
    public void setPrimaryItem(ViewGroup viewGroup, int position, Object obj) {
        PromoNewsView page = (PromoNewsView) obj;
        // The pager may report the same page repeatedly; this identity check limits visibility
        // callbacks to real changes.
        if (page == primaryItem) {
            return;
        }
        if (primaryItem != null) {
            primaryItem.onVisibilityChanged(false);
        }
        primaryItem = page;
        currentPosition = position;
        page.onVisibilityChanged(true);
    }
}
