/*
 * Turns the "o" entry of a JSON response into GWOfferData objects, accepting either an array of
 * offers or a single offer object. Each offer's short keys are read with defaults, its icon is
 * prefetched into Picasso's cache, and its installed flag is set from the device's package list.
 * The result is also stored in the public apps field. On a JSON or badge-name error the method
 * logs and returns null, and apps may then hold the partial list from the failed call.
 */
package com.ixtenix.ixbenia.data;

import android.content.Context;

import androidx.annotation.Keep;

import app.utils.CommonUtilsKt;
import app.links.Logger2;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parser for offer data.
 */
@Keep
public class GWOfferDataParser {

    private static final String TAG = "GWOfferDataParser";
    public ArrayList<GWOfferData> apps;

    /**
     * Parse input JSONObject and return array of GWOfferData.
     *
     * @param jsonData JSONObject with sufficient data
     * @param context  Application context
     * @return Array of GWOfferData, or null if parsing failed
     */
    public ArrayList<GWOfferData> parseData(JSONObject jsonData, Context context) {
        try {

            // optJSONArray returns null both when "o" is missing and when it holds an object, so
            // the fallback below covers both cases.
            JSONArray jsonArray = jsonData.optJSONArray("o");

            // A single offer may come as an object instead of an array
            if (jsonArray == null) {
                // If "o" is absent or is neither an array nor an object, the array stays empty and
                // the method returns an empty list, not null.
                jsonArray = new JSONArray();
                JSONObject offerObject = jsonData.optJSONObject("o");
                if (offerObject != null) {
                    jsonArray.put(offerObject);
                }
            }

            apps = new ArrayList<>(jsonArray.length());
            for (int i = 0; i < jsonArray.length(); i++) {
                // An element that is not an object makes this cast throw ClassCastException, which
                // the catch below does not handle, so it reaches the caller.
                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                if (jsonObject != null) {
                    GWOfferData gwAppData = new GWOfferData();

                    String appId = jsonObject.optString("aId", "");
                    String id = jsonObject.optString("id", "");
                    String actionUrl = jsonObject.optString("aU", "");
                    String clickUrl = jsonObject.optString("cU", "");
                    // impUrl, signature and payload default to null rather than an empty string,
                    // so an absent value stays distinguishable from an empty one.
                    String impUrl = jsonObject.optString("imU", null);
                    // When "icU" is missing, the icon URL is built by inserting appId into a fixed
                    // template; an offer without "aId" therefore gets an empty name part.
                    String iconUrl = jsonObject.optString("icU",
                            String.format("https://cdn.example/gw/%s_icon.png", appId));
                    String videoUrl = jsonObject.optString("vU", "");
                    String cretivesUrl = jsonObject.optString("vcU", "");
                    String videoReward = jsonObject.optString("vR", "");
                    String name = jsonObject.optString("n", "");
                    // The video cap defaults to 2 when "vC" is absent or cannot be read as a
                    // number.
                    int videoCap = jsonObject.optInt("vC", 2);
                    String signature = jsonObject.optString("s", null);
                    String payload = jsonObject.optString("cP", null);

                    // The badge name is upper-cased with an English locale so the result does not
                    // depend on the device locale; for example the default "none" becomes NONE. An
                    // unknown name makes valueOf throw IllegalArgumentException, which aborts the
                    // whole parse with null.
                    GWBaseData.BadgeType badgeType = GWBaseData.BadgeType.valueOf(
                            jsonObject.optString("bT", "none").toUpperCase(Locale.ENGLISH));

                    // Preload icon picture to speed up the whole process
                    Picasso.get().load(iconUrl).fetch();

                    // The flag is set only when the package is installed; otherwise it keeps
                    // whatever value a new GWOfferData starts with.
                    if (CommonUtilsKt.isPackageInstalled(context, appId)) {
                        gwAppData.setInstalled(true);
                    }

                    gwAppData.setAppId(appId);
                    gwAppData.setId(id);
                    gwAppData.setActionUrl(actionUrl);
                    gwAppData.setClickUrl(clickUrl);
                    gwAppData.setImpUrl(impUrl);
                    gwAppData.setIconUrl(iconUrl);
                    gwAppData.setVideoUrl(videoUrl);
                    gwAppData.setCreativeUrl(cretivesUrl);
                    gwAppData.setVideoReward(videoReward);
                    gwAppData.setName(name);
                    gwAppData.setVideoCap(videoCap);
                    gwAppData.setSignature(signature);
                    gwAppData.setPayload(payload);
                    gwAppData.setBadgeType(badgeType);
                    apps.add(gwAppData);
                }
            }
        } catch (JSONException | IllegalArgumentException e) {
            // Besides JSON errors, this catch handles an unknown badge type rejected by valueOf.
            Logger2.error(TAG, "Failed to parse", e);
            return null;
        }
        // Returns the same list object stored in apps, so a later change made through either
        // reference affects both.
        return apps;
    }
}
