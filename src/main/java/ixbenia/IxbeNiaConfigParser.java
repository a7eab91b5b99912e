/*
 * Turns the raw game wall JSON into a GWData and a GWConfiguration and delivers both as one Pair.
 * parseConfig parses the string once and hands the same JSONObject to parseData2 and then
 * parseConfiguration. It then posts the result through notifyCallback. Both parsers read only the
 * object under "pc" and then "gWC"; when either node is absent, the data or configuration comes
 * back in its starting state. Inside that node a bad layout unit is skipped on its own, while any
 * failure in the app list drops the whole list.
 */
package ixbenia;

import android.content.Context;

import app.links.ImageCache;
import app.links.Logger2;
import app.utils.CommonUtilsKt;

import com.ixtenix.ixbenia.configuration.GWConfiguration;
import com.ixtenix.ixbenia.configuration.LayoutConfiguration;
import com.ixtenix.ixbenia.configuration.UnitConfiguration;
import com.ixtenix.ixbenia.configuration.VideoConfiguration;
import com.ixtenix.ixbenia.data.GWAppData;
import com.ixtenix.ixbenia.data.GWBaseData;
import com.ixtenix.ixbenia.data.GWData;
import com.ixtenix.ixbenia.data.GWOfferDataParser;

import app.layout.config.LayoutConfigMarker;
import app.layout.config.LayoutConfigurationParser;
import app.util.marker.UtilityMarker;

