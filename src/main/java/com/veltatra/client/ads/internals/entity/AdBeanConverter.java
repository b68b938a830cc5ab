/*
 * Copies an AdResponse's impression and click tracker lists into a new AdBeanNormal, which is the
 * form that NormalAdReporter fires.
 */
package com.veltatra.client.ads.internals.entity;

import com.veltatra.client.ads.internals.proto.AdResponse;

public class AdBeanConverter {

    private final AdResponse response;

    public AdBeanConverter(AdResponse response) {
        this.response = response;
    }

    public AdBeanNormal toBean() {
        AdBeanNormal bean = new AdBeanNormal();
        // The list references are assigned, not copied, so both objects see the same lists.
        bean.impTracks = response.impTracks;
        bean.clickTracks = response.clickTracks;
        return bean;
    }
}
