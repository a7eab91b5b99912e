/*
 * Holds feature switches and numeric settings, each exposed both as a public field and through a
 * plain getter and setter pair. The constructor fills in defaults that depend on the device. It
 * builds a default layout through LayoutConfiguration.defaultConfiguration with the same tablet
 * flag, so the layout's unit count and categoryMaxPositions start equal: 3 on tablets, 4
 * otherwise. Setters store values as given, with no range or null checks, so callers are
 * responsible for validation.
 */
package com.ixtenix.ixbenia.configuration;

import androidx.annotation.Keep;

/**
 * Configuration data class for IxbeNia behaviour.
 */
@Keep
public class GWConfiguration {

    /**
     * Starts as the default layout built in the constructor; setLayoutConfiguration may replace it
     * with any value, including null, since nothing is checked.
     */
    public LayoutConfiguration layoutConfiguration;
    /**
     * Defaults to 3 on tablets and 4 otherwise, the same number of units the default layout
     * creates.
     */
    public int categoryMaxPositions;

    public boolean videoAutoPlay;
    public boolean showApps;
    public boolean gwEnabled;

    /**
     * The constructor does not set rewardInterval or rewardAmount, so both start at the int
     * default of 0 until a setter runs.
     */
    public int rewardInterval;
    public int rewardAmount;

    /**
     * Starts as an empty string rather than null, so a read right after construction never sees
     * null unless a setter has stored one.
     */
    public String activeMiniGame;

    /**
     * Both boarding session counters start at 0.
     */
    public int boardingIconsSession;
    public int boardingVideoUnitSession;

    public boolean showAdLabel;

    public boolean rewardEnabled;

    public boolean showAdBanner;
    public boolean showVideoGallery;

    /**
     * Never set in the constructor, so it stays null until setImpsUrl is called; readers must
     * handle null.
     */
    public String impsUrl;

    /**
     * Example: new GWConfiguration(true) gives a layout of 3 icon units and categoryMaxPositions
     * 3, while false gives 4 and 4. Of the boolean flags, only showApps and showAdLabel start
     * true.
     */
    public GWConfiguration(boolean isTablet) {
        this.layoutConfiguration = LayoutConfiguration.defaultConfiguration(isTablet);
        this.categoryMaxPositions = isTablet ? 3 : 4;
        this.videoAutoPlay = false;
        this.showApps = true;
        this.gwEnabled = false;
        this.activeMiniGame = "";
        this.boardingIconsSession = 0;
        this.boardingVideoUnitSession = 0;
        this.showAdLabel = true;
        this.rewardEnabled = false;
        this.showAdBanner = false;
        this.showVideoGallery = false;
    }

    public int getBoardingIconsSession() {
        return boardingIconsSession;
    }

    public void setBoardingIconsSession(int boardingIconsSession) {
        this.boardingIconsSession = boardingIconsSession;
    }

    public int getBoardingVideoUnitSession() {
        return boardingVideoUnitSession;
    }

    public void setBoardingVideoUnitSession(int boardingVideoUnitSession) {
        this.boardingVideoUnitSession = boardingVideoUnitSession;
    }

    public String getActiveMiniGame() {
        return activeMiniGame;
    }

    public void setActiveMiniGame(String activeMiniGame) {
        this.activeMiniGame = activeMiniGame;
    }

    public boolean isShowApps() {
        return showApps;
    }

    public void setShowApps(boolean showApps) {
        this.showApps = showApps;
    }

    public boolean isVideoAutoPlay() {
        return videoAutoPlay;
    }

    public void setVideoAutoPlay(boolean videoAutoPlay) {
        this.videoAutoPlay = videoAutoPlay;
    }

    public int getCategoryMaxPositions() {
        return categoryMaxPositions;
    }

    public void setCategoryMaxPositions(int categoryMaxPositions) {
        this.categoryMaxPositions = categoryMaxPositions;
    }

    public LayoutConfiguration getLayoutConfiguration() {
        return layoutConfiguration;
    }

    public void setLayoutConfiguration(LayoutConfiguration layoutConfiguration) {
        this.layoutConfiguration = layoutConfiguration;
    }

    public boolean isGwEnabled() {
        return gwEnabled;
    }

    public void setGwEnabled(boolean gwEnabled) {
        this.gwEnabled = gwEnabled;
    }

    public int getRewardInterval() {
        return rewardInterval;
    }

    public void setRewardInterval(int rewardInterval) {
        this.rewardInterval = rewardInterval;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }

    public void setRewardAmount(int rewardAmount) {
        this.rewardAmount = rewardAmount;
    }

    public boolean isShowAdLabel() {
        return showAdLabel;
    }

    public void setShowAdLabel(boolean showAdLabel) {
        this.showAdLabel = showAdLabel;
    }

    public boolean isRewardEnabled() {
        return rewardEnabled;
    }

    public void setRewardEnabled(boolean rewardEnabled) {
        this.rewardEnabled = rewardEnabled;
    }

    public boolean isShowAdBanner() {
        return showAdBanner;
    }

    public void setShowAdBanner(boolean showAdBanner) {
        this.showAdBanner = showAdBanner;
    }

    public boolean isShowVideoGallery() {
        return showVideoGallery;
    }

    public void setShowVideoGallery(boolean showVideoGallery) {
        this.showVideoGallery = showVideoGallery;
    }

    public String getImpsUrl() {
        return impsUrl;
    }

    public void setImpsUrl(String impsUrl) {
        this.impsUrl = impsUrl;
    }
}
