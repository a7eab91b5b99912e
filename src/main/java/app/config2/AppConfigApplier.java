/*
 * Copies a server configuration response into SharedPreferences. Most values are staged on the
 * caller's editor `ed`, which applyConfig never commits or applies, so the caller must commit
 * afterwards. Some values take other routes. The add-on list, its hash and the video lists go
 * through putStringPref. Wheel rewards go to a separate "prefs_wheel" file and are committed at
 * once, and the badge reset commits straight to "prefs". For some keys, the `prefs` snapshot
 * decides whether a stored value is removed when the response omits it; other keys are only
 * overwritten when present and otherwise kept.
 */
package app.config2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import app.links.Logger2;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static app.links.ImageCache.hash;
import static app.links.StorageUtils.putStringPref;
import static app.utils.CommonUtilsKt.getJsonArrayOrEmpty;
import static app.utils.CommonUtilsKt.syncJsonPrefAs;
import static app.utils.CommonUtilsKt.syncJsonPrefWithFlag;

public class AppConfigApplier {
    /**
     * The suppression covers the synchronous commit() calls on the wheel editor and on the badge
     * reset near the end; `ed` itself is not committed here.
     */
    @SuppressLint("ApplySharedPref")
    public static void applyConfig(
            final Context context,
            SharedPreferences prefs,
            SharedPreferences.Editor ed,
            JSONObject responseJSON,
            String hash_salt,
            final String key_prefix
    ) throws JSONException {

        // When the key is present it overwrites the stored value; when it is absent it removes an
        // earlier value, so a key dropped from the response is cleared locally. The contains check
        // skips a pointless remove. The same pattern repeats for the video, link and invite share
        // keys, tissueBackgroundUrl and the ext arrays.
        if (responseJSON.has("androidImageShare"))
            ed.putString(
                    "androidImageShare",
                    responseJSON.getString("androidImageShare"));
        else if (prefs.contains("androidImageShare"))
            ed.remove("androidImageShare");

        // Unlike the share keys, an absent sharingPromoText keeps whatever was stored before.
        if (responseJSON.has("sharingPromoText")) {
            final JSONArray sharingPromoTextsArray = getJsonArrayOrEmpty(responseJSON, "sharingPromoText");
            ed.putString("sharingPromoText", sharingPromoTextsArray.toString());
        }

        // The whole inventory is in one try. If dlBaseUrl or addOnNumberLimit is missing,
        // getString or getInt throws and every later inventory field is skipped. Edits already
        // staged on `ed` stay pending, and the rest of applyConfig still runs.
        if (responseJSON.has("storeInventory"))
            try {
                final JSONObject inventory = responseJSON.getJSONObject("storeInventory");

                ed.putString("dlBaseUrl", inventory.getString("dlBaseUrl"));
                // The JSON field addOnNumberLimit is stored under the shorter key "addonLimit".
                ed.putInt("addonLimit", inventory.getInt("addOnNumberLimit"));

                if (inventory.has("withdrawnAddOnIds")) {
                    final JSONArray addOnsWithdrawnIdsArray = getJsonArrayOrEmpty(inventory, "withdrawnAddOnIds");
                    ed.putString("addonWithdrawnList", addOnsWithdrawnIdsArray.toString());
                }

                if (inventory.has("additionalBackgrounds")) {
                    final JSONArray backgrounds = getJsonArrayOrEmpty(inventory, "additionalBackgrounds");
                    ed.putString("additionalBackgrounds", backgrounds.toString());
                }

                if (inventory.has("balanceAndStock")) {
                    final JSONObject balance = inventory.getJSONObject("balanceAndStock");
                    ed.putString("balanceAndStock", balance.toString());
                }

                if (inventory.has("categories")) {
                    final JSONArray addOnCategoriesArray = getJsonArrayOrEmpty(inventory, "categories");
                    ed.putString("grid.addOnCategoryList", addOnCategoriesArray.toString());
                }

                // The add-on list is written through putStringPref with context rather than
                // through `ed`. A companion hash is computed over the serialized array with
                // hash_salt appended, for example hash("[...]" + salt), and stored as
                // grid.addOnListH.
                if (inventory.has("addOns")) {
                    final JSONArray addOns = getJsonArrayOrEmpty(inventory, "addOns");
                    final String addOnsString = addOns.toString();
                    final String addOnsStringHash = hash(addOnsString + hash_salt);

                    putStringPref(context, "grid.addOnList", addOnsString);
                    putStringPref(context, "grid.addOnListH", addOnsStringHash);
                }

                if (inventory.has("showCategories")) {
                    final boolean displayCategoriesFlag = inventory.getBoolean("showCategories");
                    ed.putBoolean("storeInventory.showCategories", displayCategoriesFlag);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        // The fetch timestamp is staged only after putStringPref returns, so an IOException leaves
        // the previous prefs_vgTs in place.
        final boolean hasVideoGalleryList = responseJSON.has("videoLists");
        if (hasVideoGalleryList) {
            try {
                putStringPref(context, "videoLists",
                        responseJSON.getString("videoLists")
                );
                // Set the video gallery last fetched timestamp
                ed.putLong("prefs_vgTs", System.currentTimeMillis());
            } catch (IOException e) {
                Logger2.logError("Error while parsing video list", e);
            }
        }
        // This reads prefs_vgTs from the stored "prefs" file, not from `ed`. Staged edits are not
        // visible until committed, so it can log the previous timestamp.
        if (Logger2.isDebugEnabled()) {
            Logger2.logDebug("vgl: has video gallery list = %s", hasVideoGalleryList);
            Logger2.logDebug("vgl: vgs = %s",
                    context.getSharedPreferences("prefs", 0).getLong("prefs_vgTs", 0)
            );
        }

        // videos

        if (responseJSON.has("androidVideoShare")) {
            ed.putString("androidVideoShare", responseJSON.getString("androidVideoShare"));
        } else if (prefs.contains("androidVideoShare")) {
            ed.remove("androidVideoShare");
        }

        if (responseJSON.has("androidVideoSend")) {
            ed.putString("androidVideoSend", responseJSON.getString("androidVideoSend"));
        } else if (prefs.contains("androidVideoSend")) {
            ed.remove("androidVideoSend");
        }

        if (responseJSON.has("androidLinkShare")) {
            ed.putString("androidLinkShare", responseJSON.getString("androidLinkShare"));
        } else if (prefs.contains("androidLinkShare")) {
            ed.remove("androidLinkShare");
        }

        if (responseJSON.has("androidInviteShare")) {
            ed.putString("androidInviteShare", responseJSON.getString("androidInviteShare"));
        } else if (prefs.contains("androidInviteShare")) {
            ed.remove("androidInviteShare");
        }

        // songsStores has its own try, so a failure here does not stop the steps that follow.
        if (responseJSON.has("songsStores")) {
            try {
                final JSONArray arr = getJsonArrayOrEmpty(responseJSON, "songsStores");
                ed.putString("songsStores", arr.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // getJSONObject throws when "ext" is not an object. That exception escapes applyConfig and
        // skips everything after it, including the wheel and badge steps. When "ext" is absent,
        // none of the ext-derived keys below are removed.
        if (responseJSON.has("ext")) {
            final JSONObject extObj = responseJSON.getJSONObject("ext");

            if (extObj.has("promoVideos")) {
                final JSONArray arr = getJsonArrayOrEmpty(extObj, "promoVideos");
                ed.putString("promoVideos", arr.toString());
            } else if (prefs.contains("promoVideos")) {
                ed.remove("promoVideos");
            }

            if (extObj.has("puzzlesPacks")) {
                final JSONArray arr = getJsonArrayOrEmpty(extObj, "puzzlesPacks");
                ed.putString("puzzlesPacks", arr.toString());
            } else if (prefs.contains("puzzlesPacks")) {
                ed.remove("puzzlesPacks");
            }

            if (extObj.has("bundleSpecialOffers")) {
                final JSONArray arr = getJsonArrayOrEmpty(extObj, "bundleSpecialOffers");
                ed.putString("bundleSpecialOffers", arr.toString());
            } else if (prefs.contains("bundleSpecialOffers")) {
                ed.remove("bundleSpecialOffers");
            }

            if (extObj.has("climberPrices")) {
                final JSONArray arr = getJsonArrayOrEmpty(extObj, "climberPrices");
                ed.putString("climberPrices", arr.toString());
            } else if (prefs.contains("climberPrices")) {
                ed.remove("climberPrices");
            }

            // Each of the five fHC fields is synced into its own "fHC-" key. When fHC is missing
            // entirely, the else branch removes all five stored keys.
            if (extObj.has("fHC")) {
                try {
                    final JSONObject fhcObj = extObj.getJSONObject("fHC");

                    // each "fHC" entry is stored under an "fHC-" prefixed key
                    syncJsonPrefAs(prefs, ed, key_prefix, fhcObj, "t", "fHC-t", true, context);
                    syncJsonPrefAs(prefs, ed, key_prefix, fhcObj, "nCT", "fHC-nCT", true, context);
                    syncJsonPrefAs(prefs, ed, key_prefix, fhcObj, "mS", "fHC-mS", true, context);
                    syncJsonPrefAs(prefs, ed, key_prefix, fhcObj, "d", "fHC-d", true, context);
                    syncJsonPrefAs(prefs, ed, key_prefix, fhcObj, "tS", "fHC-tS", true, context);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {

                if (prefs.contains("fHC-t"))
                    ed.remove("fHC-t");

                if (prefs.contains("fHC-nCT"))
                    ed.remove("fHC-nCT");

                if (prefs.contains("fHC-mS"))
                    ed.remove("fHC-mS");

                if (prefs.contains("fHC-d"))
                    ed.remove("fHC-d");

                if (prefs.contains("fHC-tS"))
                    ed.remove("fHC-tS");
            }

            // This runs only when "ext" exists, so a response without "ext" leaves
            // puzzlesDownloadBaseUrl as it was.
            syncJsonPrefWithFlag(prefs, ed, key_prefix, extObj, "puzzlesDownloadBaseUrl", true, context);
        }

        // The two info URLs have no removal branch, so an omitted URL keeps its earlier value.
        if (responseJSON.has("infoShopUrl")) {
            ed.putString("infoShopUrl", responseJSON.getString("infoShopUrl"));
        }
        if (responseJSON.has("infoWebsiteUrl")) {
            ed.putString("infoWebsiteUrl", responseJSON.getString("infoWebsiteUrl"));
        }

        if (responseJSON.has("tissueBackgroundUrl")) {
            ed.putString("tissueBackgroundUrl", responseJSON.getString("tissueBackgroundUrl"));
        } else if (prefs.contains("tissueBackgroundUrl")) {
            ed.remove("tissueBackgroundUrl");
        }

        // WHEEL ////////
        if (responseJSON.has("wheelRewardNormal") && responseJSON.has("wheelRewardPush")) {
            final SharedPreferences whePrefs = context.getSharedPreferences("prefs_wheel", 0);
            final SharedPreferences.Editor wedEd = whePrefs.edit();
            wedEd.putString("wheelRewardNormal", responseJSON.getString("wheelRewardNormal"));
            wedEd.putString("wheelRewardPush", responseJSON.getString("wheelRewardPush"));

            // This is committed synchronously to "prefs_wheel", independently of `ed`.
            wedEd.commit();
        }

        // Clear the video gallery badge once its timestamp has been shown
        final SharedPreferences sp = context.getSharedPreferences("prefs", 0);
        final String videoGalleryBadgeTimestamp = sp.getString("videoGalleryBadgeTimestamp", "");
        final String videoGalleryBadgeShownTimestamp = sp.getString("videoGalleryBadgeShownTimestamp", "");
        // Both strings default to "", so a badge that was never shown is never cleared. Example:
        // badge "A" and shown "A" clears the badge; badge "A" and shown "" keeps it.
        if (!videoGalleryBadgeShownTimestamp.equals("") && videoGalleryBadgeShownTimestamp.equals(videoGalleryBadgeTimestamp)) {
            sp.edit().putString("videoGalleryBadge", "").commit();
        }
    }
}
