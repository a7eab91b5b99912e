/*
 * A base tile with a video-gallery flag, which defaults to false. No type is assigned on
 * construction, so it remains null until it is set.
 */
package com.ixtenix.ixbenia.data;

import androidx.annotation.Keep;

/**
 * The video gallery tile of the wall.
 */
@Keep
public class GWVideoGalleryData extends GWBaseData {
    public boolean videoGallery;

    public boolean isVideoGallery() {
        return videoGallery;
    }

    public void setVideoGallery(boolean videoGallery) {
        this.videoGallery = videoGallery;
    }
}