import androidx.core.util.Pair;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IxbeNiaConfigParser {

    /**
     * Receives the parse result; gwResult is null only when rawConfig is not valid JSON, and
     * otherwise both halves of the Pair are non-null.
     */
    public interface ConfigCallback {
        void onParsed(Pair<GWData, GWConfiguration> gwResult);
    }

    public final UtilityMarker dataSource;
    public final LayoutConfigMarker configHelper;

    public IxbeNiaConfigParser(UtilityMarker dataSource, LayoutConfigMarker configHelper) {
        this.dataSource = dataSource;
        this.configHelper = configHelper;
    }

    /**
     * Runs on the caller's thread; IxbeNiaManager calls it from a background executor. The result
     * is always handed over through notifyCallback, so the callback never runs on the parsing
     * thread.
     */
    public void parseConfig(String rawConfig, ConfigCallback callback, Context context, GWData existingData, boolean skipOfferParse, boolean isTablet) {
        JSONObject gridJson;
        try {
            gridJson = new JSONObject(rawConfig);
        } catch (JSONException ee) {
            // Invalid JSON ends the parse here, but the callback still runs, with null, and
            // IxbeNiaManager then keeps its previous data and configuration.
            notifyCallback(callback, null);
            return;
        }

        // Data is parsed before the configuration. parseData2 may fill existingData in place, so
        // the caller's object already holds the new lists before the callback runs.
        GWData parsedData = parseData2(context, gridJson, existingData);
        GWConfiguration parsedConfig = parseConfiguration(gridJson,skipOfferParse, isTablet);
        notifyCallback(callback, new Pair<>(parsedData, parsedConfig));
    }

    public final void notifyCallback(ConfigCallback callback, Pair<GWData, GWConfiguration> gwResult) {
        // Null results are posted the same way as successful ones, so onParsed is reached through
        // ImageCache.runOnMainThread in both cases.
        ImageCache.runOnMainThread(() -> callback.onParsed(gwResult));
    }

    /**
     * Starts from new GWConfiguration(isTablet), whose defaults are returned untouched when "pc"
     * or its "gWC" node is missing. Otherwise every field set below is overwritten, taking the
     * fallback given to each opt call when a key is absent.
     */
    public final GWConfiguration parseConfiguration(JSONObject grid, boolean skipOfferParse, boolean isTablet) {
        Logger2.debug("IxbeNiaConfigParser", "Parsing GWConfiguration");
        GWConfiguration configuration = new GWConfiguration(isTablet);
        if (grid.optJSONObject("pc") != null) {
            JSONObject promoConfig = grid.optJSONObject("pc");
            if (promoConfig.optJSONObject("gWC") != null) {
                JSONObject ixbeNiaConfig = promoConfig.optJSONObject("gWC");
                LayoutConfigurationParser layoutParser = new LayoutConfigurationParser();
                // Used as is when "gWC" has no "l" array. A present array, even an empty one,
                // replaces it with a new LayoutConfiguration that holds only the units parsed
                // below.
                LayoutConfiguration layoutConfiguration = LayoutConfiguration.defaultConfiguration(isTablet);
                if (promoConfig.optJSONObject("gWC") != null) {
                    JSONObject layoutJson = promoConfig.optJSONObject("gWC");
                    if (layoutJson.optJSONArray("l") != null) {
                        layoutConfiguration = new LayoutConfiguration();
                        JSONArray units = layoutJson.optJSONArray("l");
                        ArrayList<UnitConfiguration> unitConfigurations = new ArrayList<>(units.length());
                        // Each element is parsed on its own, so a non-object element or an unknown
                        // "uT" only loses that unit. Example: for [VIDEO, an object without "uT",
                        // BANNER], valueOf("") throws for the second, which is logged and skipped,
                        // and the list holds two units.
                        for (int i = 0; i < units.length(); i++) {
                            try {
                                JSONObject unitJson = (JSONObject) units.get(i);
                                UnitConfiguration.UnitType unitType =
                                        UnitConfiguration.UnitType.valueOf(unitJson.optString("uT", ""));
                                UnitConfiguration unitConfiguration;
                                // Only VIDEO, ICONS and BANNER produce a unit, and any other
                                // UnitType constant gives null and is left out. VIDEO units are
                                // built here as VideoConfiguration, which updateNativeAdState in
                                // IxbeNiaManager relies on when it casts them.
                                if (unitType == UnitConfiguration.UnitType.VIDEO) {
                                    VideoConfiguration videoConfiguration = new VideoConfiguration();
                                    videoConfiguration.setUnitType(UnitConfiguration.UnitType.VIDEO);
                                    videoConfiguration.setSlotPlanList(layoutParser.parseSlotPlans(unitJson));
                                    unitConfiguration = videoConfiguration;
                                } else if (unitType == UnitConfiguration.UnitType.ICONS) {
                                    unitConfiguration = layoutParser.parseIcons(unitJson, i);
                                } else if (unitType == UnitConfiguration.UnitType.BANNER) {
                                    unitConfiguration = layoutParser.parseBanner(unitJson, i);
                                } else {
                                    unitConfiguration = null;
                                }
                                if (unitConfiguration != null) {
                                    // The row index is the position in the JSON array, not in the
                                    // result list, so skipped units leave gaps; in the example
                                    // above the two units get rows 0 and 2.
                                    unitConfiguration.setRowIdx(i);
                                    unitConfigurations.add(unitConfiguration);
                                }
                            } catch (Exception e) {
                                Logger2.error("LayoutConfigurationParser", "Failed to parse unit configuration", e);
                            }
                        }
                        layoutConfiguration.setUnitConfigurationsList(unitConfigurations);
                    }
                } else {
                    Logger2.debug("LayoutConfigurationParser", "Layout configuration is missing in grid");
                }
                configuration.setLayoutConfiguration(layoutConfiguration);
                // Defaults to 3 positions on tablets and 4 otherwise.
                configuration.setCategoryMaxPositions(ixbeNiaConfig.optInt("cMPs", isTablet ? 3 : 4));
                configuration.setVideoAutoPlay(ixbeNiaConfig.optBoolean("vA", false));
                configuration.setShowApps(ixbeNiaConfig.optBoolean("sAs", true));
                configuration.setGwEnabled(ixbeNiaConfig.optBoolean("gWE", false));
                // The null fallback leaves the value passed to setImpsUrl null when "imsU" is
                // absent.
                configuration.setImpsUrl(ixbeNiaConfig.optString("imsU", null));
                configuration.setBoardingIconsSession(ixbeNiaConfig.optInt("oCPS", 0));
                configuration.setBoardingVideoUnitSession(ixbeNiaConfig.optInt("oVUS", 0));
                configuration.setShowAdLabel(ixbeNiaConfig.optBoolean("sAL", true));
                configuration.setRewardEnabled(ixbeNiaConfig.optBoolean("rE", false));
                // "rA" defaults to 200. The interval set next reads "rIH" in hours, 8 by default,
                // giving 8 * 60 * 60 = 28800 seconds; the product is int arithmetic, so values
                // above 596523 hours overflow.
                configuration.setRewardAmount(ixbeNiaConfig.optInt("rA", 200));
                // hours to seconds
                configuration.setRewardInterval(ixbeNiaConfig.optInt("rIH", 8) * 60 * 60);
                configuration.setShowAdBanner(ixbeNiaConfig.optBoolean("sAb", false));
                configuration.setShowVideoGallery(ixbeNiaConfig.optBoolean("vGIE", false));
            } else {
                Logger2.debug("GWConfigurationParser", "Grid is missing gwc node");
            }
        }
        return configuration;
    }


    /**
     * Fills existingData when one is given, or a fresh GWData otherwise, and returns that same
     * object. It is changed in place, not copied, on whatever thread runs the parse. Without "pc"
     * and "gWC" it is returned with nothing set.
     */
    public final GWData parseData2(Context context, JSONObject grid, GWData existingData) {
        Logger2.debug("IxbeNiaConfigParser", "Parsing GWData");
        GWData result;
        if (existingData == null) {
            result = new GWData();
        } else {
            result = existingData;
        }
        if (grid.optJSONObject("pc") != null) {
            JSONObject promoConfig = grid.optJSONObject("pc");
            if (promoConfig.optJSONObject("gWC") != null) {
                JSONObject ixbeNiaConfig = promoConfig.optJSONObject("gWC");
                ArrayList<GWAppData> apps;
                try {
                    JSONArray appsJson = ixbeNiaConfig.optJSONArray("a");
                    // "a" may hold a single object instead of an array
                    if (appsJson == null) {
                        appsJson = new JSONArray();
                        JSONObject singleApp = ixbeNiaConfig.optJSONObject("a");
                        if (singleApp != null) {
                            appsJson.put(singleApp);
                        }
                    }
                    apps = new ArrayList<>(appsJson.length());
                    for (int i = 0; i < appsJson.length(); i++) {
                        // The cast throws ClassCastException for an element that isn't an object.
                        // The RuntimeException branch below catches it for the whole loop, so one
                        // bad entry also discards every app parsed before it.
                        JSONObject appJson = (JSONObject) appsJson.get(i);
                        if (appJson != null) {
                            GWAppData appData = new GWAppData();
                            String appId = appJson.optString("aId", "");
                            String name = appJson.optString("n", "");
                            boolean autoConnect = appJson.optBoolean("aC", true);
                            // Without "icU" the icon URL is derived from the app ID through the
                            // format string.
                            String iconUrl = appJson.optString("icU",
                                    String.format("https://cdn.ixbenia.example/gw/%s_icon.png", appId));
                            // The badge text is upper-cased with Locale.ENGLISH, so the result
                            // doesn't change under locales such as Turkish, where default
                            // upper-casing of i differs. A value with no matching BadgeType throws
                            // IllegalArgumentException and discards the list.
                            GWBaseData.BadgeType badgeType = GWBaseData.BadgeType.valueOf(appJson.optString("bT", "none")
                                    .toUpperCase(Locale.ENGLISH));
                            // The icon is prefetched into Picasso's cache for every listed app,
                            // including those skipped by the package check below.
                            Picasso.get().load(iconUrl).fetch();
                            // Only apps for which isPackageInstalled returns true are kept; the
                            // others leave nothing behind but the prefetch.
                            if (CommonUtilsKt.isPackageInstalled(context, appId)) {
                                appData.setAppId(appId);
                                appData.setName(name);
                                appData.setIconUrl(iconUrl);
                                appData.setAutoConnect(autoConnect);
                                appData.setBadgeType(badgeType);
                                apps.add(appData);
                            }
                        }
                    }
                } catch (JSONException | RuntimeException e) {
                    Logger2.error("GWAppDataParser", "Failed to parse", e);
                    // A parse error leaves the app list null rather than empty, so readers must
                    // handle null.
                    apps = null;
                }
                // Both lists are set before checkItemsState and syncOffersAndApps so that those
                // calls see this parse's apps and offers. IxbeNiaManager runs the same two calls
                // again on event -1.
                result.setGwAppDataList(apps);
                result.setGwOfferDataList(new GWOfferDataParser().parseData(ixbeNiaConfig, context));
                result.checkItemsState(context);
                result.syncOffersAndApps();
            } else {
                Logger2.debug("GWDataParser", "Grid is missing game wall configuration");
            }
        } else {
            Logger2.debug("GWDataParser", "Grid is missing promo configuration");
        }
        return result;
    }

}
