/*
 * NormalAdReporter implements this by firing tracker URLs; reportClick takes the tap so that click
 * macros can be filled in.
 */
package com.veltatra.client.ads.internals.api;

import com.veltatra.client.ads.internals.entity.TouchRecord;

/**
 * Reports a splash or banner ad's events to its trackers.
 */
public interface AdReporter {
    void reportImpression();

    void reportClick(TouchRecord touchRecord);

    void reportSkip();
}
