/*
 * Either list may be null; NormalAdReporter.fire then sends nothing for that event.
 */
package com.veltatra.client.ads.internals.entity;

import java.util.List;

/**
 * The tracker lists that an ad's reporter fires.
 */
public class AdBeanNormal {
    public List<String> impTracks;
    public List<String> clickTracks;
}
