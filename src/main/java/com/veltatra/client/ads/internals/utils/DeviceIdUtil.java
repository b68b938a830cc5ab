/*
 * Gives two ids: a random UUID that is created once and kept in the SDK preferences, and the
 * platform's ANDROID_ID.
 */
package com.veltatra.client.ads.internals.utils;

import android.content.Context;
import android.provider.Settings;

import java.util.UUID;

public final class DeviceIdUtil {

    private DeviceIdUtil() {
    }

    /**
     * An id made once for this installation and kept in the SDK's preferences.
     */
    public static synchronized String getDeviceId(Context context) {
        // synchronized, so two first calls in this process cannot create and store different ids.
        // Once an id is stored, later calls return the saved one.
        String id = PreferenceUtil.getString(context, "deviceId");
        if (id == null) {
            id = UUID.randomUUID().toString();
            PreferenceUtil.put(context, "deviceId", id);
        }
        return id;
    }

    /**
     * The platform's own id for this device and app signer (ANDROID_ID).
     */
    public static String getPlatformDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null ANDROID_ID becomes an empty string.
        return id == null ? "" : id;
    }
}
