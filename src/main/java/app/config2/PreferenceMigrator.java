/*
 * Copies a fetched remote config into the private SharedPreferences file "prefs" and then starts
 * the grid image load. The constructor first clears stale cached grid data when the stored data
 * version no longer matches the cache version. It then observes config results, with the activity
 * as the lifecycle owner. A Skipped result runs downloadGrid, which runs saveGridData on the
 * Dispatchers executor: that method parses ConfigCompat.getRawData, queues the edits, commits
 * them, posts the callback and caches button images. It then always ends with the first-run
 * analytics event and downloader.loadGridImage(). A Failure result goes to errorHandler, and the
 * static strings hold the latest parsed values for all instances.
 */
package app.config2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;

import com.ixtenix.jalnorel.grid.AnalyticsTrackerConfiguration;
import com.ixtenix.jalnorel.grid.UserAcquisitionConfiguration;

import app.config.model.AppEvent;
import app.config.model.General;
import app.config.model.RemoteConfigFetchResult;
import app.analytics.session.FirstRunSessionEvent;
import androidx.lifecycle.LifecycleOwner;
import app.links.AppVersion;
import app.links.ImageCache;
import app.links.Logger2;
import app.component.ServiceLocator;
import app.concurrent.Dispatchers;
import app.env.ConfigCompat;
import app.push.PushReregistrar;
import app.utils.CommonUtilsKt;
import com.ixtenix.sabretooth.R;

import androidx.lifecycle.Observer;

import java.net.URL;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The static arrays and strings are shared by every instance, so a save from any instance replaces
 * the values that other code reads.
 */
public class PreferenceMigrator {
    /**
     * Each value is written with CommonUtilsKt.putJsonString.
     */
    public static String[] stringGridKeys = new String[]{"promoVideoText", "sendFbFormat", "sendSmsFormat", "renrenPageId", "assetsURLPrefix", "iapFreeOffersCount", "reportingId"};
    /**
     * Each key is synced with CommonUtilsKt.syncJsonPref against its current stored value.
     */
    public static String[] persistedGridKeys = {"subscriptionEmail", "subscribed", "musicVideoName", "musicVideoTitle", "subscribedPush", "videoGalleryMaxAge", "videoGalleryBadge", "videoGalleryBadgeTimestamp", "rewardedPushRequest", "generatedUdid", "generatedUid", "videoButtonBadge"};
    /**
     * Each key is synced with CommonUtilsKt.syncJsonPrefWithFlag, passing true.
     */
    public static String[] urlGridKeys = {"aboutFBUrl", "aboutTWUrl", "promoVideoUrl", "promoVideoClickUrl", "promoVideoImpressionUrl", "fblIAP", "gridHtmlUrl", "musicVideoBuyUrl", "musicVideoFullVersionUrl", "musicVideoUrl", "musicVideoBuyLabel", "reportingUrl", "rateAppUrl", "videoGalleryHtmlUrl", "buttonShopUrl"};
    /**
     * Holds the "ext" object's JSON text from the last save that had one; a later grid without
     * "ext" removes the stored pref but leaves this value as it was.
     */
    public static String extJsonString;
    /**
     * Holds the "cIsCs" array's JSON text, set together with the "cdnItemsConfigurationJsonString"
     * pref; it keeps its last value when a later grid lacks that key.
     */
    public static String cdnItemsConfigJson;

    /**
     * Set by each save: the "interstitialTimeout" object's JSON text if present, else
     * ad.adDelayFirstInterstitialCallSec as a decimal string (30 gives "30"), else null.
     */
    public static String interstitialTimeout;

    public final Activity activity;
    /**
     * Built in the constructor with this migrator and the same prefs; saveGridData calls its
     * loadGridImage at the end of every run.
     */
    public final GridManager downloader;

    /**
     * Public fields are read when used, not when a task is scheduled, so setting them after
     * downloadGrid but before its task runs still takes effect.
     */
    public ErrorHandler errorHandler;
    public ConfigObserver configObserver;
    public DownloadCallback callback;

