/*
 * Copies an AdData's tracker lists by reference into a new AdBeanNormal, which the splash and
 * banner reporter then fires.
 */
package com.veltatra.client.ads.internals.entity;

import com.veltatra.client.ads.internals.proto.AdData;

public class AdDataConverter {

    private final AdData adData;

    public AdDataConverter(AdData adData) {
        this.adData = adData;
    }

    public AdBeanNormal toAdBeanNormal() {
        AdBeanNormal bean = new AdBeanNormal();
        bean.impTracks = adData.impTrackLinks;
        bean.clickTracks = adData.clickTrackLinks;
        return bean;
    }
}
