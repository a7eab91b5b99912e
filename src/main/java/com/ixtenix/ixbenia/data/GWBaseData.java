/*
 * A mutable game-wall tile that splits into item content and grid position. A plain instance has a
 * null type and badgeType, false for installed and zero indices. GWMiniGame and GWOfferData set
 * their type in their constructors. copyItem moves only the content half between tiles, and
 * prepareItemConf serialises only the position half for analytics.
 */
package com.ixtenix.ixbenia.data;

import androidx.annotation.Keep;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One tile of the game wall: its item, badge and the grid place the planner binds it to. A plain
 * instance is an empty slot.
 */
@Keep
public class GWBaseData {

    /**
     * getName returns the lowercase wire string, which differs from the enum's name(). For
     * example, MINI_GAME gives "minigame" from getName but "MINI_GAME" from name().
     */
    public enum ItemType {
        APP("app"),
        CP("cp"),
        MINI_GAME("minigame");

        private final String name;

        ItemType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    public enum BadgeType {
        NONE,
        NOTIFICATION
    }

    public String id;
    public String appId;
    public String name;
    public String iconUrl;
    public boolean installed;
    public ItemType type;
    public BadgeType badgeType;
    public int rowIdx;
    public int colIdx;
    public String unitId;
    public String unitTypeStr;

    /**
     * Copies the seven content fields by reference and leaves rowIdx, colIdx, unitId and
     * unitTypeStr untouched, so a slot keeps its place while taking another tile's content.
     * Subclass fields such as offer URLs are not copied. A null argument throws
     * NullPointerException at the first getter.
     */
    public void copyItem(GWBaseData gwBaseData) {
        setId(gwBaseData.getId());
        setAppId(gwBaseData.getAppId());
        setName(gwBaseData.getName());
        setIconUrl(gwBaseData.getIconUrl());
        setInstalled(gwBaseData.isInstalled());
        setType(gwBaseData.getType());
        setBadgeType(gwBaseData.getBadgeType());
    }

    /**
     * The grid place of the item for the analytics events: unit, row and column.
     */
    public String prepareItemConf() {
        // For unitId "u1", rowIdx 2 and colIdx 0, the result is a JSON object carrying those three
        // values. If unitId is null, put removes the key, so the output holds only the two
        // indices.
        JSONObject conf = new JSONObject();
        try {
            conf.put("unitId", unitId);
            conf.put("rowIdx", rowIdx);
            conf.put("colIdx", colIdx);
        } catch (JSONException ignored) {
            // the keys are fixed and the values plain
        }
        // JSONObject.toString gives compact JSON without whitespace.
        return conf.toString();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public boolean isInstalled() {
        return installed;
    }

    public void setInstalled(boolean installed) {
        this.installed = installed;
    }

    public ItemType getType() {
        return type;
    }

    public void setType(ItemType type) {
        this.type = type;
    }

    public BadgeType getBadgeType() {
        return badgeType;
    }

    public void setBadgeType(BadgeType badgeType) {
        this.badgeType = badgeType;
    }

    public int getRowIdx() {
        return rowIdx;
    }

    public void setRowIdx(int rowIdx) {
        this.rowIdx = rowIdx;
    }

    public int getColIdx() {
        return colIdx;
    }

    public void setColIdx(int colIdx) {
        this.colIdx = colIdx;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public String getUnitTypeStr() {
        return unitTypeStr;
    }

    public void setUnitTypeStr(String unitTypeStr) {
        this.unitTypeStr = unitTypeStr;
    }
}
