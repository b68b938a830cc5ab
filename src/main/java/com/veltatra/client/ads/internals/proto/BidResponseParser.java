package com.veltatra.client.ads.internals.proto;

import android.util.SparseArray;

import com.veltatra.client.ads.internals.entity.NativeAdInfo;
import com.veltatra.client.ads.internals.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns bid response bytes into ad data. Only the first seatbid and the first bid inside it are
 * read; any further bids are ignored.
 */
public class BidResponseParser {

    private BidResponseParser() {

    }

    public static BidResponseParser getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Both methods overwrite these on every parse of non-null data, so the getters report the most
     * recent call on the shared instance. errorCode stays -1 until a response has been parsed.
     */
    private int errorCode = -1;
    private String responseId;

    public int getErrorCode() {
        return errorCode;
    }

    public String getResponseId() {
        return responseId;
    }


    /**
     * Never returns null. failed is true for null data, malformed JSON, a missing or non-zero
     * errorcode, or no usable bid. Otherwise it is set to false.
     */
    public com.veltatra.client.ads.internals.proto.BidResponse parseResponseObject(byte[] responseData) {

        com.veltatra.client.ads.internals.proto.BidResponse aBidResponseObject = new com.veltatra.client.ads.internals.proto.BidResponse();
        if (responseData == null) {
            aBidResponseObject.failed = true;
        } else {
            JSONObject responseJsonObject;
            try {
                // Decoded with the platform default charset, which is UTF-8 on Android.
                responseJsonObject = new JSONObject(new String(responseData));
                // A missing errorcode reads as -1, so it counts as a failure.
                errorCode = responseJsonObject.optInt("errorcode", -1);
                aBidResponseObject.errorCode = errorCode;
                responseId = responseJsonObject.optString("id");
                if (errorCode != 0) {
                    Logger.debug("errorcode!=0");
                    aBidResponseObject.failed = true;
                } else {
                    JSONArray bidArrayJsonObject = responseJsonObject.optJSONArray("seatbid");
                    if (bidArrayJsonObject == null || bidArrayJsonObject.length() == 0) {
                        Logger.debug("parse seatbid error");
                        aBidResponseObject.failed = true;
                    } else {
                        JSONObject bidJsonObject = bidArrayJsonObject.optJSONObject(0);
                        if (bidJsonObject == null) {
                            Logger.debug("parse bid error");
                            aBidResponseObject.failed = true;
                        } else {
                            JSONArray bidArray = bidJsonObject.optJSONArray("bid");
                            if (bidArray == null || bidArray.length() == 0) {
                                Logger.debug("parse bidP error");
                                aBidResponseObject.failed = true;
                            } else {
                                // Unlike the opt calls, this throws if the first bid is not an
                                // object. The catch below then marks the response failed.
                                JSONObject bidJsonObject1 = bidArray.getJSONObject(0);
                                aBidResponseObject.adId = bidJsonObject1.optString("id");

                                // A missing tracker array becomes null, not an empty list, so
                                // readers must check for null.
                                aBidResponseObject.impTracks = toStringList(bidJsonObject1.optJSONArray("impTracks"));
                                aBidResponseObject.clickTracks = toStringList(bidJsonObject1.optJSONArray("clickTracks"));
                                aBidResponseObject.playStartTracks = toStringList(bidJsonObject1.optJSONArray("playSTracks"));
                                aBidResponseObject.playEndTracks = toStringList(bidJsonObject1.optJSONArray("playETracks"));
                                aBidResponseObject.playClickTracks = toStringList(bidJsonObject1.optJSONArray("playClTracks"));
                                aBidResponseObject.downloadStartTracks = toStringList(bidJsonObject1.optJSONArray("downSTracks"));
                                aBidResponseObject.downloadEndTracks = toStringList(bidJsonObject1.optJSONArray("downETracks"));
                                aBidResponseObject.installStartTracks = toStringList(bidJsonObject1.optJSONArray("installSTracks"));
                                aBidResponseObject.installEndTracks = toStringList(bidJsonObject1.optJSONArray("installETracks"));
                                aBidResponseObject.deepLinkTracks = toStringList(bidJsonObject1.optJSONArray("dpTracks"));
                                // optString returns "" for a missing key, so absent text fields
                                // come back empty, not null.
                                aBidResponseObject.bundle = bidJsonObject1.optString("bundle");


                                JSONObject imageObject = bidJsonObject1.optJSONObject("image");
                                // imageUrl and logoUrl are left unset when their object is
                                // missing.
                                if (imageObject != null) {
                                    aBidResponseObject.imageUrl = imageObject.optString("url");
                                }
                                JSONObject logoObject = bidJsonObject1.optJSONObject("logo");
                                if (logoObject != null) {
                                    aBidResponseObject.logoUrl = logoObject.optString("url");
                                }

                                aBidResponseObject.title = bidJsonObject1.optString("title");

                                aBidResponseObject.description = bidJsonObject1.optString("des");
                                aBidResponseObject.creativeType = bidJsonObject1.optInt("creativeType");
                                aBidResponseObject.isDownload = bidJsonObject1.optBoolean("isDownload");
                                aBidResponseObject.fileUrl = bidJsonObject1.optString("fileUrl");
                                aBidResponseObject.deepLink = bidJsonObject1.optString("deeplink");
                                aBidResponseObject.landingUrl = bidJsonObject1.optString("landingUrl");
                                aBidResponseObject.failed = false;

                            }

                        }
                    }
                }

            } catch (JSONException e) {
                aBidResponseObject.failed = true;
                Logger.debug(String.format("parse response error %s ", e.getMessage()));
            }
        }
        return aBidResponseObject;
    }

