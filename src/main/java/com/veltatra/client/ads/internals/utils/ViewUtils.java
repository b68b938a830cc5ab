/*
 * Hands out view ids from View.generateViewId, which do not clash with ids from resources.
 */
package com.veltatra.client.ads.internals.utils;

import android.view.View;

public final class ViewUtils {

    private ViewUtils() {
    }

    public static int generateViewId() {
        return View.generateViewId();
    }
}
