/*
 * Holds the settings and creatives of one parsed news item. NewsDataParser2.applyFields fills it.
 * toJson turns it into a compact JSON object with short keys, and NewsEventReporter sends that
 * object as the payload of its analytics events.
 */
package app.news;

import app.news.creative.PromoCreativeData;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsData {
    /**
     * The parser raises values of zero or less to 2, so zero is left only on objects that
     * applyFields has not filled.
     */
    public int maxConcurrentPrepare;
    public PreloadPolicy precacheStrategy;
    public boolean swipingEnabled;
    public boolean closeOnClick;
    public boolean landscapeMode;
    public boolean videoMode;
    public boolean showAdLabel;
    public boolean reportCreatives;
    /**
     * Milliseconds, defaulting to 2000 when the grid omits "cBD".
     */
    public int cacheBufferDuration;
    public List<PromoCreativeData> creatives;

    public JSONObject toJson() {
        final JSONObject result = new JSONObject();
        try {
            if (maxConcurrentPrepare != 0) {
                result.put("maxConcPrep", maxConcurrentPrepare);
            }
            // precacheStrategy must be non-null: a null throws NullPointerException, which the
            // JSONException catch does not handle.
            result.put("preCachStrgy", precacheStrategy.toString());
            result.put("swpEnbld", swipingEnabled);
            result.put("xClkEnbld", closeOnClick);
            result.put("showAdLabel", showAdLabel);
            if (creatives != null) {
                final JSONArray creativeArray = new JSONArray();
                for (int j = 0; j < creatives.size(); ++j) {
                    creativeArray.put(creatives.get(j).toJson());
                }
                // When creatives is null, "cs" is omitted; an empty list gives an empty array.
                result.put("cs", creativeArray);
            }
            result.put("lM", landscapeMode);
            result.put("vM", videoMode);
            result.put("rC", reportCreatives);
            result.put("cBD", cacheBufferDuration);
        }
        catch (JSONException e) {
            // The object is returned with whatever keys were added before the failure.
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public String toString() {
        return String.format("[NewsData: MaxConcurrentPrepare=%d, PrecacheStrategy=%s, IsSwipingEnabled=%b, ShouldCloseOnClick=%b, LandscapeMode=%b, VideoMode=%b, Creatives=%s, VideoMode=%b]", maxConcurrentPrepare, precacheStrategy, swipingEnabled, closeOnClick, landscapeMode, videoMode, creativeString(), reportCreatives);
    }

    /**
     * Joins the creatives' toString values with commas and no spaces, so two creatives a and b
     * give "a,b". Null or empty lists give "".
     */
    private String creativeString() {
        if (creatives == null || creatives.isEmpty()) {
            return "";
        }
        final StringBuilder sb = new StringBuilder();
        final Iterator<PromoCreativeData> iterator = creatives.iterator();
        while (iterator.hasNext()) {
            sb.append(iterator.next());
            if (iterator.hasNext()) {
                sb.append(",");
            }
        }
        return sb.toString();
    }
}
