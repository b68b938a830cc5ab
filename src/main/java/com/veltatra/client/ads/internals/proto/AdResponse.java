/*
 * NetworkAdapter.fetch builds this from a parsed BidResponse, plus the request's ad type and the
 * ad server URL as adSource. AdBeanConverter takes its tracker lists; the other fields describe
 * the creative and the click targets.
 */
package com.veltatra.client.ads.internals.proto;

import java.util.ArrayList;

/**
 * An interstitial or native ad: what it shows, the trackers its item fires, and the click's
 * targets. code is the server's errorcode.
 */
public class AdResponse {
    public boolean failed;
    public int code;
    public String adId;
    public int adType;
    public String adSource;
    public String imageUrl;
    public String logoUrl;
    public String titleText;
    public String description;
    public boolean isDownloadApp;
    public ArrayList<String> impTracks;
    public ArrayList<String> clickTracks;
    public String fileUrl;
    public String deepLink;
    public String landingUrl;

    /**
     * adType and adSource come from the caller, not the response; title becomes titleText and
     * isDownload becomes isDownloadApp.
     */
    public AdResponse(BidResponse response, int adType, String adSource) {
        failed = response.failed;
        code = response.errorCode;
        adId = response.adId;
        this.adType = adType;
        this.adSource = adSource;
        imageUrl = response.imageUrl;
        logoUrl = response.logoUrl;
        titleText = response.title;
        description = response.description;
        isDownloadApp = response.isDownload;
        impTracks = response.impTracks;
        clickTracks = response.clickTracks;
        fileUrl = response.fileUrl;
        deepLink = response.deepLink;
        landingUrl = response.landingUrl;
    }
}
