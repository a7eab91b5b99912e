/*
 * Turns a grid JSON object into NewsData. Each entry of "cs" is built by creativeFactory, then
 * parsed and validated; an entry that fails is reported to the factory and skipped. Then
 * createData supplies the subclass's instance and applyFields copies the settings into it. If no
 * creative survives, or any step throws, every registered NewsErrorCallback gets onParseError and
 * parse returns null. strategy is the precache policy used when "pS" names none of the known
 * values.
 */
package app.news;

import app.news.creative.PromoCreativeData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class NewsDataParser2 {
    /**
     * Guarded by synchronizing on the list itself, both here and where NewsManager registers its
     * reporter.
     */
    public final List<NewsErrorCallback> listeners;
    /**
     * Must be set before parse meets a non-empty "cs", or the first entry throws
     * NullPointerException outside any catch.
     */
    public NewsDataParser creativeFactory;
    public PreloadPolicy strategy;

    public NewsDataParser2() {
        listeners = new ArrayList<>();
        strategy = PreloadPolicy.FIRST_THEN_ALL;
    }

    public NewsData parse(JSONObject json) {
        JSONArray creativeArray = json.optJSONArray("cs");
        List<PromoCreativeData> creatives;
        // A missing or empty array leaves creatives null, which the check after applyFields turns
        // into a parse error.
        if (creativeArray != null && creativeArray.length() != 0) {
            creatives = new ArrayList<>(creativeArray.length());
            for (int index = 0; index < creativeArray.length(); index++) {
                // Created outside the try, so a failure in createData is not caught here.
                PromoCreativeData creative = creativeFactory.createData();
                // Stays null if getJSONObject throws, so notifyError can receive a null object.
                JSONObject creativeJson = null;
                try {
                    creativeJson = creativeArray.getJSONObject(index);
                    // Positions are 1-based: the first entry is passed as 1.
                    creativeFactory.parseInto(creative, creativeJson, index + 1);
                    creativeFactory.validate(creative);
                } catch (Exception e) {
                    // a broken creative is reported and skipped
                    creativeFactory.notifyError(creativeJson, e);
                    continue;
                }
                creatives.add(creative);
            }
        } else {
            creatives = null;
        }
        NewsData result = createData();
        try {
            applyFields(result, json, creatives);
            // Example: three entries that all fail validation leave an empty list. This throws,
            // the listeners are notified, and parse returns null.
            if (result.creatives == null || result.creatives.isEmpty()) {
                throw new IllegalArgumentException("No promo data!");
            }
        } catch (Exception e) {
            // Copies the listeners under the lock, so callbacks run without holding it and may
            // change the list.
            ArrayList<NewsErrorCallback> temp = new ArrayList<>();
            synchronized (listeners) {
                temp.addAll(listeners);
            }
            for (NewsErrorCallback listener : temp) {
                listener.onParseError(json, e);
            }
            result = null;
        }
        return result;
    }

    public abstract NewsData createData();

    public void applyFields(NewsData data, JSONObject json, List<PromoCreativeData> creatives) {
        // optInt gives 0 for a missing key, which becomes 2 below.
        int maxPrepare = json.optInt("mCP");
        // optString gives an empty string for a missing key, which matches no case, so the default
        // strategy stays.
        String policy = json.optString("pS");
        // Swiping is on unless "sD" is true.
        boolean swipingEnabled = !json.optBoolean("sD");
        // closeOnClick is true unless "cOCD" is true.
        boolean isXClickDisabled = !json.optBoolean("cOCD");
        boolean landscapeMode = json.optBoolean("lM");
        boolean videoMode = false;
        // Video mode is on as soon as any creative has a non-null videoUrl.
        if (creatives != null && !creatives.isEmpty()) {
            for (PromoCreativeData candidate : creatives) {
                if (candidate.videoUrl != null) {
                    videoMode = true;
                    break;
                }
            }
        }
        boolean showAdLabel = json.optBoolean("aL", false);
        boolean reportCreatives = json.optBoolean("rCs", false);
        int cacheBufferDuration = json.optInt("cBD", 2000);
        if (maxPrepare <= 0) {
            maxPrepare = 2;
        }

        PreloadPolicy precacheStrategy = strategy;
        if (policy != null) {
            // Matching is exact and case-sensitive, so "First" keeps the default strategy.
            switch (policy) {
                case "none":
                    precacheStrategy = PreloadPolicy.NONE;
                    break;
                case "all-on-open":
                    precacheStrategy = PreloadPolicy.ALL_ON_OPEN;
                    break;
                case "first":
                    precacheStrategy = PreloadPolicy.FIRST;
                    break;
                case "first-then-open":
                    precacheStrategy = PreloadPolicy.FIRST_THEN_OPEN;
                    break;
                case "first-then-all":
                    precacheStrategy = PreloadPolicy.FIRST_THEN_ALL;
                    break;
                case "all":
                    precacheStrategy = PreloadPolicy.ALL;
                    break;
            }
        }
        data.maxConcurrentPrepare = maxPrepare;
        data.precacheStrategy = precacheStrategy;
        data.swipingEnabled = swipingEnabled;
        data.closeOnClick = isXClickDisabled;
        data.creatives = creatives;
        data.landscapeMode = landscapeMode;
        data.videoMode = videoMode;
        data.showAdLabel = showAdLabel;
        data.reportCreatives = reportCreatives;
        data.cacheBufferDuration = cacheBufferDuration;
    }
}
