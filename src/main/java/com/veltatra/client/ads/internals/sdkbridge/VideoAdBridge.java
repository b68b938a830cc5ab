/*
 * A video ad's lifecycle for the host: load, query status, show, follow resume and pause, then
 * release.
 */
package com.veltatra.client.ads.internals.sdkbridge;

import android.app.Activity;

public interface VideoAdBridge {
    int getAdStatus(Activity activity);

    void loadAd(Activity activity);

    void showAd(Activity activity);

    void onResume();

    void onPause();

    void release();
}
