/*
 * Stores SDK values as longs and strings in one private SharedPreferences file that every caller
 * shares, so keys such as deviceId must be unique across the SDK.
 */
package com.veltatra.client.ads.internals.utils;

import android.content.Context;
import android.content.SharedPreferences;

public final class PreferenceUtil {

    private PreferenceUtil() {
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("veltatra_sdk", Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, long value) {
        // apply updates the in-memory copy at once and writes to disk in the background, so a read
        // right afterwards sees the new value.
        preferences(context).edit().putLong(key, value).apply();
    }

    public static long getLong(Context context, String key, long defaultValue) {
        return preferences(context).getLong(key, defaultValue);
    }

    public static String getString(Context context, String key) {
        // A missing key gives null, not an empty string; DeviceIdUtil relies on this to know when
        // to create an id.
        return preferences(context).getString(key, null);
    }

    public static void put(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }
}
