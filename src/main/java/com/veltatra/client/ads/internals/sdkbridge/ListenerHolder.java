/*
 * A single static slot: each setListener replaces the previous listener, and getListener returns
 * the one set last, or null. Both methods lock the class.
 */
package com.veltatra.client.ads.internals.sdkbridge;

/**
 * Hands the video ad's listener to the play screen, which an Intent cannot carry it to.
 */
public final class ListenerHolder {

    private static SdkAdListener listener;

    private ListenerHolder() {
    }

    public static synchronized void setListener(SdkAdListener sdkAdListener) {
        listener = sdkAdListener;
    }

    public static synchronized SdkAdListener getListener() {
        return listener;
    }
}
