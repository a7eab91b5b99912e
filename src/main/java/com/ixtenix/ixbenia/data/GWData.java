/*
 * Holds the offer, installed-app and mini-game lists, plus a native ad id and the active mini-game
 * name, with every method synchronized on the instance. checkItemsState refreshes the installed
 * flags against the device and drops apps that are no longer installed. syncOffersAndApps then
 * moves offers marked installed into the app list. Calling checkItemsState first means offers
 * installed since the last check are picked up by the sync.
 */
package com.ixtenix.ixbenia.data;

import android.content.Context;

import androidx.annotation.Keep;

import app.utils.CommonUtilsKt;

import java.util.ArrayList;
import java.util.List;

/**
 * Data container to keep offer and apps lists.
 */
@Keep
public class GWData {

    public List<GWOfferData> gwOfferDataList;
    public List<GWAppData> gwAppDataList;
    public String nativeAdId;
    public List<GWMiniGame> gwMiniGamesList;
    public String activeMiniGame;


    public GWData() {
        gwAppDataList = new ArrayList<>();
        gwOfferDataList = new ArrayList<>();
        gwMiniGamesList = new ArrayList<>();
    }

    /**
     * Data counts as available when any of the three lists is non-null and non-empty, or when a
     * native ad id is set; an empty-string id still counts, because only null is checked.
     */
    public synchronized boolean isDataAvailable() {
        return (gwMiniGamesList != null && gwMiniGamesList.size() > 0) ||
               (gwOfferDataList != null && gwOfferDataList.size() > 0) ||
               (gwAppDataList != null && gwAppDataList.size() > 0) ||
               (nativeAdId != null);
    }

    public synchronized String getActiveMiniGame() {
        return activeMiniGame;
    }

    public synchronized void setActiveMiniGame(String activeMiniGame) {
        this.activeMiniGame = activeMiniGame;
    }

    public synchronized String getNativeAdId() {
        return nativeAdId;
    }

    public synchronized void setNativeAdId(String nativeAdId) {
        this.nativeAdId = nativeAdId;
    }

    public synchronized List<GWAppData> getGwAppDataList() {
        return gwAppDataList;
    }

    public synchronized void setGwAppDataList(List<GWAppData> gwAppDataList) {
        this.gwAppDataList = gwAppDataList;
    }

    public synchronized List<GWOfferData> getGwOfferDataList() {
        return gwOfferDataList;
    }

    public synchronized void setGwOfferDataList(List<GWOfferData> gwOfferDataList) {
        this.gwOfferDataList = gwOfferDataList;
    }

    public synchronized List<GWMiniGame> getGwMiniGamesList() {
        return gwMiniGamesList;
    }

    public synchronized void setGwMiniGamesList(List<GWMiniGame> gwMiniGamesList) {
        this.gwMiniGamesList = gwMiniGamesList;
    }

    /**
     * Returns the apps removed because their package is no longer installed, and an empty list
     * when none were removed. Offers are only re-flagged here, never removed.
     */
    public synchronized List<GWAppData> checkItemsState(Context context) {

        GWBaseData gwBaseData;
        // Apps to drop are collected here and removed after the loop, because removing from a list
        // during a for-each over it throws ConcurrentModificationException.
        List<GWAppData> purgeList = new ArrayList<>(1);

        if (gwOfferDataList != null && !gwOfferDataList.isEmpty()) {

            for (GWOfferData gwOfferData : gwOfferDataList) {
                gwBaseData = gwOfferData;
                if (CommonUtilsKt.isPackageInstalled(context, gwOfferData.getAppId())) {
                    gwBaseData.setInstalled(true);
                } else {
                    gwBaseData.setInstalled(false);
                }
            }
        }

        if (gwAppDataList != null) {
            for (GWAppData gwAppData : gwAppDataList) {
                gwBaseData = gwAppData;
                if (!CommonUtilsKt.isPackageInstalled(context, gwAppData.getAppId())) {
                    gwBaseData.setInstalled(false);
                    purgeList.add(gwAppData);
                }
            }

            // Remove items that are not installed anymore
            gwAppDataList.removeAll(purgeList);
        }

        return purgeList;
    }

    /**
     * Example: with offers A (installed) and B (not installed), A is removed from the offer list
     * and a new GWAppData carrying A's appId, name and icon URL is appended to the apps, while B
     * stays. If gwAppDataList is null, installed offers are still removed from the offers but not
     * added anywhere.
     */
    public synchronized void syncOffersAndApps() {

        List<GWOfferData> purgeOfferList = new ArrayList<>(1);

        if (gwOfferDataList != null && !gwOfferDataList.isEmpty()) {

            for (GWOfferData gwOfferData : gwOfferDataList) {
                GWBaseData gwBaseData = gwOfferData;
                if (gwBaseData.isInstalled()) {
                    purgeOfferList.add(gwOfferData);
                }
            }

            // Remove items that are installed
            gwOfferDataList.removeAll(purgeOfferList);
        }

        if (gwAppDataList != null && !purgeOfferList.isEmpty()) {

            // Move purgeOfferList items to gwAppDataList
            for (GWBaseData gwBaseData : purgeOfferList) {
                // Each new app entry gets only appId, name and icon URL from the offer, plus the
                // APP type and installed flag set by its constructor; autoConnect stays false. No
                // check is made for an app already listed with the same appId, so such an app gets
                // a second entry.
                GWAppData gwAppData = new GWAppData();
                gwAppData.setAppId(gwBaseData.getAppId());
                gwAppData.setName(gwBaseData.getName());
                gwAppData.setIconUrl(gwBaseData.getIconUrl());
                gwAppDataList.add(gwAppData);
            }
        }
    }
}
