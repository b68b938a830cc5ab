/*
 * Built from a BidResponse by ResponseConverter, keeping only what a splash or banner needs. The
 * tracker lists are the same objects as in the BidResponse, and AdDataConverter later hands them
 * on to the reporter.
 */
package com.veltatra.client.ads.internals.proto;

import java.util.ArrayList;

/**
 * A splash or banner ad: what the view shows, the trackers its reporter fires, and the click's
 * targets.
 */
public class AdData {
    public int errorCode;
    /**
     * The constructor never sets this, so it starts false.
     */
    public boolean disabled;
    public String imageUrl;
    public ArrayList<String> impTrackLinks;
    public ArrayList<String> clickTrackLinks;
    public boolean isDownload;
    public String fileUrl;
    public String deepLink;
    public String landingUrl;

    public AdData(BidResponse response) {
        errorCode = response.errorCode;
        imageUrl = response.imageUrl;
        impTrackLinks = response.impTracks;
        clickTrackLinks = response.clickTracks;
        isDownload = response.isDownload;
        fileUrl = response.fileUrl;
        deepLink = response.deepLink;
        landingUrl = response.landingUrl;
    }

    /**
     * Leaves out the tracker lists, so log lines stay short.
     */
    @Override
    public String toString() {
        return "AdData{errorCode=" + errorCode + ", imageUrl=" + imageUrl + ", landingUrl=" + landingUrl
                + ", deepLink=" + deepLink + ", fileUrl=" + fileUrl + ", disabled=" + disabled + "}";
    }
}
