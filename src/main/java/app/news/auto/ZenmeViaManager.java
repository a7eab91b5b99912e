/*
 * Decides whether a promotional news item parsed from grid JSON may be offered and when it becomes
 * ready, keeping its show history in shared preferences. initialize loads the last-shown session
 * id and time. onGridChanged parses the "pc"/"nC" object, drops items already shown on stale data
 * or with no uninstalled apps, and starts a NewsStartTask thread to prepare the creatives.
 * onNewsShown marks the item ready only when the current session differs from the one it was last
 * opened in; otherwise it parks the item in deferredNews. ZenmeViaSessionTracker writes the
 * session id, shown flag and time on open, and reset(true) erases them.
 */
package app.news.auto;

import android.content.SharedPreferences;
import android.util.Log;

import app.events.EventManager;
import app.component.ServiceLocator;
import app.links.Logger2;
import app.news.NewsContext;
import app.news.NewsData;
import app.news.NewsManager;
import app.news.NewsPreparer;
import app.news.NewsStartTask;
import app.promo.events.PromoAlreadyShownEvent;

import java.util.Date;

import org.json.JSONObject;

public class ZenmeViaManager extends NewsManager {
    /**
     * Item held back by onNewsShown because the session matched lastShownSessionId; cleared by
     * reset and when a later call marks an item ready.
     */
    public NewsContext deferredNews;
    public SharedPreferences prefs;
    /**
     * Last value applied through setPending.
     */
    public boolean pending;
    /**
     * Session in which the item was last opened; 1 is both the default and the value after
     * reset(true), so session 1 counts as already used.
     */
    public int lastShownSessionId;
    public Date lastShownTime;
    public boolean resetPrefsOnInit;

    @Override
    public void reset(boolean z) {
        // Full reset forgets the persisted history as well as the in-memory copy, so after it the
        // item can become ready in any session except session 1.
        if (z) {
            this.lastShownSessionId = 1;
            this.lastShownTime = new Date(0);
            SharedPreferences.Editor editor = this.prefs.edit();
            editor.remove("ZenmeViaManager.News.Shown");
            editor.remove("ZenmeViaManager.News.LastShownSessionId");
            editor.remove("ZenmeViaManager.News.LastShownTime");
            editor.apply();
        }
        super.reset(z);
        this.deferredNews = null;
        setPending(this.currentNews, false, true);
    }

    @Override
    public void initialize() {
        Logger2.debug("NewsManager", "Initing...");
        this.prefs = this.context.getSharedPreferences("prefs", 0);
        if (this.resetPrefsOnInit) {
            SharedPreferences.Editor editor = this.prefs.edit();
            editor.remove("ZenmeViaManager.News.Shown");
            editor.remove("ZenmeViaManager.News.LastShownSessionId");
            editor.remove("ZenmeViaManager.News.LastShownTime");
            editor.apply();
        }
        // Defaults match reset(true): session 1 and the epoch when nothing is stored.
        this.lastShownSessionId = this.prefs.getInt("ZenmeViaManager.News.LastShownSessionId", 1);
        this.lastShownTime = new Date(this.prefs.getLong("ZenmeViaManager.News.LastShownTime", new Date(0).getTime()));
        setPending(this.currentNews, true, true);
        super.initialize();
        Logger2.debugFormat("NewsManager", "Done, cache=%s, lastShownSessionId=%d, lastShownTime=%s", this.cacheDir, Integer.valueOf(this.lastShownSessionId), this.lastShownTime);
    }

