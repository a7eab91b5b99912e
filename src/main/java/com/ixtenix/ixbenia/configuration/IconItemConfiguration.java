/*
 * Holds one icon entry of a unit as a mutable bean with public fields, and @Keep preserves it
 * under shrinking.
 */
package com.ixtenix.ixbenia.configuration;

import androidx.annotation.Keep;

/**
 * One icon item of a unit: its id, index, tag and title.
 */
@Keep
public class IconItemConfiguration {
    public String id;
    /**
     * This is boxed, so a missing index stays null rather than 0.
     */
    public Integer index;
    public String tag;
    public String title;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Integer getIndex() {
        return index;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
