/*
 * The values are powers of two (banner 1, interstitial 2, splash 4, native 8); getValue returns
 * the number for the request.
 */
package com.veltatra.client.ads.internals.entity;

/**
 * An ad type and its bid request tag type.
 */
public enum AdType {
    AD_BANNER(1),
    AD_INTERSTITIAL(2),
    AD_SPLASH(4),
    AD_NATIVE(8);

    private final int value;

    AdType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
