package app.news;

import android.content.Context;

import app.component.ServiceLocator;
import app.events.EventManager;
import app.links.ImageCache;
import app.links.Logger2;
import promo.image.cache.HandlerRegistry;
import app.promo.events.PromoDataErrorEvent;
import app.promo.events.PromoErrorDetailsEvent;
import lib.common.StringUtils;

import java.io.File;
import java.util.Date;

import org.json.JSONObject;

/**
 * Tracks the current news context and the ready flag. Subclasses decide in onGridChanged how a new
 * grid is used.
 */
public abstract class NewsManager implements NewsDateCallback {
    private static final String TAG = "NewsManager";

    public Context context;
    public HandlerRegistry assetLoader;
    public NewsEventReporter reporter;
    public NewsGridDataProxy gridProxy;
    public NewsDataParser2 parser;
    public String cacheDir;
    public boolean ready;
    public NewsContext currentNews;

    @Override
    public void onGridLoaded(JSONObject json, Date ts, boolean isStale) {
        onGridChanged(json, ts, isStale);
    }

    /**
     * currentNews is cleared first so that setReady(null, ...) passes its identity check and
     * forces ready to false.
     */
    public void reset(boolean clearCache) {
        if (clearCache) {
            try {
                ImageCache.deleteRecursively(getCacheDir());
            } catch (Exception e) {
                // A failed delete is only logged, and the reset continues.
                Logger2.warnFormat(TAG, "Cannot delete cache: '%s'", getCacheDir(), e);
            }
        }
        currentNews = null;
        setReady(null, false, true);
    }

    public String getCacheDir() {
        return new File(context.getFilesDir().getPath(), "promocreatives").getPath();
    }

    public abstract void onGridChanged(JSONObject json, Date ts, boolean isStale);

    public void initialize() {
        cacheDir = getCacheDir();
        NewsEventReporter localReporter = reporter;
        NewsDataParser2 localParser = parser;
        // The reporter is registered before any grid is parsed, so parse errors from the replay
        // below are reported.
        synchronized (localParser.listeners) {
            localParser.listeners.add(localReporter);
        }
        // When gridReady is set, cached creatives are deleted and ready cleared before the current
        // grid is applied.
        if (gridProxy.gridReady) reset(true);
        if (gridProxy.gridJson != null) {
            onGridChanged(gridProxy.gridJson, gridProxy.gridTimestamp, gridProxy.gridStale);
        }
        NewsGridDataProxy localGridProxy = gridProxy;
        // Added after the replay, so the grid already held is handled once here rather than
        // through a callback.
        synchronized (localGridProxy.listeners) {
            localGridProxy.listeners.add(this);
        }
    }

    public final void reportError(String logTag) {
        if (Boolean.TRUE.equals(ServiceLocator.getAnalytics().isGroupEnabled("promo-error"))) {
            ServiceLocator.getAnalytics().logEvent(new PromoDataErrorEvent(logTag, ""));
            // With both flags on, gridProxy.gridJson must be non-null.
            if (Boolean.TRUE.equals(ServiceLocator.getAnalytics().isGroupEnabled("promo-error-details")))
                ServiceLocator.getAnalytics().logEvent(new PromoErrorDetailsEvent(logTag, "", gridProxy.gridJson.toString()));
        }
    }

    public void showNews(NewsContext newsContext) {
        if (!isCurrent(newsContext))
            return;
        // With no handlers, the error is reported and ready stays unchanged.
        if (newsContext.preparer.handlers.size() == 0) {
            Logger2.debug(TAG, "News not ready to show: no valid creatives: '%s'", newsContext);
            reportError("no-valid-creatives");
            return;
        }
        Logger2.debug(TAG, "News ready to show: '%s'", newsContext);
        onNewsShown(newsContext, null);
    }

    public void onNewsShown(NewsContext newsContext, String adProviderName) {
        // The provider name is not passed on; the reporter always receives null.
        reporter.onNewsReady(newsContext.newsData, null);
        setReady(newsContext, true, true);
    }

    public NewsData parseNews(JSONObject json) {
        if (json == null) {
            Logger2.error(TAG, "No news data");
            reportError("data-missing");
            return null;
        }
        return parser.parse(json);
    }

    public boolean setReady(NewsContext newsContext, boolean isReady, boolean cancelled) {
        // Compared by identity: only the current context, or null when there is none, may change
        // the flag. Repeating the same value returns false and posts nothing.
        if (newsContext != currentNews)
            return false;
        if (isReady == ready)
            return false;
        ready = isReady;
        Logger2.notice(TAG, "News set to ready: '%s'", isReady);
        if (cancelled) {
            // Posted only when cancelled is true. Both callers here pass true.
            EventManager.getInstance().postEvent(-23, isReady);
        }
        return true;
    }

    /**
     * A creative image of the open news could not be shown; the fallback image took its place.
     */
    public void onLoadFailed(NewsContext newsContext) {
        Logger2.warn(TAG, "News creative loading failed: '%s'", newsContext);
    }

    public boolean isCurrent(NewsContext newsContext) {
        if (currentNews == null) {
            Logger2.info(TAG, "Old news context. No current news");
            return false;
        }
        if (newsContext != currentNews) {
            Logger2.info(TAG, "Old news context. Another news is on way");
            return false;
        }
        return true;
    }

    /**
     * check whether news contains advertising company app
     * @return true if there are creatives left in creative list
     *  false otherwise (e.g. nothing in the array or all advertising apps are already installed)
     */
    public boolean hasUninstalledApps(NewsData newsData) {
        int skipped = 0;

        // creatives must be non-null, and every entry must be a NewsCreativeData or the cast
        // throws ClassCastException.
        for (int i = 0; i < newsData.creatives.size(); i++) {
            NewsCreativeData dataItem = (NewsCreativeData) newsData.creatives.get(i);
            if (StringUtils.isNotEmpty(dataItem.advertisedAppId)) {
                if (ImageCache.isAppInstalled(context, dataItem.advertisedAppId)) {
                    Logger2.debug(TAG, "Advertised app '%s' is already installed ", dataItem.advertisedAppId);
                    // Installed entries are marked in place, not removed.
                    dataItem.advertisedAppInstalled = true;
                    skipped++;
                }
            }
        }

        // Creatives without an app id are never counted, so any such creative makes this true. An
        // empty list gives 0 == 0 and returns false.
        if (newsData.creatives.size() == skipped) {
            Logger2.warn(TAG, "All advertised apps are already installed");
            return false;
        }
        return true;
    }
}
