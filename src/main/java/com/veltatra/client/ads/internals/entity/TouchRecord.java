/*
 * NormalAdReporter.fire puts these four values into the __DOWN_X__, __DOWN_Y__, __UP_X__ and
 * __UP_Y__ macros of click tracker URLs.
 */
package com.veltatra.client.ads.internals.entity;

/**
 * Where a tap went down and came up, in the tapped view's pixels.
 */
public class TouchRecord {
    public int downX;
    public int downY;
    public int upX;
    public int upY;
}
