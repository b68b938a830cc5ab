/*
 * Reads widthPixels and heightPixels from the DisplayMetrics of the context's resources, so both
 * follow that context's current configuration, such as its orientation.
 */
package com.veltatra.client.ads.internals.utils;

import android.content.Context;

/**
 * Screen size in pixels. DisplayUtils and DeviceUtil read the width through this class.
 */
public class ScreenUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
