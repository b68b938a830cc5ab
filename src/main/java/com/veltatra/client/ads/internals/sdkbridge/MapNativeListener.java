/*
 * Forwards native load results by name to the host's map through SdkListenerProxy.call, on the
 * calling thread.
 */
package com.veltatra.client.ads.internals.sdkbridge;

import com.veltatra.client.ads.internals.listener.NativeLoadCallback;

import java.util.List;
import java.util.Map;

/**
 * Passes native load results to the host's listener map.
 */
public class MapNativeListener implements NativeLoadCallback {

    private final Map listeners;

    public MapNativeListener(Map listeners) {
        this.listeners = listeners;
    }

    @Override
    public void onLoaded(List<?> ads) {
        // The list is passed as the single element of the argument array, not spread out.
        SdkListenerProxy.call(listeners, "onLoaded", ads);
    }

    @Override
    public void onError(int code) {
        // The int is boxed to an Integer, so for no answer the host receives the array [2].
        SdkListenerProxy.call(listeners, "onError", code);
    }
}
