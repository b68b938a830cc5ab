/*
 * Reports that a native ad's view was shown or tapped, and on a click passes the tap's
 * coordinates.
 */
package com.veltatra.client.ads.internals.listener;

import android.view.View;

import com.veltatra.client.ads.internals.entity.TouchData;

public interface NativeAdListener {
    void onShown(View adView);

    void onClick(View adView, TouchData touchData);
}
