/*
 * Callback for a finished HttpClient request; its type parameter must match what the request
 * produces.
 */
package com.veltatra.client.http;

/**
 * Receives the result of a request: an HttpResponse, or the saved byte count (Long) for a
 * download with a save path.
 */
public interface ResponseListener<T> {
    void onResponse(T response);
}
