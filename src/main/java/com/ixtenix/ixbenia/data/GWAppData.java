/*
 * Represents an installed application item. Every constructor sets the type to APP and installed
 * to true; they differ only in autoConnect, which is false by default, taken from the argument, or
 * read from JSON key "aC" with true when the key is absent.
 */
package com.ixtenix.ixbenia.data;

import androidx.annotation.Keep;

import org.json.JSONObject;

/**
 * Data class for Application item.
 */
@Keep
public class GWAppData extends GWBaseData {

    public boolean autoConnect;

    public GWAppData() {
        setType(ItemType.APP);
        setInstalled(true);
    }

    public GWAppData(boolean autoConnect) {
        setType(ItemType.APP);
        setInstalled(true);
        this.autoConnect = autoConnect;
    }

    public GWAppData(JSONObject jsonObject) {
        setType(ItemType.APP);
        setInstalled(true);
        autoConnect = jsonObject.optBoolean("aC", true);
    }

    @Override
    public void copyItem(GWBaseData gwBaseData) {
        super.copyItem(gwBaseData);
        // The cast throws ClassCastException for an argument that is not a GWAppData, after the
        // base fields have already been copied.
        setAutoConnect(((GWAppData) gwBaseData).isAutoConnect());
    }

    public boolean isAutoConnect() {
        return autoConnect;
    }

    public void setAutoConnect(boolean autoConnect) {
        this.autoConnect = autoConnect;
    }
}
