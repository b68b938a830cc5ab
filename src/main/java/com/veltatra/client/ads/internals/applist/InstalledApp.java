/*
 * A plain holder of three public fields with no logic; callers fill and read them directly.
 */
package com.veltatra.client.ads.internals.applist;

/**
 * One app installed on the device, as the bid request's user applist sends it.
 */
public class InstalledApp {
    public String packageName;
    public long version;
    public String name;
}
