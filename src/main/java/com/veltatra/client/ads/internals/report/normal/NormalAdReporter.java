/*
 * Built through its Builder with an AdBeanNormal; it then fires tracker lists. reportImpression
 * sends impTracks, reportClick sends clickTracks with macros filled from the tap, and reportSkip
 * only logs. fire is static, so other code can send any URL list the same way. Each URL becomes
 * its own asynchronous request, and the outcomes are only logged.
 */
package com.veltatra.client.ads.internals.report.normal;

import com.veltatra.client.ads.internals.api.AdReporter;
import com.veltatra.client.ads.internals.entity.AdBeanNormal;
import com.veltatra.client.ads.internals.entity.TouchRecord;
import com.veltatra.client.ads.internals.utils.Logger;
import com.veltatra.client.http.HttpClient;
import com.veltatra.client.http.HttpRequest;
import com.veltatra.client.http.HttpResponse;
import com.veltatra.client.http.ResponseListener;

import java.util.List;

/**
 * Fires an ad's trackers: its impTracks on an impression, its clickTracks on a click. Skips have
 * no tracker list in the protocol.
 */
public class NormalAdReporter implements AdReporter {

    /**
     * Read on every report; the lists are the ones the converter shared, not copies.
     */
    private final AdBeanNormal bean;

    private NormalAdReporter(Builder builder) {
        this.bean = builder.bean;
    }

    @Override
    public void reportImpression() {
        fire(bean.impTracks, null);
    }

    @Override
    public void reportClick(TouchRecord touchRecord) {
        fire(bean.clickTracks, touchRecord);
    }

    @Override
    public void reportSkip() {
        Logger.d("ad skipped");
    }

    /**
     * GETs every URL, with the touch's coordinates put in for the click macros when there is one.
     */
    public static void fire(List<String> urls, TouchRecord touch) {
        // A missing list means there are no trackers for this event, not an error.
        if (urls == null) {
            return;
        }
        for (String url : urls) {
            // Impressions pass null here, so their URLs go out with macros left as they are. For a
            // click at downX 120, "x=__DOWN_X__" becomes "x=120".
            if (touch != null) {
                url = url.replace("__DOWN_X__", String.valueOf(touch.downX))
                        .replace("__DOWN_Y__", String.valueOf(touch.downY))
                        .replace("__UP_X__", String.valueOf(touch.upX))
                        .replace("__UP_Y__", String.valueOf(touch.upY));
            }
            // Copied into a final local so the lambdas can capture it, because url is reassigned
            // above.
            final String tracker = url;
            // Request code 0 is the GET the doc comment names, while NetworkAdapter uses 1 for its
            // POST. One failed tracker only logs and does not stop the others.
            HttpClient.enqueue(new HttpRequest(tracker, 0),
                    (ResponseListener<HttpResponse>) response -> Logger.d("tracked", tracker, String.valueOf(response.getCode())),
                    error -> Logger.w("track failed", tracker, error.toString()));
        }
    }

    /**
     * Call setAdBean before build; the constructor reads the bean once and keeps it.
     */
    public static class Builder {
        private AdBeanNormal bean;

        public Builder setAdBean(AdBeanNormal bean) {
            this.bean = bean;
            return this;
        }

        public NormalAdReporter build() {
            return new NormalAdReporter(this);
        }
    }
}
