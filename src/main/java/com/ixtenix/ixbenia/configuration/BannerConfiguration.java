/*
 * Describes a banner unit by adding an id, its icon items and a session limit to the fields
 * inherited from UnitConfiguration. The public fields and bean accessors are kept under shrinking
 * by @Keep, so name-based mapping still finds them.
 */
package com.ixtenix.ixbenia.configuration;

import androidx.annotation.Keep;

import java.util.List;

/**
 * A banner unit: its items and for how many sessions it is shown.
 */
@Keep
public class BannerConfiguration extends UnitConfiguration {
    public String id;
    public List<IconItemConfiguration> items;
    /**
     * This is a boxed Integer, so it is null when unset, and unboxing it to an int would throw.
     */
    public Integer maxSessions;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<IconItemConfiguration> getItems() {
        return items;
    }

    public void setItems(List<IconItemConfiguration> items) {
        this.items = items;
    }

    public Integer getMaxSessions() {
        return maxSessions;
    }

    public void setMaxSessions(Integer maxSessions) {
        this.maxSessions = maxSessions;
    }
}
