/*
 * Creates one Handler on the main looper lazily and hands out that same instance every time, so a
 * task posted from anywhere can later be removed through it.
 */
package com.veltatra.client.ads.internals.utils;

import android.os.Handler;
import android.os.Looper;

public final class ThreadUtils {

    private static Handler mainHandler;

    private ThreadUtils() {
    }

    /**
     * One Handler for the main thread, so a task posted through it can be removed through it.
     */
    public static synchronized Handler getMainHandler() {
        // synchronized, so two first callers cannot each create a Handler.
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }
}
