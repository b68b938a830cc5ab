/*
 * Holds one parsed video ad's fields and its tracker URL lists, keyed by event code. ADEntity
 * extends it with cache state, so every cached video ad carries these fields. Most fields have
 * only a setter here, so they are written through this class and read through subclasses.
 */
package com.veltatra.client.ads.internals.entity;

import android.util.SparseArray;

import java.util.List;

/**
 * A video ad as BidResponseParser.parseBidResponse fills it. The result code starts at 1 and
 * becomes 0 only when a bid was read.
 */
public class NativeAdInfo {

    /**
     * Public and without an accessor, unlike the other fields; it is null until it is assigned.
     */
    public String url;
    private int resultCode = 1;
    private int failReason;
    /**
     * Defaults to false, so hasVideo reports false until setVideo(true) runs.
     */
    private boolean video;
    private String adId;
    private String renderHtml;
    private String videoUrl;
    private String fileUrl;
    private String landingUrl;
    private int interactionType;
    private String bundle;
    private String deepLink;
    /**
     * Starts as an empty SparseArray, so getTrackers returns null only after setTrackers(null).
     */
    private SparseArray<List<String>> trackers = new SparseArray<>();

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setFailReason(int failReason) {
        this.failReason = failReason;
    }

    public boolean hasVideo() {
        return video;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setRenderHtml(String renderHtml) {
        this.renderHtml = renderHtml;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setLandingUrl(String landingUrl) {
        this.landingUrl = landingUrl;
    }

    public void setInteractionType(int interactionType) {
        this.interactionType = interactionType;
    }

    public void setBundle(String bundle) {
        this.bundle = bundle;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    /** Tracker lists by event code: 100 impression, 0 click, 101000 play start, 101002 play end. */
    public SparseArray<List<String>> getTrackers() {
        // Returns the live array, not a copy: putting a list here changes this ad's trackers. For
        // example, get(100) gives the impression URLs, or null when there are none.
        return trackers;
    }

    /**
     * Replaces the whole map, so lists added earlier through getTrackers are dropped.
     */
    public void setTrackers(SparseArray<List<String>> trackers) {
        this.trackers = trackers;
    }
}
