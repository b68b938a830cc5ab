/*
 * Reads the host's app id from its manifest meta-data and opens an AdResponse's target on click.
 * Picking the target is left to AdManager.openTarget.
 */
package com.veltatra.client.ads.internals.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.veltatra.client.ads.internals.entity.TouchData;
import com.veltatra.client.ads.internals.proto.AdResponse;

public final class AdUtils {

    /** The host's manifest meta-data that carries its app id. */
    public static final String APP_ID_META_DATA = "veltatra_app_id";

    private AdUtils() {
    }

    public static String getAppKey(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // String.valueOf keeps a numeric meta-data value usable. A missing bundle or key gives
            // null, and so does an unknown package.
            Object value = metaData == null ? null : metaData.get(APP_ID_META_DATA);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.w("getAppKey error", e.getMessage());
            return null;
        }
    }

    public static void handleClick(Context context, AdResponse ad, TouchData touchData) {
        if (ad != null) {
            // Unlike AdManager.handleClick, this always starts from the given context, never from
            // an attached activity.
            AdManager.openTarget(context, ad.deepLink, ad.isDownloadApp ? ad.fileUrl : null, ad.landingUrl);
        }
    }
}
