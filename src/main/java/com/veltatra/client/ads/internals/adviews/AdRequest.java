/*
 * Immutable parameters for one interstitial or native ad request: size, ad type, app key and ad
 * id. They are gathered by chained Builder setters and copied once when build runs. Unset values
 * stay 0 or null, and unlike the slot config there is no tag for cancelling image loads.
 */
package com.veltatra.client.ads.internals.adviews;

/**
 * One interstitial or native request.
 */
public class AdRequest {
    public final int width;
    public final int height;
    public final int adType;
    public final String appKey;
    public final String adId;

    private AdRequest(Builder builder) {
        width = builder.width;
        height = builder.height;
        adType = builder.adType;
        appKey = builder.appKey;
        adId = builder.adId;
    }

    /**
     * build copies the current values, so a builder reused after build does not affect requests
     * already made.
     */
    public static class Builder {
        private int width;
        private int height;
        private int adType;
        private String appKey;
        private String adId;

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setAdType(int adType) {
            this.adType = adType;
            return this;
        }

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setAdId(String adId) {
            this.adId = adId;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
