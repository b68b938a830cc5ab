/*
 * Holds the host's map and turns each splash or banner callback into a call by name. The static
 * call helper is shared by MapAdListener, MapNativeListener and SdkAdListenerProxy, so all of them
 * follow one rule: look the name up, and pass the arguments as an Object[] if the entry is a
 * Consumer.
 */
package com.veltatra.client.ads.internals.sdkbridge;

import com.veltatra.client.ads.internals.api.AdListener;

import java.util.Map;
import java.util.function.Consumer;

/**
 * Passes splash and banner events to the host's listener map.
 */
public class SdkListenerProxy implements AdListener {

    private final Map listeners;

    public SdkListenerProxy(Map listeners) {
        this.listeners = listeners;
    }

    /**
     * Gives the callback's arguments to the host's map entry of the same name, a
     * Consumer<Object[]>; a missing entry is skipped.
     */
    @SuppressWarnings("unchecked")
    static void call(Map listeners, String name, Object... args) {
        // A null map behaves like a map without the entry.
        Object entry = listeners == null ? null : listeners.get(name);
        // instanceof is false for null, so a missing key and a value of another type are both
        // skipped without notice. The cast is unchecked, so the Consumer must accept an Object[].
        if (entry instanceof Consumer) {
            ((Consumer<Object[]>) entry).accept(args);
        }
    }

    @Override
    public void onAdPresent() {
        // No arguments, so the host receives an empty array.
        call(listeners, "onAdPresent");
    }

    @Override
    public void onAdFailed(String reason) {
        // The host receives a one-element array holding the reason.
        call(listeners, "onAdFailed", reason);
    }

    @Override
    public void onAdClicked() {
        call(listeners, "onAdClicked");
    }

    @Override
    public void onAdDismissed() {
        call(listeners, "onAdDismissed");
    }
}
