package com.veltatra.client.ads.internals.entity;

/**
 * The interstitial and native name for a TouchRecord.
 */
public class TouchData extends TouchRecord {
}