    /**
     * Null data or malformed JSON set both the result code and the fail reason to 1, and a found
     * bid sets the result code to 0. A non-zero errorcode or an empty bid list is only logged, and
     * both codes keep whatever values they had. url is recorded only for non-null data.
     */
    public void parseBidResponse(NativeAdInfo aNativeAdInfo, byte[] responseData, String url) {
        if (responseData == null) {
            aNativeAdInfo.setResultCode(1);
            aNativeAdInfo.setFailReason(1);
        } else {
            aNativeAdInfo.url = url;
            JSONObject responseJsonObject;
            try {
                responseJsonObject = new JSONObject(new String(responseData));
                errorCode = responseJsonObject.optInt("errorcode", -1);
                responseId = responseJsonObject.optString("id");
                if (errorCode != 0) {
                    Logger.debug("errorcode!=0");
                } else {
                    JSONArray bidArrayJsonObject = responseJsonObject.optJSONArray("seatbid");
                    if (bidArrayJsonObject == null || bidArrayJsonObject.length() == 0) {
                        Logger.debug("parse seatbid error");
                    } else {
                        JSONObject bidJsonObject = bidArrayJsonObject.optJSONObject(0);
                        if (bidJsonObject == null) {
                            Logger.debug("parse bid error");
                        } else {
                            JSONArray bidArray = bidJsonObject.optJSONArray("bid");
                            if (bidArray == null || bidArray.length() == 0) {
                                Logger.debug("parse bidP error");
                            } else {
                                JSONObject bidJsonObject1 = bidArray.getJSONObject(0);
                                // creative type 5 marks a video ad
                                if (bidJsonObject1.optInt("creativeType") == 5) {
                                    aNativeAdInfo.setVideo(true);
                                } else {
                                    aNativeAdInfo.setVideo(false);
                                }
                                aNativeAdInfo.setAdId(bidJsonObject1.optString("id"));

                                aNativeAdInfo.setRenderHtml(bidJsonObject1.optString("renderHtml"));
                                JSONObject videoJsonObject = bidJsonObject1.optJSONObject("video");
                                if (videoJsonObject != null) {
                                    aNativeAdInfo.setVideoUrl(videoJsonObject.optString("url"));
                                }
                                aNativeAdInfo.setFileUrl(bidJsonObject1.optString("fileUrl"));
                                aNativeAdInfo.setLandingUrl(bidJsonObject1.optString("landingUrl"));

                                aNativeAdInfo.setInteractionType(1);
                                // The interaction type is 2 for download ads and 1 otherwise.
                                if (bidJsonObject1.optBoolean("isDownload")) {
                                    aNativeAdInfo.setInteractionType(2);
                                } else {
                                    aNativeAdInfo.setInteractionType(1);
                                }
                                aNativeAdInfo.setBundle(bidJsonObject1.optString("bundle"));
                                aNativeAdInfo.setDeepLink(bidJsonObject1.optString("deeplink"));
                                fillTrackers(aNativeAdInfo, bidJsonObject1);
                                // The result code becomes 0 only after all fields and trackers are
                                // filled, so a JSONException midway leaves it at 1.
                                aNativeAdInfo.setResultCode(0);
                            }

                        }
                    }
                }

            } catch (JSONException e) {
                aNativeAdInfo.setResultCode(1);
                aNativeAdInfo.setFailReason(1);
                Logger.debug(String.format("parse response error %s ", e.getMessage()));
            }
        }
    }


    /**
     * Stores tracker lists by numeric event code. All ten codes are always stored, with null for
     * an absent array. When aNativeAdInfo is null, the map is built and then dropped.
     */
    public void fillTrackers(NativeAdInfo aNativeAdInfo, JSONObject bidJsonObject) {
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
        if (aNativeAdInfo != null) {
            aNativeAdInfo.setTrackers(mTrackers);
        }
    }

    /**
     * Returns null for a missing array. Each entry is converted with optString, so a number such
     * as 12 becomes "12".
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

    public static class InstanceHolder{
        static final BidResponseParser instance = new BidResponseParser();
    }
}
