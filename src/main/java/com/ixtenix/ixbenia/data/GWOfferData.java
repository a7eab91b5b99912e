/*
 * A cross-promotion tile whose type is set to CP on construction. It adds store action, click and
 * impression URLs, video and creative URLs, a video reward and cap, and a signature with a
 * payload. copyItem on the base class does not carry any of these fields, so copying content into
 * or out of an offer tile leaves its URLs and video data as they were.
 */
package com.ixtenix.ixbenia.data;

import androidx.annotation.Keep;

/**
 * A cross-promotion offer tile: its store links, tracking URLs and video.
 */
@Keep
public class GWOfferData extends GWBaseData {
    public String actionUrl;
    public String clickUrl;
    public String impUrl;
    public String videoUrl;
    public String creativeUrl;
    public String videoReward;
    /**
     * This is a primitive int, so an unset cap reads as 0 rather than null.
     */
    public int videoCap;
    /**
     * The signature and payload are stored as given, and nothing in this class checks them against
     * each other.
     */
    public String signature;
    public String payload;

    /**
     * The type is set to CP here, but copyItem from a tile of another type would replace it.
     */
    public GWOfferData() {
        setType(ItemType.CP);
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public String getImpUrl() {
        return impUrl;
    }

    public void setImpUrl(String impUrl) {
        this.impUrl = impUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getCreativeUrl() {
        return creativeUrl;
    }

    public void setCreativeUrl(String creativeUrl) {
        this.creativeUrl = creativeUrl;
    }

    public String getVideoReward() {
        return videoReward;
    }

    public void setVideoReward(String videoReward) {
        this.videoReward = videoReward;
    }

    public int getVideoCap() {
        return videoCap;
    }

    public void setVideoCap(int videoCap) {
        this.videoCap = videoCap;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }
}
