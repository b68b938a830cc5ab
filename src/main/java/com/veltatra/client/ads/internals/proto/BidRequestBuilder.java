/*
 * Builds a JSON bid request string for one ad slot. generateRequest makes a 32-character request
 * id and sets the top-level fields. It then calls setApp, setDevice, setUser and setImp in turn,
 * and each adds one nested section to the shared request object. setImp passes the tag type to
 * setBanner, setVideo and setNative, and each of those adds its format block only when the type
 * matches. App, device and installed-app data come from AdConfig and the utility classes, and each
 * section catches and logs its own JSONException, so a failure leaves out or cuts short only that
 * section.
 */
package com.veltatra.client.ads.internals.proto;

import android.content.Context;
import android.os.Build;

import com.veltatra.client.ads.internals.AdConfig;
import com.veltatra.client.ads.internals.applist.InstalledApp;
import com.veltatra.client.ads.internals.entity.AdType;
import com.veltatra.client.ads.internals.utils.AppInfoUtil;
import com.veltatra.client.ads.internals.utils.DeviceIdUtil;
import com.veltatra.client.ads.internals.utils.Logger;
import com.veltatra.client.ads.internals.utils.NetworkInfoUtil;
import com.veltatra.client.ads.internals.utils.ScreenUtil;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BidRequestBuilder {

    /**
     * Private, so the instance held by InstanceHolder is the only one.
     */
    private BidRequestBuilder() {

    }

    /**
     * Returns the holder's instance; the holder class is initialised on the first call, and the
     * JVM runs that initialisation once even when calls are concurrent.
     */
    public static BidRequestBuilder getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Returns the request as a JSON string; tagType picks the time limit and the format blocks,
     * and tagId and tagType are also copied into the imp entry.
     */
    public String generateRequest(Context context, String tagId, int tagType) {
        JSONObject requestJsonObject = new JSONObject();
        // A random UUID with its hyphens removed serves as both the request id and the impression
        // id.
        String bidRequestId = UUID.randomUUID().toString().replaceAll("\\-", "");
        int bidIdLength = bidRequestId.length();
        // request id is always exactly 32 characters
        if (bidIdLength > 32) {
            // An id longer than 32 characters keeps only its first 32.
            bidRequestId = bidRequestId.substring(0, 32);
        } else if (bidIdLength < 32) {
            // A shorter id is padded with '0' characters; for example, a 30-character id gets two
            // zeros appended.
            for (int i = 0; i < 32 - bidIdLength; i++) {
                bidRequestId += "0";
            }
        }
        try {
            requestJsonObject.put("id", bidRequestId);
            // Every request starts with a tmax of 800, which the splash check below may replace.
            requestJsonObject.put("tmax", 800);
            if (tagType == AdType.AD_SPLASH.getValue()) {
                // put on an existing key replaces its value, so splash requests send 300 instead
                // of 800.
                requestJsonObject.put("tmax", 300);
            }
            requestJsonObject.put("channel", 16);

            // The request id is passed to setImp so that the imp entry's id matches the request
            // id.
            setApp(requestJsonObject, context);
            setDevice(requestJsonObject, context);
            setUser(requestJsonObject, context);
            setImp(bidRequestId, requestJsonObject, context, tagId, tagType);

        } catch (JSONException e) {
            // Only the top-level puts can fail here, because each set method catches its own
            // errors, so the string returned below may lack fields but is never null.
            Logger.error(String.format("generateRequest error: %s ", e.getMessage()));
        }
        return requestJsonObject.toString();
    }

    /**
     * Adds a user section that lists every app in AdConfig's installedApps; when that list is
     * empty, no user key is written, and the context parameter is not read.
     */
    public void setUser(JSONObject requestJsonObject, Context context) {
        if (AdConfig.getInstance().installedApps.size() > 0) {
            JSONObject userObject = new JSONObject();
            JSONArray applists = new JSONArray();
            try {
                for (InstalledApp app : AdConfig.getInstance().installedApps) {
                    JSONObject appObject = new JSONObject();
                    appObject.put("bundle", app.packageName);
                    // The version is sent as text; for example, 12 becomes "12".
                    appObject.put("version", String.valueOf(app.version));
                    appObject.put("name", app.name);
                    applists.put(appObject);
                }
                // The user object is attached only after the loop, so an exception on any one app
                // leaves the request with no user section rather than a partial list.
                userObject.put("applist", applists);
                requestJsonObject.put("user", userObject);
            } catch (JSONException e) {
                Logger.error(String.format("setUser error: %s", e.getMessage()));
            }
        }
    }

    /**
     * Fills the device section from the configured user agent, the device id and network
     * utilities, build properties and screen size; devicetype and os are fixed codes, and ipv6 is
     * always an empty string.
     */
    public void setDevice(JSONObject requestJsonObject, Context context) {
        try {
            JSONObject deviceObject = new JSONObject();
            deviceObject.put("ua", AdConfig.getInstance().userAgent);
            deviceObject.put("ipv6", "");
            deviceObject.put("did", DeviceIdUtil.getDeviceId(context));
            deviceObject.put("dpid", DeviceIdUtil.getPlatformDeviceId(context));
            deviceObject.put("mac", NetworkInfoUtil.getMacAddress(context));
            deviceObject.put("carrier", NetworkInfoUtil.getCarrier(context));
            deviceObject.put("make", Build.BRAND);
            deviceObject.put("model", Build.MODEL);
            deviceObject.put("w", ScreenUtil.getScreenWidth(context));
            deviceObject.put("h", ScreenUtil.getScreenHeight(context));
            deviceObject.put("connectiontype", NetworkInfoUtil.getConnectionType(context));
            deviceObject.put("devicetype", 14);
            deviceObject.put("osv", Build.VERSION.RELEASE);
            deviceObject.put("os", 1);
            // The device object is attached last, so any JSONException above leaves the request
            // without a device key.
            requestJsonObject.put("device", deviceObject);

        } catch (JSONException e) {
            Logger.error(String.format("setDevice error: %s", e.getMessage()));
        }
    }

    /**
     * Adds the app section: the id comes from AdConfig, and the name, version code and package
     * come from AppInfoUtil.
     */
    public void setApp(JSONObject requestJsonObject, Context context) {
        try {
            JSONObject appJsonObject = new JSONObject();
            appJsonObject.put("id", AdConfig.getInstance().appId);
            appJsonObject.put("name", AppInfoUtil.getAppName(context));
            // The version code is sent as a string, the same way setUser sends app versions.
            appJsonObject.put("ver", String.valueOf(AppInfoUtil.getVersionCode(context)));
            appJsonObject.put("bundle", AppInfoUtil.getPackageName(context));
            requestJsonObject.put("app", appJsonObject);
        } catch (JSONException e) {
            Logger.error(String.format("setApp error: %s", e.getMessage()));

        }
    }

    /**
     * Builds a one-element imp array whose entry carries the request id, the tag id and type, a
     * fixed bidtype and any format blocks that the tag type selects.
     */
    public void setImp(String requestId, JSONObject requestJsonObject, Context context, String tagId, int tagType) {
        try {
            JSONArray impArray = new JSONArray();
            JSONObject impJsonObject = new JSONObject();
            impJsonObject.put("id", requestId);
            impJsonObject.put("tagid", tagId);
            impJsonObject.put("tagType", tagType);
            JSONObject bidinfo = new JSONObject();
            bidinfo.put("bidtype", 1);
            impJsonObject.put("bidinfo", bidinfo);
            // Each of these three calls checks tagType itself, so a tag type that none of them
            // matches yields an imp entry with no format block.
            setBanner(impJsonObject, tagType);
            setVideo(impJsonObject, tagType);
            setNative(impJsonObject, tagType);
            impArray.put(impJsonObject);
            requestJsonObject.put("imp", impArray);
        } catch (JSONException e) {
            Logger.error(String.format("setImp error: %s ", e.getMessage()));
        }
    }

    /**
     * Adds a banner block with one creativeFormat entry; banner, interstitial and splash types
     * each get their own creativeType code, and any other type adds no banner key.
     */
    public void setBanner(JSONObject impJsonObject, int tagType) {
        JSONObject banner = new JSONObject();

        try {
            // contentType is set before the type check, but the banner object reaches the imp only
            // inside a matching branch.
            banner.put("contentType", 3);
            JSONArray creativeFormat = new JSONArray();
            if (tagType == AdType.AD_BANNER.getValue()) {
                JSONObject objectType = new JSONObject();
                objectType.put("creativeType", 1);
                creativeFormat.put(objectType);
                banner.put("creativeFormat", creativeFormat);
                impJsonObject.put("banner", banner);
            } else if (tagType == AdType.AD_INTERSTITIAL.getValue()) {
                JSONObject objectType = new JSONObject();
                objectType.put("creativeType", 3);
                creativeFormat.put(objectType);
                banner.put("creativeFormat", creativeFormat);
                impJsonObject.put("banner", banner);
            } else if (tagType == AdType.AD_SPLASH.getValue()) {
                JSONObject objectType = new JSONObject();
                objectType.put("creativeType", 11);
                creativeFormat.put(objectType);
                banner.put("creativeFormat", creativeFormat);
                impJsonObject.put("banner", banner);
            }

        } catch (JSONException e) {
            Logger.error(String.format("setImp error: %s", e.getMessage()));
        }
    }

    /**
     * Adds a video block only when tagType equals 9, with creativeTypes holding the single value
     * 5.
     */
    public void setVideo(JSONObject impJsonObject, int tagType) {
        if (tagType == 9) {
            JSONObject videoJsonObject = new JSONObject();
            try {
                // The video object is attached before it is filled; org.json keeps the reference,
                // so the later puts still appear in the output.
                impJsonObject.put("video", videoJsonObject);
                videoJsonObject.put("contentType", 3);
                JSONArray creativeTypes = new JSONArray();
                creativeTypes.put(5);
                videoJsonObject.put("creativeTypes", creativeTypes);
            } catch (JSONException e) {
                Logger.error(String.format("setVideo error: %s", e.getMessage()));
            }
        }
    }

    /**
     * For native tags, adds one asset whose creativeFormat lists creativeType 7 and then 6, in
     * that order.
     */
    public void setNative(JSONObject impJsonObject, int tagType) {
        if (tagType == AdType.AD_NATIVE.getValue()) {
            JSONObject nativeObject = new JSONObject();
            JSONArray assetsArray = new JSONArray();

            try {
                JSONObject assetObject = new JSONObject();
                assetObject.put("contentType", 3);
                JSONArray formatArray = new JSONArray();
                JSONObject creativeFormat1 = new JSONObject();
                creativeFormat1.put("creativeType", 7);
                JSONObject creativeFormat2 = new JSONObject();
                creativeFormat2.put("creativeType", 6);

                formatArray.put(creativeFormat1);
                formatArray.put(creativeFormat2);
                assetObject.put("creativeFormat", formatArray);
                assetsArray.put(assetObject);
                nativeObject.put("assets", assetsArray);
                impJsonObject.put("native", nativeObject);
            } catch (JSONException e) {
                Logger.error(String.format("setVideo error: %s", e.getMessage()));
            }
        }

    }


    /**
     * The static field is created when this holder is first loaded, which happens on the first
     * getInstance call.
     */
    private static class InstanceHolder {
        static final BidRequestBuilder instance = new BidRequestBuilder();
    }

}
