/*
 * Describes an icons unit by adding an id, a title, a position count and icon items to the
 * inherited unit fields. It is kept as a public-field bean with matching accessors under
 * shrinking.
 */
package com.ixtenix.ixbenia.configuration;

import androidx.annotation.Keep;

import java.util.List;

/**
 * An icons unit: its title, icon items and how many positions it shows (-1: the wall's default).
 */
@Keep
public class IconConfiguration extends UnitConfiguration {
    public String id;
    public String title;
    /**
     * The snake_case name is mirrored by getMax_positions and setMax_positions, so the field and
     * its accessors map to the same key. As a boxed Integer, it is null when absent.
     */
    public Integer max_positions;
    public List<IconItemConfiguration> items;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getMax_positions() {
        return max_positions;
    }

    public void setMax_positions(Integer max_positions) {
        this.max_positions = max_positions;
    }

    public List<IconItemConfiguration> getItems() {
        return items;
    }

    public void setItems(List<IconItemConfiguration> items) {
        this.items = items;
    }
}
