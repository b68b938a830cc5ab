/*
 * Adds loading, readiness, showing and hiding to SdkAdBridge's create and destroy.
 */
package com.veltatra.client.ads.internals.sdkbridge;

public interface InterstitialBridge extends SdkAdBridge {
    void load();

    boolean isReady();

    void show();

    void hide();

    boolean isHidden();
}