    /**
     * activity must implement LifecycleOwner, or the cast at the observe call throws
     * ClassCastException after the stale-data check has already run.
     */
    public PreferenceMigrator(final Activity activity, int buttonView) {
        this.activity = activity;

        final SharedPreferences prefs = activity.getSharedPreferences("prefs", Context.MODE_PRIVATE);

        this.downloader = new GridManager(this, activity, prefs, buttonView);

        // A missing gridDataVersion counts as 1, so an install that never stored one is treated as
        // version 1.
        int oldGridDataVersion = prefs.getInt("gridDataVersion", 1);
        // Clears only when a grid was downloaded before (lastGridDownload not 0) and the stored
        // version differs: stored 1 with cache version 3 clears, while a fresh install with
        // lastGridDownload 0 never clears.
        if (prefs.getLong("lastGridDownload", 0) != 0 && oldGridDataVersion != ImageCache.getCacheVersion(this.activity)) {
            Logger2.debug("GridManager", "Old Grid data version %s detected. Clearing...", oldGridDataVersion);

            if (!prefs.contains("bsb_pid")) {
                // The push re-registration happens only when "bsb_pid" is absent, and it runs
                // before the old keys are removed.
                PushReregistrar.reregisterIfNeeded(this.activity, true);
            }

            SharedPreferences.Editor ed = prefs.edit();
            if (prefs.contains("updateUrl")) {
                ed.remove("updateUrl");
            }
            if (prefs.contains("adJsonString")) {
                ed.remove("adJsonString");
            }
            // Marks the news as shown and resets lastGridDownload to 0, so this clear won't repeat
            // until saveGridData writes a new version and timestamp together.
            ed.putBoolean("shown", true);
            ed.putLong("lastGridDownload", 0);

            ed.putLong("videoGalleryTs", 0);
            ed.apply();
            // Drops the three cached blobs so nothing written under the old data version is read
            // back.
            ImageCache.clearCache(this.activity, "gridData");
            ImageCache.clearCache(this.activity, "jsonResponse");
            ImageCache.clearCache(this.activity, "jsonResponseUnity");
        }

        // Registered last, so any clearing above is already queued before the first config result
        // arrives.
        Observer<RemoteConfigFetchResult> observer = this::onConfigEvent;
        ServiceLocator.getConfig().observeConfig().observe((LifecycleOwner) activity, observer);
    }

    /**
     * A null event skips the config refresh but still schedules the image load.
     */
    public void refresh(AppEvent event) {
        if (event != null) {
            ServiceLocator.getConfig().refresh(event);
        }

        // The image load runs off the caller's thread; its exceptions are logged here and never
        // reach the caller.
        Dispatchers.getInstance().execute(() -> {
            try {
                downloader.loadGridImage();
            } catch (Exception e) {
                Logger2.error("GridManager", e.getMessage(), e);
            }
        });
    }

    /**
     * Only Skipped and Failure results lead to action; any other result is logged and nothing
     * more.
     */
    public void onConfigEvent(RemoteConfigFetchResult event) {
        Logger2.info("GridManager", "received config event: " + event);
        if (event instanceof RemoteConfigFetchResult.Skipped) {
            downloadGrid();
        } else if (event instanceof RemoteConfigFetchResult.Failure) {
            Exception ex = ((RemoteConfigFetchResult.Failure) event).getException();
            reportError(ex);
        }
    }

    /**
     * With no errorHandler set, the failure is dropped; a null message gives the text "Exception:
     * null".
     */
    public final void reportError(Exception ex) {
        if (errorHandler != null) {
            String message = ex.getMessage();
            // forwards the failure to the Unity side
            errorHandler.onGridError("Exception: " + message);
        }
    }

    public final void downloadGrid() {
        // The lambda reads downloader, callback and activity when it runs on the executor, not
        // when downloadGrid is called.
        Dispatchers.getInstance().execute(() -> saveGridData(this.downloader, this.callback, this.activity));
    }

