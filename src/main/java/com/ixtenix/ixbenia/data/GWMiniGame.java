/*
 * A mini-game tile that adds icon, event, timing, reward and key-count fields to the base tile.
 * Its type is fixed to MINI_GAME on construction. Every added field is a public mutable value with
 * a plain getter and setter. The reward data is a separate object that stays null until it is
 * assigned.
 */
package com.ixtenix.ixbenia.data;

import androidx.annotation.Keep;

/**
 * A mini-game tile from the engine, with its reward data and, for a vault, its key state.
 */
@Keep
public class GWMiniGame extends GWBaseData {
    public int icon;
    public boolean eventGame;
    /**
     * This is null on a new tile, so readers must check it before reading reward state.
     */
    public GWMiniGameRewardData miniGameRewardData;
    public int remainingTime;
    public String activeMiniGame;
    public boolean opened;
    /**
     * requiredKey and currentKey both start at 0, and no relation between them is enforced here.
     */
    public int requiredKey;
    public int currentKey;
    public long timeStamp;
    public boolean vault;

    /**
     * The type is set before anything else. A later copyItem from another tile overwrites it with
     * that tile's type, so copying from a non-mini-game source changes this tile's type.
     */
    public GWMiniGame() {
        setType(ItemType.MINI_GAME);
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public boolean isEventGame() {
        return eventGame;
    }

    public void setEventGame(boolean eventGame) {
        this.eventGame = eventGame;
    }

    public GWMiniGameRewardData getMiniGameRewardData() {
        return miniGameRewardData;
    }

    public void setMiniGameRewardData(GWMiniGameRewardData miniGameRewardData) {
        this.miniGameRewardData = miniGameRewardData;
    }

    public int getRemainingTime() {
        return remainingTime;
    }

    public void setRemainingTime(int remainingTime) {
        this.remainingTime = remainingTime;
    }

    public String getActiveMiniGame() {
        return activeMiniGame;
    }

    public void setActiveMiniGame(String activeMiniGame) {
        this.activeMiniGame = activeMiniGame;
    }

    public boolean isOpened() {
        return opened;
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
    }

    public int getRequiredKey() {
        return requiredKey;
    }

    public void setRequiredKey(int requiredKey) {
        this.requiredKey = requiredKey;
    }

    public int getCurrentKey() {
        return currentKey;
    }

    public void setCurrentKey(int currentKey) {
        this.currentKey = currentKey;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public boolean isVault() {
        return vault;
    }

    public void setVault(boolean vault) {
        this.vault = vault;
    }
}
