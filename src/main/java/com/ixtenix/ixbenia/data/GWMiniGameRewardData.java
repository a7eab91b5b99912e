/*
 * Holds a tile's reward state as a mutable bean. Its defaults are no notification, unlock level 0,
 * zero points and video UNAVAILABLE.
 */
package com.ixtenix.ixbenia.data;

import androidx.annotation.Keep;

/**
 * Reward state of a mini-game tile: notification badge, unlock level, points left and video.
 */
@Keep
public class GWMiniGameRewardData {

    public enum VideoState {
        AVAILABLE,
        UNAVAILABLE
    }

    public boolean showNotification;
    /**
     * This is boxed and starts at 0, but the setter accepts null, so getUnlockLevel can return
     * null after a null assignment.
     */
    public Integer unlockLevel = 0;
    public int pointsToUnlock;
    public VideoState videoState = VideoState.UNAVAILABLE;

    public boolean isShowNotification() {
        return showNotification;
    }

    public void setShowNotification(boolean showNotification) {
        this.showNotification = showNotification;
    }

    public Integer getUnlockLevel() {
        return unlockLevel;
    }

    public void setUnlockLevel(Integer unlockLevel) {
        this.unlockLevel = unlockLevel;
    }

    /**
     * This boxes the primitive field, so the returned Integer is never null, unlike
     * getUnlockLevel.
     */
    public Integer getPointsToUnlock() {
        return pointsToUnlock;
    }

    public void setPointsToUnlock(int pointsToUnlock) {
        this.pointsToUnlock = pointsToUnlock;
    }

    public VideoState getVideoState() {
        return videoState;
    }

    public void setVideoState(VideoState videoState) {
        this.videoState = videoState;
    }
}