    /**
     * commit() is used instead of apply() so the stored values exist before the callback is
     * posted; this blocks, which is why downloadGrid runs it on the executor.
     */
    @SuppressLint("ApplySharedPref")
    public final void saveGridData(final GridManager downloader, final DownloadCallback callback, final Activity activity) {
        // The uid is salted into the iapuPacks hash and passed to AppConfigApplier.
        String udid = ServiceLocator.getPerformanceTracker().getUid();
        JSONObject gridJson = null;

        // Button image URLs are gathered while parsing but fetched only after the commit and
        // callback, so slow downloads don't hold up the stored config.
        LinkedList<String> buttonImgUrls = new LinkedList<>();

        SharedPreferences prefs = activity.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = prefs.edit();
        try {
            // A null raw string or invalid JSON leaves gridJson null, which ends at the thrown
            // exception in the else branch: it is logged, nothing is committed, and the analytics
            // and image load still run.
            String prefString = ConfigCompat.getRawData();
            if (prefString != null) {
                gridJson = new JSONObject(prefString);
            }
        } catch (JSONException e2) {
            Logger2.warn("GridManager", "Invalid json returned from Felis", e2);
        }

        AppVersion.saveVersionCode(activity);
        final String baseUrl = CommonUtilsKt.getBaseUrl();
        // The outer try acts like a finally: both the normal path and any Throwable run
        // fireAnalytics and loadGridImage, and a Throwable is then rethrown.
        try {
            try {
                // Every edit below goes to ed and is lost if an exception escapes before the
                // commit, although side effects such as the tracker configuration calls and the
                // static fields have already happened.
                if (gridJson != null) {
                    for (String strValue : stringGridKeys) {
                        CommonUtilsKt.putJsonString(ed, baseUrl, gridJson, strValue, activity);
                    }
                    for (String key : persistedGridKeys) {
                        CommonUtilsKt.syncJsonPref(prefs, ed, baseUrl, gridJson, key, activity);
                    }
                    for (String str : urlGridKeys) {
                        CommonUtilsKt.syncJsonPrefWithFlag(prefs, ed, baseUrl, gridJson, str, true, activity);
                    }

                    AppVersion.saveVersionCode(activity);

                    Context context = activity.getApplicationContext();
                    // Gets the same editor, so its edits are committed or dropped together with
                    // the rest.
                    AppConfigApplier.applyConfig(activity, prefs, ed, gridJson, udid, baseUrl);

                    if (gridJson.has("uAC")) {
                        JSONObject uACJson = gridJson.getJSONObject("uAC");
                        UserAcquisitionConfiguration.onReceiveNewGrid(uACJson, context);
                    }
                    // "uH" is removed without a contains check, since removing a missing key
                    // changes nothing.
                    if (gridJson.has("uH")) {
                        ed.putString("uH", gridJson.getString("uH"));
                    } else {
                        ed.remove("uH");
                    }
                    // sCCO defaults to true both when "pC" is missing and when "pC" lacks "sCCO";
                    // "pPU" is only ever added, never removed here.
                    if (gridJson.has("pC")) {
                        JSONObject pC = gridJson.getJSONObject("pC");
                        AnalyticsTrackerConfiguration.onReceiveNewGrid(pC, context);
                        if (pC.has("sCCO")) {
                            ed.putBoolean("sCCO", pC.getBoolean("sCCO"));
                        } else {
                            ed.putBoolean("sCCO", true);
                        }
                        if (pC.has("pPU")) {
                            ed.putString("pPU", pC.getString("pPU"));
                        }
                    } else {
                        ed.putBoolean("sCCO", true);
                    }
                    if (gridJson.has("uD")) {
                        JSONObject userData = gridJson.getJSONObject("uD");
                        if (userData.has("cC")) {
                            CommonUtilsKt.setGridCountryCode(activity, userData.getString("cC"));
                        }
                    }
                    // This block has no effect on ed or any field; a malformed "updateBanner" is
                    // ignored.
                    if (gridJson.has("updateBanner")) {
                        try {
                            gridJson.getJSONObject("updateBanner").toString();
                        } catch (Exception e) {
                        }
                    }
                    // A present "interstitialTimeout" that isn't an object yields null, which lets
                    // the ad block below supply the fallback value.
                    if (gridJson.has("interstitialTimeout")) {
                        try {
                            interstitialTimeout = gridJson.getJSONObject("interstitialTimeout").toString();
                        } catch (Exception e2) {
                            interstitialTimeout = null;
                        }
                    } else {
                        interstitialTimeout = null;
                    }
                    // Saved before the "ga" sync below can overwrite or remove experimentId, so
                    // the previous value stays available under oldExperimentId.
                    ed.putString("oldExperimentId", prefs.getString("experimentId", ""));
                    if (gridJson.has("ga")) {
                        JSONObject gaJsonObj = gridJson.getJSONObject("ga");
                        CommonUtilsKt.syncJsonPref(prefs, ed, baseUrl, gaJsonObj, "sampled", activity);
                        CommonUtilsKt.syncJsonPref(prefs, ed, baseUrl, gaJsonObj, "trackAll", activity);
                        CommonUtilsKt.syncJsonPref(prefs, ed, baseUrl, gaJsonObj, "experimentId", activity);
                        CommonUtilsKt.syncJsonPref(prefs, ed, baseUrl, gaJsonObj, "splitIndex", activity);
                    } else {
                        if (prefs.contains("sampled")) {
                            ed.remove("sampled");
                        }
                        if (prefs.contains("trackAll")) {
                            ed.remove("trackAll");
                        }
                        if (prefs.contains("experimentId")) {
                            ed.remove("experimentId");
                        }
                        if (prefs.contains("splitIndex")) {
                            ed.remove("splitIndex");
                        }
                    }

                    if (gridJson.has("ad")) {
                        JSONObject adObj = gridJson.getJSONObject("ad");
                        if (adObj.has("o7Interstitials")) {
                            ed.putString("o7Interstitials", CommonUtilsKt.getJsonArrayOrEmpty(adObj, "o7Interstitials").toString());
                        } else if (prefs.contains("o7Interstitials")) {
                            ed.remove("o7Interstitials");
                        }
                        // The fallback applies only when the top-level timeout was missing or
                        // unusable; a non-integer delay leaves it null.
                        if (interstitialTimeout == null && adObj.has("adDelayFirstInterstitialCallSec")) {
                            try {
                                interstitialTimeout = String.valueOf(adObj.getInt("adDelayFirstInterstitialCallSec"));
                            } catch (Exception e3) {
                                interstitialTimeout = null;
                            }
                        }
                        if (adObj.has("rewardedClipsCaps")) {
                            try {
                                adObj.getJSONObject("rewardedClipsCaps").toString();
                            } catch (Exception e4) {
                            }
                        }
                    } else if (prefs.contains("o7Interstitials")) {
                        ed.remove("o7Interstitials");
                    }
                    if (gridJson.has("news")) {
                        JSONObject newsObj = gridJson.getJSONObject("news");
                        Logger2.verbose("GridManager", "Got news JSON: %s", newsObj);

                        CommonUtilsKt.syncJsonPrefWithFlag(prefs, ed, baseUrl, newsObj, "fullScreenNewsHtmlUrl", true, activity);
                        CommonUtilsKt.syncJsonPrefWithFlag(prefs, ed, baseUrl, newsObj, "newsId", true, activity);
                        CommonUtilsKt.syncJsonPrefWithFlag(prefs, ed, baseUrl, newsObj, "closeUrl", true, activity);
                        CommonUtilsKt.syncJsonPref(prefs, ed, baseUrl, newsObj, "appId", activity);
                        CommonUtilsKt.syncJsonPrefWithFlag(prefs, ed, baseUrl, newsObj, "url", true, activity);
                        CommonUtilsKt.syncJsonPrefWithFlag(prefs, ed, baseUrl, newsObj, "videoUrl", true, activity);
                        CommonUtilsKt.syncJsonPrefWithFlag(prefs, ed, baseUrl, newsObj, "impUrl", true, activity);
                        // getString throws when the key is missing, so an absent value falls back
                        // to "none".
                        try {
                            ed.putString("requiredConnectivity", newsObj.getString("requiredConnectivity"));
                        } catch (Exception e5) {
                            ed.putString("requiredConnectivity", "none");
                        }
                        // A new news payload is marked unshown and time-stamped, opposite to the
                        // shown=true the constructor sets when clearing.
                        ed.putBoolean("shown", false);
                        ed.putLong("newsDownloaded", System.currentTimeMillis());
                    } else {
                        Logger2.warning("GridManager", "Did not get news JSON!");
                    }
                    if (prefs.contains("gridPage")) {
                        ed.remove("gridPage");
                    }

                    // Keeps only each element's "id" string; elements that aren't objects or lack
                    // "id" are skipped, so [{"id":"a"},{"x":1},{"id":"b"}] stores ["a","b"].
                    if (gridJson.has("eAs")) {
                        JSONArray externalAppsJson = new JSONArray();
                        JSONArray jsonArray = CommonUtilsKt.getJsonArrayOrEmpty(gridJson, "eAs");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            try {
                                JSONObject gameParams = jsonArray.getJSONObject(i);
                                String externalAppName = gameParams.getString("id");
                                externalAppsJson.put(externalAppName);
                            } catch (Exception e6) {
                                e6.printStackTrace();
                            }
                        }
                        ed.putString("eAs", externalAppsJson.toString());
                    } else if (prefs.contains("eAs")) {
                        ed.remove("eAs");
                    }

                    if (gridJson.has("grid")) {
                        JSONObject gridObj = gridJson.getJSONObject("grid");
                        Logger2.verbose("GridManager", "Got new grid JSON: %s", gridObj);

                        CommonUtilsKt.syncJsonPrefAs(prefs, ed, baseUrl, gridObj, "fullScreenNewsHtmlUrl", "gridHtmlUrl", true, activity);

                        // The full button array is stored as-is, while image URLs are derived from
                        // it separately for caching.
                        if (gridObj.has("buttons")) {
                            JSONArray btnsJsonArray = CommonUtilsKt.getJsonArrayOrEmpty(gridObj, "buttons");
                            ed.putString("buttons", btnsJsonArray.toString());

                            // extract image button urls
                            for (int i = 0; i < btnsJsonArray.length(); i++) {
                                // Every "60.png" in the URL becomes the resource size plus ".png":
                                // with grid_button_size 120, "btn60.png" becomes "btn120.png";
                                // then the domain is replaced through the configured base URL.
                                String imageUrl = btnsJsonArray.getString(i)
                                        .replace("60.png", activity.getResources().getInteger(R.integer.grid_button_size) + ".png");
                                imageUrl = CommonUtilsKt.replaceWithConfiguredDomain(imageUrl, baseUrl);
                                buttonImgUrls.add(imageUrl);
                            }
                        } else if (prefs.contains("buttons")) {
                            ed.remove("buttons");
                        }

                        // getLong throws when "timestamp" is missing, which aborts the whole save
                        // before the commit; closeAfterClick defaults to true.
                        ed.putLong("gridTs", gridObj.getLong("timestamp"));
                        ed.putBoolean("gridCloseAfterClick", gridObj.optBoolean("closeAfterClick", true));

                        if (gridObj.has("bP")) {
                            ed.putString("bP", gridObj.getString("bP"));
                        } else if (prefs.contains("bP")) {
                            ed.remove("bP");
                        }
                    } else {
                        // Without a grid object the stored buttons are cleared, while gridTs and
                        // bP keep their old values.
                        Logger2.warning("GridManager", "Did not get new grid JSON!");
                        if (prefs.contains("buttons")) {
                            ed.remove("buttons");
                        }
                    }

                    if (gridJson.has("iapuPacks")) {
                        JSONArray jsonArray = CommonUtilsKt.getJsonArrayOrEmpty(gridJson, "iapuPacks");
                        String iapuPacksJsonString = jsonArray.toString();
                        // The hash is taken over the array text followed by the uid and stored
                        // next to it, tying the stored packs to this device's uid.
                        String hashedIapuPacks = ImageCache.hash(iapuPacksJsonString + udid);

                        ed.putString("iapuPacks", iapuPacksJsonString);
                        ed.putString("iapuPacksH", hashedIapuPacks);
                    } else if (prefs.contains("iapuPacks")) {
                        ed.remove("iapuPacks");
                    }

                    if (gridJson.has("cIsCs")) {
                        JSONArray jsonArray = CommonUtilsKt.getJsonArrayOrEmpty(gridJson, "cIsCs");
                        cdnItemsConfigJson = jsonArray.toString();
                        ed.putString("cdnItemsConfigurationJsonString", cdnItemsConfigJson);
                    } else if (prefs.contains("cdnItemsConfigurationJsonString")) {
                        ed.remove("cdnItemsConfigurationJsonString");
                    }

                    if (gridJson.has("ext")) {
                        JSONObject extObj = gridJson.getJSONObject("ext");
                        extJsonString = extObj.toString();
                        ed.putString("extJsonString", extJsonString);

                        CommonUtilsKt.syncJsonPrefWithFlag(prefs, ed, baseUrl, extObj, "infoBuyUrl", true, activity);
                        CommonUtilsKt.syncJsonPrefWithFlag(prefs, ed, baseUrl, extObj, "eFN", true, activity);
                        CommonUtilsKt.syncJsonPrefWithFlag(prefs, ed, baseUrl, extObj, "sFN", true, activity);
                        CommonUtilsKt.syncJsonPrefWithFlag(prefs, ed, baseUrl, extObj, "iFN", true, activity);
                        CommonUtilsKt.syncJsonPrefWithFlag(prefs, ed, baseUrl, extObj, "dFN", true, activity);
                        CommonUtilsKt.syncJsonPrefWithFlag(prefs, ed, baseUrl, extObj, "aFN", true, activity);
                        CommonUtilsKt.syncJsonPrefWithFlag(prefs, ed, baseUrl, extObj, "cFN", true, activity);
                        CommonUtilsKt.syncJsonPrefWithFlag(prefs, ed, baseUrl, extObj, "yFN", true, activity);

                        if (extObj.has("sIts")) {
                            JSONArray jsonArray = CommonUtilsKt.getJsonArrayOrEmpty(extObj, "sIts");
                            ed.putString("sIts", jsonArray.toString());
                        } else if (prefs.contains("sIts")) {
                            ed.remove("sIts");
                        }
                        if (extObj.has("externalGames")) {
                            JSONArray jsonArray = CommonUtilsKt.getJsonArrayOrEmpty(extObj, "externalGames");
                            ed.putString("externalGames", jsonArray.toString());
                        } else if (prefs.contains("externalGames")) {
                            ed.remove("externalGames");
                        }
                        if (extObj.has("packsOnSale")) {
                            JSONArray jsonArray = CommonUtilsKt.getJsonArrayOrEmpty(extObj, "packsOnSale");
                            ed.putString("packsOnSale", jsonArray.toString());
                        } else if (prefs.contains("packsOnSale")) {
                            ed.remove("packsOnSale");
                        }

                        if (extObj.has("bundleOffers")) {
                            JSONArray jsonArray = CommonUtilsKt.getJsonArrayOrEmpty(extObj, "bundleOffers");
                            ed.putString("bundleOffers", jsonArray.toString());
                        } else if (prefs.contains("bundleOffers")) {
                            ed.remove("bundleOffers");
                        }

                        if (extObj.has("specialOffers")) {
                            JSONArray specialOffers = CommonUtilsKt.getJsonArrayOrEmpty(extObj, "specialOffers");
                            ed.putString("specialOffers", specialOffers.toString());
                        } else if (prefs.contains("specialOffers")) {
                            ed.remove("specialOffers");
                        }

                        // These six keys use false for the flag, unlike the earlier URL-style keys
                        // in this block, which pass true.
                        CommonUtilsKt.syncJsonPrefWithFlag(prefs, ed, baseUrl, extObj, "maxRewardedAds", false, activity);
                        CommonUtilsKt.syncJsonPrefWithFlag(prefs, ed, baseUrl, extObj, "rewardedAdsTimeFrameInSec", false, activity);
                        CommonUtilsKt.syncJsonPrefWithFlag(prefs, ed, baseUrl, extObj, "bMD", false, activity);
                        CommonUtilsKt.syncJsonPrefWithFlag(prefs, ed, baseUrl, extObj, "mSFM", false, activity);
                        CommonUtilsKt.syncJsonPrefWithFlag(prefs, ed, baseUrl, extObj, "dCI", false, activity);
                        CommonUtilsKt.syncJsonPrefWithFlag(prefs, ed, baseUrl, extObj, "lRC", false, activity);

                        if (extObj.has("cDAv")) {
                            ed.putBoolean("cDAv", extObj.getBoolean("cDAv"));
                        } else if (prefs.contains("cDAv")) {
                            ed.remove("cDAv");
                        }

                        if (extObj.has("cDA")) {
                            ed.putBoolean("cDA", extObj.getBoolean("cDA"));
                        } else if (prefs.contains("cDA")) {
                            ed.remove("cDA");
                        }

                        if (extObj.has("iUE")) {
                            ed.putBoolean("iUE", extObj.getBoolean("iUE"));
                        } else if (prefs.contains("iUE")) {
                            ed.remove("iUE");
                        }

                        if (extObj.has("iD")) {
                            ed.putBoolean("iD", extObj.getBoolean("iD"));
                        } else if (prefs.contains("iD")) {
                            ed.remove("iD");
                        }

                        if (extObj.has("jigtyUrl")) {
                            JSONArray jigtyUrlJsonArray = CommonUtilsKt.getJsonArrayOrEmpty(extObj, "jigtyUrl");
                            ed.putString("jigtyUrl", jigtyUrlJsonArray.toString());
                        } else if (prefs.contains("jigtyUrl")) {
                            ed.remove("jigtyUrl");
                        }

                        if (extObj.has("nPF")) {
                            ed.putString("nPF", extObj.getString("nPF"));
                        } else if (prefs.contains("nPF")) {
                            ed.remove("nPF");
                        }

                        // nAALE is removed without a contains check, which has the same effect as
                        // the guarded removals around it.
                        if (extObj.has("nAALE")) {
                            ed.putBoolean("nAALE", extObj.getBoolean("nAALE"));
                        } else {
                            ed.remove("nAALE");
                        }
                    } else if (prefs.contains("extJsonString")) {
                        ed.remove("extJsonString");
                    }

                    if (gridJson.has("rewardTargetGames")) {
                        JSONArray jsonArray = CommonUtilsKt.getJsonArrayOrEmpty(gridJson, "rewardTargetGames");
                        ed.putString("rewardTargetGames", jsonArray.toString());
                    } else if (prefs.contains("rewardTargetGames")) {
                        ed.remove("rewardTargetGames");
                    }

                    // Writing the current cache version with a non-zero timestamp is what the
                    // constructor's check compares against on the next launch.
                    ed.putInt("gridDataVersion", ImageCache.getCacheVersion(activity));
                    ed.putLong("lastGridDownload", System.currentTimeMillis());

                    // ageScreen and asrEnabled are only set when present; a later grid without
                    // them leaves the previous values in place.
                    if (gridJson.has("ageScreen")) {
                        ed.putBoolean("ageScreen", gridJson.getBoolean("ageScreen"));
                    }

                    if (gridJson.has("asrEnabled")) {
                        ed.putBoolean("asrEnabled", gridJson.getBoolean("asrEnabled"));
                    }

                    if (gridJson.has("cR")) {
                        JSONObject cRJson = gridJson.getJSONObject("cR");
                        CommonUtilsKt.syncJsonPref(prefs, ed, baseUrl, cRJson, "eE", activity);
                        CommonUtilsKt.syncJsonPref(prefs, ed, baseUrl, cRJson, "nFTE", activity);
                    } else {
                        if (prefs.contains("eE")) {
                            ed.remove("eE");
                        }
                        if (prefs.contains("nFTE")) {
                            ed.remove("nFTE");
                        }
                    }

                    if (prefs.contains("jsonResponse")) {
                        ed.remove("jsonResponse");
                    }

                    // All queued edits land in one synchronous write; the callback and image
                    // caching only start after it returns.
                    ed.commit();

                    if (callback != null) {
                        // The callback is wrapped in DelegatingRunnable and posted to the UI
                        // thread, so it doesn't run on the executor thread.
                        activity.runOnUiThread(new DelegatingRunnable(callback));
                    }

                    // For each uncached URL the image is fetched, with exactly one more attempt if
                    // the first returns null; a malformed URL throws, stops the remaining images
                    // and is logged, but the prefs are already committed.
                    for (String imageUrl : buttonImgUrls) {
                        if (ImageCache.getCachedImage(activity, new URL(imageUrl)) == null) {
                            if (ImageCache.cacheImage(activity, new URL(imageUrl)) == null) {
                                ImageCache.cacheImage(activity, new URL(imageUrl));
                            }
                        }
                    }
                } else {
                    throw new Exception("Grid could not be downloaded from GAE");
                }
            } catch (Exception e7) {
                Logger2.error("GridManager", e7.getMessage(), e7);
            }
        } catch (Throwable th) {
            fireAnalytics();
            if (downloader != null) {
                downloader.loadGridImage();
            }
            throw th;
        }
        fireAnalytics();
        if (downloader != null) {
            downloader.loadGridImage();
        }
    }

    /**
     * Fires on every save while isFirstInstall() reports true, and does nothing when no General
     * config is available.
     */
    private void fireAnalytics() {
        General general = ConfigCompat.getGeneral();

        if (general != null && general.isFirstInstall()) {
            ServiceLocator.getAnalytics().logEvent(new FirstRunSessionEvent());
            Logger2.log("First install!");
        }
    }

    /**
     * Assigned through the public callback field; saveGridData posts it only after a successful
     * commit.
     */
    public interface DownloadCallback {
        void onGridDownloaded();
    }

    public interface ConfigObserver {
        /**
         * Told on the UI thread once the grid button image is set (null when there is none).
         */
        default void onGridImageLoaded(Drawable drawable) {
        }
    }

    /**
     * Assigned through the public errorHandler field and used only by reportError.
     */
    public interface ErrorHandler {
        /**
         * Told when the config fetch failed, with "Exception: " and the failure's message.
         */
        void onGridError(String data);
    }
}
