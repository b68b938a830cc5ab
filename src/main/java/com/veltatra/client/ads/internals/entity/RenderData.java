/*
 * Public fields only, with no checks; any string stays null until it is assigned.
 */
package com.veltatra.client.ads.internals.entity;

/**
 * What a native ad shows, and the JSON the host reads it from.
 */
public class RenderData {
    public String brandName;
    public String description;
    public String imageUrl;
    public String logoUrl;
    public String titleText;
    public boolean isDownloadApp;
    public String json;
}
