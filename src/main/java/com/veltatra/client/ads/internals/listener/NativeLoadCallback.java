/*
 * MapNativeListener implements this, passing the list or the code unchanged to the host's listener
 * map.
 */
package com.veltatra.client.ads.internals.listener;

import java.util.List;

/**
 * Native load results: the ads as NativeAdWrappers, or an error code (1 a failed answer, 2 no
 * answer, 3 a network failure).
 */
public interface NativeLoadCallback {
    void onLoaded(List<?> ads);

    void onError(int code);
}
