/*
 * create takes the host activity and the parameter map, and destroy ends the ad;
 * InterstitialBridge builds on this.
 */
package com.veltatra.client.ads.internals.sdkbridge;

import android.app.Activity;

import java.util.Map;

/**
 * A splash or banner ad as the host starts it: its parameters and listener come in a Map.
 */
public interface SdkAdBridge {
    void create(Activity activity, Map paramMap);

    void destroy();
}
