/*
 * Each interstitial callback becomes a lookup of its own name in the host's map through
 * SdkListenerProxy.call, and an entry that is missing or not a Consumer is skipped. There is no
 * thread switch, so host code runs on the thread that raised the event.
 */
package com.veltatra.client.ads.internals.sdkbridge;

import com.veltatra.client.ads.internals.listener.AdListener;

import java.util.Map;

/**
 * Passes interstitial events to the host's listener map.
 */
public class MapAdListener implements AdListener {

    private final Map listeners;

    public MapAdListener(Map listeners) {
        this.listeners = listeners;
    }

    @Override
    public void onLoaded() {
        // With no arguments, the host's Consumer receives an empty array.
        SdkListenerProxy.call(listeners, "onLoaded");
    }

    @Override
    public void onShow() {
        SdkListenerProxy.call(listeners, "onShow");
    }

    @Override
    public void onClick() {
        SdkListenerProxy.call(listeners, "onClick");
    }

    @Override
    public void onClose() {
        SdkListenerProxy.call(listeners, "onClose");
    }

    @Override
    public void onError(String error) {
        // The host's Consumer receives a one-element array holding the error text.
        SdkListenerProxy.call(listeners, "onError", error);
    }
}
