/*
 * Extends NativeAdInfo with the bookkeeping that AdCache needs. AdCache stores these by slot,
 * finds them by adKey, and in finishDownload moves a finished download to videoPath.
 */
package com.veltatra.client.ads.internals.entity;

/**
 * A cached video ad: its key, play mode (the tag type), and where its video is kept.
 */
public class ADEntity extends NativeAdInfo {

    /**
     * AdCache.getAdByKey, removeAd and finishDownload match this key with equals, so an ad with a
     * null key is never found by key.
     */
    private String adKey;
    private int tagType;
    private String videoPath;
    private boolean cached;
    private int state;

    public String getAdKey() {
        return adKey;
    }

    public void setAdKey(String adKey) {
        this.adKey = adKey;
    }

    /**
     * Returns tagType, the field that setTagType writes.
     */
    public int getPlayMode() {
        return tagType;
    }

    public void setTagType(int tagType) {
        this.tagType = tagType;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public void setCached(boolean cached) {
        this.cached = cached;
    }

    public void setState(int state) {
        this.state = state;
    }
}