    @Override
    public void onGridChanged(JSONObject jSONObject, Date date, boolean z) {
        Logger2.infoFormat("NewsManager", "Initing news data (timestamp=%s, fresh=%b)...", date, Boolean.valueOf(z));
        // Stale data is only processed when no item is loaded yet; fresh data is always processed.
        if (!z && this.currentNews != null) {
            Logger2.debug("NewsManager", "News data already inited (no fresh data)");
            return;
        }
        boolean z2 = false;
        // Stale data with the shown flag set drops the item so it is not offered again. Fresh data
        // clears the flag and continues as a new item. Example: fresh=false, no current item and
        // flag set logs PromoAlreadyShownEvent and ends in reset(false).
        if (this.prefs.getBoolean("ZenmeViaManager.News.Shown", false)) {
            if (!z) {
                Logger2.debug("NewsManager", "This news has already been shown");
                Logger2.debug("NewsEventReporter", "onNewsAlreadyShown()");
                ServiceLocator.getAnalytics().logEvent(new PromoAlreadyShownEvent("auto"));
                z2 = true;
            } else {
                SharedPreferences.Editor edit = this.prefs.edit();
                edit.remove("ZenmeViaManager.News.Shown");
                edit.apply();
            }
        }
        if (z2) {
            reset(false);
            return;
        }
        // A missing "pc" or "nC" object, or data parseNews can't turn into NewsData, leaves
        // newsData2 null and resets.
        JSONObject optJSONObject = jSONObject.optJSONObject("pc");
        NewsData newsData2 = null;
        if (optJSONObject != null) {
            newsData2 = parseNews(optJSONObject.optJSONObject("nC"));
        }
        if (newsData2 == null) {
            reset(false);
            return;
        }
        // The item is offered only when hasUninstalledApps accepts the parsed data.
        if (!hasUninstalledApps(newsData2)) {
            reset(false);
            return;
        }
        NewsPreparer preparer = new NewsPreparer();
        preparer.data = newsData2;
        preparer.listener = this.reporter;
        preparer.context = this.assetLoader;
        preparer.region = this.cacheDir;
        preparer.initHandlers();
        this.currentNews = new NewsContext(newsData2, preparer);
        // The new item starts not ready and pending, and its creatives are then prepared off the
        // calling thread by NewsStartTask.
        setReady(this.currentNews, false, true);
        setPending(this.currentNews, true, true);
        Logger2.debug("NewsManager", "News data valid: " + newsData2);
        NewsContext newsContext = this.currentNews;
        Logger2.debug("NewsManager", "Preparing news creatives...");
        new Thread(new NewsStartTask(this, newsContext)).start();
    }

    @Override
    public void showNews(NewsContext newsContext) {
        // Pending is cleared before the base class shows the item.
        setPending(newsContext, false, true);
        super.showNews(newsContext);
    }

    @Override
    public void onNewsShown(NewsContext newsContext, String str) {
        this.reporter.onNewsReady(newsContext.newsData, null);
        int sessionId = (int) ServiceLocator.getSession().getSessionId();
        // Example: with lastShownSessionId 4, session 4 defers the item and session 5 marks it
        // ready. With the default 1, session 1 defers and logs "first".
        if (sessionId == this.lastShownSessionId) {
            // News is not made ready again within the session it was last shown in
            this.deferredNews = newsContext;
            String sessionKind = this.lastShownSessionId == 1 ? "first" : "same";
            if (Logger2.isLoggingEnabled()) {
                Logger2.log(Log.INFO, "NewsManager", "Cannot set news to ready on %s session (ID=%d)", new Object[]{sessionKind, Integer.valueOf(this.lastShownSessionId)});
            }
            return;
        }
        this.deferredNews = null;
        setReady(newsContext, true, true);
    }

    /**
     * Changes pending only for the current item and only when the value differs, and returns true
     * in that case. z2 additionally fires event -24 with the new value.
     */
    public final boolean setPending(NewsContext newsContext, boolean z, boolean z2) {
        if (newsContext != this.currentNews) {
            return false;
        }
        if (z == this.pending) {
            return false;
        }
        this.pending = z;
        Logger2.verbose("NewsManager", "News set to pending: " + z);
        if (z2) {
            EventManager.getInstance().fireEvent(-24, z);
        }
        return true;
    }
}
