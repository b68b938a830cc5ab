/*
 * Every video callback goes through call, which delivers it to the host map entry of the same
 * name. Events raised on the handler's own looper are delivered at once; others are posted, so the
 * host sees them on that thread and, for posted ones, in posting order.
 */
package com.veltatra.client.ads.internals.sdkbridge;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.veltatra.client.http.SafeRunnable;

import java.util.Map;

/**
 * Passes video events to the host's listener map, on the handler's thread.
 */
public class SdkAdListenerProxy implements SdkAdListener {

    private final Map listeners;
    /**
     * Its looper decides both the inline check and where posted calls run.
     */
    private final Handler handler;

    public SdkAdListenerProxy(Map listeners, Handler handler) {
        this.listeners = listeners;
        this.handler = handler;
    }

    private void call(final String name, final Object... args) {
        // Delivering inline on the handler's thread keeps the call synchronous there, instead of
        // deferring it to a later message.
        if (Looper.myLooper() == handler.getLooper()) {
            SdkListenerProxy.call(listeners, name, args);
        } else {
            // SafeRunnable wraps the delivery, and the lambda captures args, so the array that was
            // built at the call is the one delivered.
            handler.post(new SafeRunnable(() -> SdkListenerProxy.call(listeners, name, args)));
        }
    }

    @Override
    public void onAdLoaded(boolean success, long errorCode) {
        // Both values are boxed; for a successful load the host receives an array such as [true,
        // 0L].
        call("onAdLoaded", success, errorCode);
    }

    @Override
    public void onAdReady(boolean ready) {
        call("onAdReady", ready);
    }

    @Override
    public void onVideoFrame(Bitmap frame) {
        // On a posted call, the same Bitmap reference reaches the host later; it is not copied
        // here.
        call("onVideoFrame", frame);
    }

    @Override
    public void onPlayRefused(String reason) {
        call("onPlayRefused", reason);
    }

    @Override
    public void onPlayFailed(String reason) {
        call("onPlayFailed", reason);
    }
}
