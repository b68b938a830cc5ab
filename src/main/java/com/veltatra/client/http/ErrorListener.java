/*
 * Callback for a failed HttpClient request; it runs on the caller's Handler when one was given.
 */
package com.veltatra.client.http;

/**
 * Receives a request that failed: a network error, a timeout, or an HTTP failure of a download.
 */
public interface ErrorListener {
    void onError(Throwable error);
}
