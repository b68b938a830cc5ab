/*
 * MapAdListener implements this by forwarding each callback, by name, to the host's map.
 */
package com.veltatra.client.ads.internals.listener;

/**
 * Interstitial events for the host.
 */
public interface AdListener {
    void onLoaded();

    void onShow();

    void onClick();

    void onClose();

    void onError(String error);
}
