/*
 * The native counterpart of SdkAdBridge: create with parameters, then load.
 */
package com.veltatra.client.ads.internals.sdkbridge;

import android.app.Activity;

import java.util.Map;

public interface NativeBridge {
    void create(Activity activity, Map param);

    void load();
}
