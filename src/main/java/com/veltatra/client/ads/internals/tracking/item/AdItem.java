/*
 * Built by its Builder from an AdBeanNormal, which it wraps in a new NormalAdReporter. onShown and
 * onClick forward to that reporter, and since TouchData is a TouchRecord the tap passes through
 * unchanged to fill click macros. onClose only logs and fires nothing.
 */
package com.veltatra.client.ads.internals.tracking.item;

import com.veltatra.client.ads.internals.entity.AdBeanNormal;
import com.veltatra.client.ads.internals.entity.TouchData;
import com.veltatra.client.ads.internals.listener.AdEventCallback;
import com.veltatra.client.ads.internals.report.normal.NormalAdReporter;
import com.veltatra.client.ads.internals.utils.Logger;

/**
 * The interstitial and native face of a NormalAdReporter, which fires the trackers.
 */
public class AdItem implements AdEventCallback {

    private final NormalAdReporter reporter;

    private AdItem(NormalAdReporter reporter) {
        this.reporter = reporter;
    }

    @Override
    public void onShown() {
        reporter.reportImpression();
    }

    @Override
    public void onClick(TouchData touchData) {
        // If touchData is null, click URLs go out with their macros unfilled.
        reporter.reportClick(touchData);
    }

    @Override
    public void onClose() {
        Logger.d("ad closed");
    }

    public static class Builder {
        private AdBeanNormal bean;

        public Builder setBean(AdBeanNormal bean) {
            this.bean = bean;
            return this;
        }

        public AdItem build() {
            // Each build makes a new reporter, so two items built from one builder share the bean
            // but not the reporter.
            return new AdItem(new NormalAdReporter.Builder().setAdBean(bean).build());
        }
    }
}
