/*
 * AdItem implements this: onShown fires the impression trackers, onClick fires the click trackers
 * with the tap, and onClose only logs.
 */
package com.veltatra.client.ads.internals.listener;

import com.veltatra.client.ads.internals.entity.TouchData;

/**
 * Reports an interstitial or native ad's events to its trackers.
 */
public interface AdEventCallback {
    void onShown();

    void onClick(TouchData touchData);

    void onClose();
}
