/*
 * request.loader.AdLoader calls onStart on each listener once, then onResult or onError followed
 * by onFinish for each answer.
 */
package com.veltatra.client.ads.internals.request.callback.result;

public interface ResultListener<T> {
    void onStart();

    void onFinish();

    void onResult(T result);

    void onError(String err);

    void onTrack(String msg);
}
