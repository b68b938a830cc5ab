/*
 * Reads the host app's label, version code and package name from the PackageManager, returning
 * fallbacks instead of throwing.
 */
package com.veltatra.client.ads.internals.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * The host app's name, version code and package name.
 */
public final class AppInfoUtil {

    private AppInfoUtil() {
    }

    public static String getAppName(Context context) {
        CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
        // Gives an empty string for a missing label, so callers need no null check.
        return label == null ? "" : label.toString();
    }

    public static long getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.getLongVersionCode();
        } catch (Exception e) {
            Logger.w("getVersionCode error", e.getMessage());
            return 0;
        }
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
