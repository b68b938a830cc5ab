/*
 * SdkAdListenerProxy implements this, forwarding each event by name to the host's map on a given
 * handler's thread.
 */
package com.veltatra.client.ads.internals.sdkbridge;

import android.graphics.Bitmap;

/**
 * Video ad events for the host.
 */
public interface SdkAdListener {
    void onAdLoaded(boolean success, long errorCode);

    void onAdReady(boolean ready);

    void onVideoFrame(Bitmap frame);

    void onPlayRefused(String reason);

    void onPlayFailed(String reason);
}
