/*
 * A Handler whose messages run on the looper passed to its constructor; it adds no message
 * handling of its own.
 */
package com.veltatra.client.ads.internals.adviews.video;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The video ad's handler on the main thread, which its listener callbacks are posted to.
 */
class VideoAdHandler extends Handler {

    VideoAdHandler(VideoSplashAd ad, Looper looper, Context context) {
        super(looper);
    }
}
