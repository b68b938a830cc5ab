/*
 * A plain holder that BidResponseParser.parseResponseObject fills; AdData and AdResponse each copy
 * a subset of it. Fields the parser does not set keep Java defaults, so lists and strings may be
 * null.
 */
package com.veltatra.client.ads.internals.proto;

import java.util.ArrayList;

/**
 * One bid response as parseResponseObject reads it. errorCode is not 0 until a response says 0.
 */
public class BidResponse {
    public boolean failed;
    /**
     * Starts at -1 rather than 0, so an unfilled object never equals CODE_SUCCESS.
     */
    public int errorCode = -1;
    public String adId;
    public ArrayList<String> impTracks;
    public ArrayList<String> clickTracks;
    public ArrayList<String> playStartTracks;
    public ArrayList<String> playEndTracks;
    public ArrayList<String> playClickTracks;
    public ArrayList<String> downloadStartTracks;
    public ArrayList<String> downloadEndTracks;
    public ArrayList<String> installStartTracks;
    public ArrayList<String> installEndTracks;
    public ArrayList<String> deepLinkTracks;
    public String bundle;
    public String imageUrl;
    public String logoUrl;
    public String title;
    public String description;
    public int creativeType;
    public boolean isDownload;
    public String fileUrl;
    public String deepLink;
    public String landingUrl;
}
