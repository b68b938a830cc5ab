/*
 * Fields are public and unchecked; renderData stays null until it is assigned.
 */
package com.veltatra.client.ads.internals.entity;

/**
 * One native ad as NativeAdLoader builds it.
 */
public class AdCreationData {
    public String adId;
    public int adType;
    public String adSource;
    public long adTime;
    public int width;
    public int height;
    public RenderData renderData;
}
