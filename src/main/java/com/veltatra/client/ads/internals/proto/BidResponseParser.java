/*
 * Turns the raw bytes of a bid response into ad data in one of two shapes. parseResponseObject
 * fills and returns a BidResponse with a failed flag, while parseBidResponse writes into a
 * caller's NativeAdInfo, including a tracker map built by fillTrackers. Both decode the bytes as
 * JSON, store errorcode and id in the shared errorCode and responseId fields, and follow seatbid
 * to bid using only the first entry of each array. Because the parser is a singleton, those two
 * fields hold whatever the most recent parse of non-null data stored, whichever method and caller
 * made it.
 */
package com.veltatra.client.ads.internals.proto;

import android.util.SparseArray;

import com.veltatra.client.ads.internals.common.Constants;
import com.veltatra.client.ads.internals.entity.NativeAdInfo;
import com.veltatra.client.ads.internals.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BidResponseParser {

    /**
     * Private, so instances come only from InstanceHolder.
     */
    private BidResponseParser() {

    }

    public static BidResponseParser getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Starts at -1 and is overwritten by each parse of non-null data, whether that parse succeeds
     * or fails.
     */
    private int errorCode = -1;
    /**
     * Null until the first parse of non-null data; after that it holds that response's id, or an
     * empty string if the response had none.
     */
    private String responseId;

    /**
     * Null input leaves this value unchanged, so after a null response it still reports the
     * previous parse.
     */
    public int getErrorCode() {
        return errorCode;
    }

    public String getResponseId() {
        return responseId;
    }


    /**
     * Never returns null; failed is true for null input, JSON that is not an object, a non-success
     * errorcode, or a seatbid or bid array that is missing or empty, so
     * {"errorcode":0,"seatbid":[]} comes back failed.
     */
    public BidResponse parseResponseObject(byte[] responseData) {

        BidResponse bidResponse = new BidResponse();
        if (responseData == null) {
            bidResponse.failed = true;
        } else {
            JSONObject responseJsonObject;
            try {
                // The bytes are decoded with the platform default charset; text that is not a JSON
                // object throws, and the catch below marks the response failed.
                responseJsonObject = new JSONObject(new String(responseData));
                // A missing errorcode reads as -1, and that value is then compared with
                // Constants.CODE_SUCCESS.
                errorCode = responseJsonObject.optInt("errorcode", -1);
                bidResponse.errorCode = errorCode;
                // The id is stored even when the errorcode check below fails.
                responseId = responseJsonObject.optString("id");
                if (errorCode != Constants.CODE_SUCCESS) {
                    Logger.debug("errorcode!=0");
                    bidResponse.failed = true;
                } else {
                    JSONArray seatbidArray = responseJsonObject.optJSONArray("seatbid");
                    if (seatbidArray == null || seatbidArray.length() == 0) {
                        Logger.debug("parse seatbid error");
                        bidResponse.failed = true;
                    } else {
                        // optJSONObject returns null when the first seatbid entry is not an
                        // object, which is handled as a failure.
                        JSONObject seatbidJsonObject = seatbidArray.optJSONObject(0);
                        if (seatbidJsonObject == null) {
                            Logger.debug("parse bid error");
                            bidResponse.failed = true;
                        } else {
                            JSONArray bidArray = seatbidJsonObject.optJSONArray("bid");
                            if (bidArray == null || bidArray.length() == 0) {
                                Logger.debug("parse bidP error");
                                bidResponse.failed = true;
                            } else {
                                // Unlike the seatbid lookup, getJSONObject throws when the first
                                // bid is not an object, and the catch marks the response failed.
                                JSONObject bidJsonObject = bidArray.getJSONObject(0);
                                bidResponse.adId = bidJsonObject.optString("id");

                                // A tracker list is null when its key is absent; otherwise it is a
                                // list of strings in the array's order.
                                bidResponse.impTracks = toStringList(bidJsonObject.optJSONArray("impTracks"));
                                bidResponse.clickTracks = toStringList(bidJsonObject.optJSONArray("clickTracks"));
                                bidResponse.playStartTracks = toStringList(bidJsonObject.optJSONArray("playSTracks"));
                                bidResponse.playEndTracks = toStringList(bidJsonObject.optJSONArray("playETracks"));
                                bidResponse.playClickTracks = toStringList(bidJsonObject.optJSONArray("playClTracks"));
                                bidResponse.downloadStartTracks = toStringList(bidJsonObject.optJSONArray("downSTracks"));
                                bidResponse.downloadEndTracks = toStringList(bidJsonObject.optJSONArray("downETracks"));
                                bidResponse.installStartTracks = toStringList(bidJsonObject.optJSONArray("installSTracks"));
                                bidResponse.installEndTracks = toStringList(bidJsonObject.optJSONArray("installETracks"));
                                bidResponse.deepLinkTracks = toStringList(bidJsonObject.optJSONArray("dpTracks"));
                                bidResponse.bundle = bidJsonObject.optString("bundle");


                                // The image and logo URLs are set only when their objects exist;
                                // otherwise those fields keep the values BidResponse starts with.
                                JSONObject imageObject = bidJsonObject.optJSONObject("image");
                                if (imageObject != null) {
                                    bidResponse.imageUrl = imageObject.optString("url");
                                }
                                JSONObject logoObject = bidJsonObject.optJSONObject("logo");
                                if (logoObject != null) {
                                    bidResponse.logoUrl = logoObject.optString("url");
                                }

                                bidResponse.title = bidJsonObject.optString("title");

                                bidResponse.description = bidJsonObject.optString("des");
                                // A missing creativeType reads as 0 and a missing isDownload as
                                // false.
                                bidResponse.creativeType = bidJsonObject.optInt("creativeType");
                                bidResponse.isDownload = bidJsonObject.optBoolean("isDownload");
                                bidResponse.fileUrl = bidJsonObject.optString("fileUrl");
                                bidResponse.deepLink = bidJsonObject.optString("deeplink");
                                bidResponse.landingUrl = bidJsonObject.optString("landingUrl");
                                bidResponse.failed = false;

                            }

                        }
                    }
                }

            } catch (JSONException e) {
                bidResponse.failed = true;
                Logger.debug(String.format("parse response error %s ", e.getMessage()));
            }
        }
        return bidResponse;
    }

    /**
     * Fills nativeAdInfo from the first bid; result code 0 is set only at the end of the success
     * path, while null data or a JSONException sets both the result code and the fail reason to 1.
     */
    public void parseBidResponse(NativeAdInfo nativeAdInfo, byte[] responseData, String url) {
        if (responseData == null) {
            nativeAdInfo.setResultCode(1);
            nativeAdInfo.setFailReason(1);
        } else {
            // The url is recorded before parsing, so every call with non-null data sets it,
            // including calls that later fail.
            nativeAdInfo.url = url;
            JSONObject responseJsonObject;
            try {
                responseJsonObject = new JSONObject(new String(responseData));
                errorCode = responseJsonObject.optInt("errorcode", -1);
                responseId = responseJsonObject.optString("id");
                // Here and in the three checks below, a failure is only logged; nativeAdInfo's
                // result code and fail reason keep whatever values they had.
                if (errorCode != Constants.CODE_SUCCESS) {
                    Logger.debug("errorcode!=0");
                } else {
                    JSONArray seatbidArray = responseJsonObject.optJSONArray("seatbid");
                    if (seatbidArray == null || seatbidArray.length() == 0) {
                        Logger.debug("parse seatbid error");
                    } else {
                        JSONObject seatbidJsonObject = seatbidArray.optJSONObject(0);
                        if (seatbidJsonObject == null) {
                            Logger.debug("parse bid error");
                        } else {
                            JSONArray bidArray = seatbidJsonObject.optJSONArray("bid");
                            if (bidArray == null || bidArray.length() == 0) {
                                Logger.debug("parse bidP error");
                            } else {
                                JSONObject bidJsonObject = bidArray.getJSONObject(0);
                                // creative type 5 marks a video ad
                                if (bidJsonObject.optInt("creativeType") == 5) {
                                    nativeAdInfo.setVideo(true);
                                } else {
                                    nativeAdInfo.setVideo(false);
                                }
                                nativeAdInfo.setAdId(bidJsonObject.optString("id"));

                                nativeAdInfo.setRenderHtml(bidJsonObject.optString("renderHtml"));
                                // The video URL is set only when a video object is present.
                                JSONObject videoJsonObject = bidJsonObject.optJSONObject("video");
                                if (videoJsonObject != null) {
                                    nativeAdInfo.setVideoUrl(videoJsonObject.optString("url"));
                                }
                                nativeAdInfo.setFileUrl(bidJsonObject.optString("fileUrl"));
                                nativeAdInfo.setLandingUrl(bidJsonObject.optString("landingUrl"));

                                // A bid with a true isDownload gets interaction type 2; every
                                // other bid gets 1, including a bid with no isDownload key.
                                if (bidJsonObject.optBoolean("isDownload")) {
                                    nativeAdInfo.setInteractionType(2);
                                } else {
                                    nativeAdInfo.setInteractionType(1);
                                }
                                nativeAdInfo.setBundle(bidJsonObject.optString("bundle"));
                                nativeAdInfo.setDeepLink(bidJsonObject.optString("deeplink"));
                                // Trackers are filled before result code 0 is set, so a success
                                // code always comes with its tracker map.
                                fillTrackers(nativeAdInfo, bidJsonObject);
                                nativeAdInfo.setResultCode(0);
                            }

                        }
                    }
                }

            } catch (JSONException e) {
                nativeAdInfo.setResultCode(1);
                nativeAdInfo.setFailReason(1);
                Logger.debug(String.format("parse response error %s ", e.getMessage()));
            }
        }
    }


    /**
     * Stores tracker lists by numeric event code. All ten codes are always stored, with null for
     * an absent array. When nativeAdInfo is null, the map is built and then dropped.
     */
    public void fillTrackers(NativeAdInfo nativeAdInfo, JSONObject bidJsonObject) {
        // Keys are event codes, and each value is the matching JSON array as a list, so a lookup
        // returns null both for an absent array and for a code not listed here.
        SparseArray<List<String>> mTrackers = new SparseArray<>();
        mTrackers.put(101000, toStringList(bidJsonObject.optJSONArray("playSTracks")));
        mTrackers.put(101002, toStringList(bidJsonObject.optJSONArray("playETracks")));
        mTrackers.put(101009, toStringList(bidJsonObject.optJSONArray("playClTracks")));
        mTrackers.put(100, toStringList(bidJsonObject.optJSONArray("impTracks")));
        mTrackers.put(0, toStringList(bidJsonObject.optJSONArray("clickTracks")));
        mTrackers.put(102009, toStringList(bidJsonObject.optJSONArray("downSTracks")));
        mTrackers.put(102000, toStringList(bidJsonObject.optJSONArray("downETracks")));
        mTrackers.put(102010, toStringList(bidJsonObject.optJSONArray("installSTracks")));
        mTrackers.put(102001, toStringList(bidJsonObject.optJSONArray("installETracks")));
        mTrackers.put(102013, toStringList(bidJsonObject.optJSONArray("dpTracks")));
        if (nativeAdInfo != null) {
            nativeAdInfo.setTrackers(mTrackers);
        }
    }

    /**
     * Returns null rather than an empty list for a null array, so callers can tell a missing key
     * from an empty one; each element goes through optString, so a number such as 5 becomes "5".
     */
    private ArrayList<String> toStringList(JSONArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }

        ArrayList<String> stringList = new ArrayList<>();
        for (int i = 0, l = jsonArray.length(); i < l; i++) {
            stringList.add(jsonArray.optString(i));
        }

        return stringList;
    }

    /**
     * The static field is created once, when getInstance first loads this holder.
     */
    public static class InstanceHolder{
        static final BidResponseParser instance = new BidResponseParser();
    }
}
