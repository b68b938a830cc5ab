/*
 * A process-wide singleton; getErrorCode reads through to the shared BidResponseParser each time
 * instead of storing a code.
 */
package com.veltatra.client.ads.internals.proto;

/**
 * What the last response told the SDK: its errorcode, and whether prefetched videos may be cached.
 */
public final class ResponseConfig {

    private static final ResponseConfig INSTANCE = new ResponseConfig();

    /**
     * Starts true, and this class has no setter, so isCacheSwitch returns true.
     */
    private boolean cacheSwitch = true;

    private ResponseConfig() {
    }

    public static ResponseConfig getInstance() {
        return INSTANCE;
    }

    public int getErrorCode() {
        return BidResponseParser.getInstance().getErrorCode();
    }

    public boolean isCacheSwitch() {
        return cacheSwitch;
    }
}
