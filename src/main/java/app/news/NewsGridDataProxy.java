/*
 * Reads the raw config as a JSON grid and hands storeGrid to ImageCache.runAsync. storeGrid checks
 * the grid's "gts" timestamp against the last one saved in prefs and saves the new value. It then
 * sets gridJson, gridTimestamp and gridStale, which NewsManager.initialize reads, and notifies
 * each NewsDateCallback. Listeners are copied under the list's lock before the callbacks run.
 */
package app.news;

import android.content.Context;
import android.content.SharedPreferences;

import app.component.ServiceLocator;
import app.env.ConfigCompat;
import app.links.ImageCache;
import app.links.Logger2;
import app.promo.events.PromoDataTsMissingEvent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsGridDataProxy {
    private static final String TAG = "NewsGridDataProxy";

    public boolean gridReady;
    public Context context;
    public SharedPreferences prefs;
    public final List<NewsDateCallback> listeners;
    public JSONObject gridJson;
    public Date gridTimestamp;
    public boolean gridStale;

    public NewsGridDataProxy() {
        listeners = new ArrayList<>();
    }

    public void reloadGrid() {
        final JSONObject result = loadGridJson();
        // A missing or unparsable config stores nothing and notifies no listener.
        if (result == null) return;
        ImageCache.runAsync(() -> NewsGridDataProxy.this.storeGrid(result));
    }

    public JSONObject loadGridJson() {
        try {
            final String rawData = ConfigCompat.getRawData();
            if (rawData != null) {
                return new JSONObject(rawData);
            }
        } catch (JSONException e) {
            Logger2.exception(TAG, "loadGridJson exception", e);
        }
        return null;
    }

    public void storeGrid(final JSONObject json) {
        // A missing or zero "gts" clears the grid, sets the timestamp to the epoch and marks it
        // not stale. Listeners are not notified.
        final long timestamp = json.optLong("gts", 0L);
        if (timestamp == 0L) {
            Logger2.warn(TAG, "Grid timestamp (gts) is missing");
            ServiceLocator.getAnalytics().logEvent(new PromoDataTsMissingEvent());
            gridJson = null;
            gridTimestamp = new Date(0L);
            gridStale = false;
            return;
        }
        Date timestampDate;
        try {
            timestampDate = new Date(timestamp);
        }
        catch (Exception e) {
            Logger2.warnFormat(TAG, "Grid timestamp (gts) is not valid: '%s'", timestamp, e);
            ServiceLocator.getAnalytics().logEvent(new PromoDataTsMissingEvent());
            gridJson = null;
            gridTimestamp = new Date(0L);
            gridStale = false;
            return;
        }
        // prefs must be set before a grid with a timestamp arrives.
        final Date savedTimestampDate = new Date(prefs.getLong("NewsGridDataProxy.Grid.LastTime", 0L));
        // An older grid is still stored; this case is only logged.
        if (savedTimestampDate.after(timestampDate)) {
            Logger2.warnFormat(TAG, "New grid is older than old: '%s' > '%s'", savedTimestampDate,
                timestampDate);
        }
        final SharedPreferences.Editor ed = prefs.edit();
        ed.putLong("NewsGridDataProxy.Grid.LastTime", timestampDate.getTime());
        // apply saves the preference asynchronously.
        ed.apply();
        gridJson = json;
        gridTimestamp = timestampDate;
        // Stale only when strictly newer than the saved time. For example, saved 1000 and new 2000
        // gives true, while equal times give false. On first load the saved time is 0, so any
        // positive gts gives true.
        gridStale = timestampDate.after(savedTimestampDate);
        ArrayList<NewsDateCallback> listenersCopy = new ArrayList<>();
        synchronized (listeners) {
            listenersCopy.addAll(listeners);
        }
        for (NewsDateCallback listener : listenersCopy) {
            listener.onGridLoaded(gridJson, gridTimestamp, gridStale);
        }
    }
}
