/*
 * SdkListenerProxy implements these by forwarding each callback, under its own name, to the host's
 * listener map.
 */
package com.veltatra.client.ads.internals.api;

/**
 * Splash and banner events for the host.
 */
public interface AdListener {
    void onAdPresent();

    void onAdFailed(String reason);

    void onAdClicked();

    void onAdDismissed();
}
