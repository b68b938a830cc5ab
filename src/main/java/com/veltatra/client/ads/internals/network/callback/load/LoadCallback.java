/*
 * network.request.AdLoader calls onStart, then onDataLoaded or onLoadError, then onFinish.
 */
package com.veltatra.client.ads.internals.network.callback.load;

public interface LoadCallback<T> {
    void onStart();

    void onFinish();

    void onDataLoaded(T data);

    void onLoadError(String errorMsg);

    void onTrackSuccess(String msg);
}
