/*
 * Immutable description of one splash or banner slot: size, ad type, app id, ad id and countdown.
 * The values are copied from the Builder when build runs. Values never set keep Java defaults, 0
 * or null.
 */
package com.veltatra.client.ads.internals.adviews;

/**
 * One splash or banner slot. tag marks its image requests, so destroy can cancel them.
 */
public class AdConfig {
    public final int width;
    public final int height;
    public final int adType;
    public final String appId;
    public final String adId;
    public final int countDown;
    /**
     * Compared by identity only. Each built config gets its own object, so two slots never share a
     * tag even with equal settings, and cancelling one slot's images leaves the other's alone.
     */
    public final Object tag = new Object();

    private AdConfig(Builder builder) {
        width = builder.width;
        height = builder.height;
        adType = builder.adType;
        appId = builder.appId;
        adId = builder.adId;
        countDown = builder.countDown;
    }

    /**
     * The setters return the builder for chaining. build can be called more than once; each result
     * is independent, and later setter calls don't change configs already built.
     */
    public static class Builder {
        private int width;
        private int height;
        private int adType;
        private String appId;
        private String adId;
        private int countDown;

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

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setAdId(String adId) {
            this.adId = adId;
            return this;
        }

        public Builder setCountDown(int countDown) {
            this.countDown = countDown;
            return this;
        }

        public AdConfig build() {
            return new AdConfig(this);
        }
    }
}
