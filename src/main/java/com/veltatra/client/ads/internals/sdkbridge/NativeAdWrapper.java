/*
 * A mutable holder whose controller is set after construction; getController returns null until
 * setController runs.
 */
package com.veltatra.client.ads.internals.sdkbridge;

import com.veltatra.client.ads.internals.adviews.nativead.NativeAdController;

/**
 * One loaded native ad as the host receives it; its controller gives the ad's JSON and takes the
 * host's show and click reports.
 */
public class NativeAdWrapper {

    private NativeAdController controller;

    public void setController(NativeAdController controller) {
        this.controller = controller;
    }

    public NativeAdController getController() {
        return controller;
    }
}
