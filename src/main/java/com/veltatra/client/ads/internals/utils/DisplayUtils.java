/*
 * Converts dp to pixels using the display density, and inherits the screen-size readers from
 * ScreenUtil.
 */
package com.veltatra.client.ads.internals.utils;

import android.content.Context;

/**
 * The screen width comes from ScreenUtil.
 */
public class DisplayUtils extends ScreenUtil {

    public static int dpToPx(Context context, int dp) {
        // Rounds to the nearest pixel: 10 dp at density 2.75 is 27.5, which gives 28.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
