/*
 * Manages manual news. On each grid change it parses the "gC" config inside "pc", resets when
 * nothing usable comes out, and builds a ManualContext with a creative preparer plus a button
 * preparer for creatives whose advertised app is not installed. Open count, last shown position
 * and button impressions live in SharedPreferences: fresh data clears them and stale data restores
 * them. The new context becomes current, then creatives and button images are prepared on two
 * background threads, with event -26 posted as buttons become ready.
 */
package app.news.manual;

import android.content.Context;
import android.content.SharedPreferences;

import app.events.EventManager;
import app.links.Logger2;
import app.news.NewsContext;
import app.news.NewsCreativeData;
import app.news.NewsData;
import app.news.NewsManager;
import app.news.NewsPreparer;
import app.news.NewsStartTask;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

public class ManualNewsManager extends NewsManager {

    /**
     * Opened in initialize; reset and onGridChanged dereference it, so initialize must run before
     * either.
     */
    public SharedPreferences prefs;
    /**
     * Filled only when stale data is restored; after fresh data it is cleared if it exists,
     * otherwise it stays null.
     */
    public Set<String> buttonImpressions;

    @Override
    public void reset(boolean showAnyStorage) {
        // Clearing storage removes the two saved counters before the base reset; the saved button
        // impressions are left in preferences.
        if(showAnyStorage) {
            SharedPreferences.Editor b = prefs.edit();
            b.remove("ManualNewsManager.Context.OpenCount");
            b.remove("ManualNewsManager.Context.LastNextShownCreative.Position");
            b.apply();
        }

        super.reset(showAnyStorage);

        EventManager.getInstance().post(-26, null);
    }

    @Override
    public void initialize() {
        Logger2.info("NewsManager", "Initing...");

        prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        super.initialize();

        Logger2.info("NewsManager", new StringBuilder("Done, cache: ").append(cacheDir).toString());
    }

    @Override
    public void onGridChanged(JSONObject grid, Date lastModified, boolean fresh) {
        Logger2.verbose("NewsManager", "Initing news data (timestamp=%s, fresh=%b)...", lastModified, fresh);

        // Если данные уже есть и не свежие, то их не надо парсить заново
        if(!fresh && currentNews != null) {
            Logger2.info("NewsManager", "News data already inited (no fresh data)");
            return;
        }

        JSONObject pc = grid.optJSONObject("pc");
        NewsData newsData = null;
        if(pc != null) {
            newsData = parseNews(pc.optJSONObject("gC"));
        }

        // A missing "pc", a missing "gC" or a parse yielding null all end in a reset that keeps
        // the stored counters.
        if(newsData == null) {
            reset(false);
            return;
        }

        // Fresh data removes the saved open count and position before the context could read them.
        if (fresh) {
            SharedPreferences.Editor b = prefs.edit();
            b.remove("ManualNewsManager.Context.OpenCount");
            b.remove("ManualNewsManager.Context.LastNextShownCreative.Position");
            b.apply();
        }

        // When hasUninstalledApps rejects the data, the manager resets instead of building a
        // context.
        if(!hasUninstalledApps(newsData)) {
            reset(false);
            return;
        }

        NewsPreparer preparer = new NewsPreparer();
        preparer.data = newsData;
        preparer.listener = reporter;
        preparer.context = assetLoader;
        preparer.region = cacheDir;
        preparer.initHandlers();

        ManualNewsButtonsPreparer preparer2 = new ManualNewsButtonsPreparer();
        preparer2.data = newsData;
        // The cast requires the reporter to be a ManualPlacement.
        preparer2.placement = ((ManualPlacement) reporter);
        preparer2.downloader = assetLoader;
        preparer2.cacheKey = cacheDir;
        // One button handler per creative whose advertised app is not installed
        preparer2.buttons = new ArrayList<>(preparer2.data.creatives.size());
        for(int i = 0; i < preparer2.data.creatives.size(); i++) {
            NewsCreativeData nsd = (NewsCreativeData) preparer2.data.creatives.get(i);

            ManualNewsButtonHandler each = null;
            boolean installed = nsd.advertisedAppInstalled;
            if(installed) {
                each = null;
            } else {
                // Button handlers share the registry and cache directory with the creative
                // preparer; a request listener is attached only when a placement exists.
                each = new ManualNewsButtonHandler((ManualCreative) nsd, preparer2.downloader, preparer2.cacheKey);
                if(preparer2.placement != null) {
                    each.imageRequest.addListener(new ManualRequestListener(preparer2));
                }
            }

            if(each != null) {
                preparer2.buttons.add(each);
            }
        }

        ManualContext newsContext2 = new ManualContext(newsData, preparer, preparer2);
        // Stale data resumes the saved counters and impressions; for example, a stored OpenCount
        // of 3 makes the next open count 4. Fresh data starts both counters at 0 and empties any
        // existing impressions.
        if(!fresh) {
            newsContext2.openCount = prefs.getInt("ManualNewsManager.Context.OpenCount", 0);
            newsContext2.lastShownPosition = prefs.getInt("ManualNewsManager.Context.LastNextShownCreative.Position", 0);
            buttonImpressions = new HashSet<>(prefs.getStringSet("ManualNewsManager.ButtonImpressions", new HashSet<String>(5)));
        } else {
            if(buttonImpressions != null) {
                buttonImpressions.clear();
            }
        }

        // The context becomes current before preparation starts, so isCurrent checks in the button
        // callback pass for it.
        currentNews = newsContext2;
        setReady(newsContext2, false, true);

        Logger2.info("NewsManager", "News data valid: " + newsData);

        prepareCreatives(currentNews);
    }

    @Override
    public void onNewsShown(NewsContext newsContext, String referer) {
        // Reporting comes first; event -26 is posted with an empty string only if the manager is
        // ready after setReady.
        reporter.onNewsReady(newsContext.newsData, null);

        setReady(newsContext, true, true);
        if(ready) {
            EventManager.getInstance().post(-26, "");
        }
    }

    public void prepareCreatives(final NewsContext newsContext) {
        Logger2.info("NewsManager", "Preparing news creatives...");

        // NewsStartTask prepares creatives on one thread while buttons prepare on a second, so
        // neither waits for the other.
        new Thread(new NewsStartTask(this, newsContext)).start();

        Runnable taskPrepareButtons = new Runnable() {
            @Override
            public void run() {
                ManualNewsButtonsPreparer preparer = ((ManualContext) newsContext).preparer2;
                ManualButtonCallback callback = new ManualButtonCallback() {
                    @Override
                    public void onButtonReadyToShow(ManualNewsButtonHandler button) {
                        // Only finished requests for a context that is still current are
                        // announced; the button itself is posted when the manager is ready, and
                        // null otherwise.
                        if(button.imageRequest.done && isCurrent(newsContext)) {
                            Logger2.info("NewsManager", "Manual-news button ready to show: " + button);
                            if(ready) {
                                EventManager.getInstance().post(-26, button);
                            } else {
                                EventManager.getInstance().post(-26, null);
                            }
                        }
                    }
                };

                for(int i = 0; i < preparer.buttons.size(); i++) {
                    // force is false, so buttons whose image is already done or ready are skipped.
                    preparer.prepare(preparer.buttons.get(i), callback, false);
                }
            }
        };
        new Thread(taskPrepareButtons).start();
    }
}
