/*
 * requestBid builds the JSON bid request body, POSTs it to the configured ad server, and on the
 * main handler delivers either the raw body for HTTP 200 or an IOException. fetch wraps it for
 * interstitial and native loads, parsing the body into an AdResponse tagged with the request's ad
 * type and the server URL. network.request.AdLoader calls the static form directly and parses the
 * body itself.
 */
package com.veltatra.client.ads.internals.request.adapter;

import android.content.Context;
import android.os.Build;

import com.veltatra.client.ads.internals.AdConfig;
import com.veltatra.client.ads.internals.adviews.AdRequest;
import com.veltatra.client.ads.internals.proto.AdResponse;
import com.veltatra.client.ads.internals.proto.BidRequestBuilder;
import com.veltatra.client.ads.internals.proto.BidResponseParser;
import com.veltatra.client.ads.internals.utils.ThreadUtils;
import com.veltatra.client.http.ErrorListener;
import com.veltatra.client.http.HttpClient;
import com.veltatra.client.http.HttpRequest;
import com.veltatra.client.http.HttpResponse;
import com.veltatra.client.http.ResponseListener;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * Asks the ad server for a bid and gives its answer as an AdResponse.
 */
public class NetworkAdapter {

    public void fetch(Context context, final AdRequest request, final ResponseListener<AdResponse> listener,
                      ErrorListener errorListener) {
        // The body is parsed inside the listener, so parsing runs on the main thread where answers
        // are delivered.
        requestBid(context, request.adId, request.adType, body -> listener.onResponse(new AdResponse(
                BidResponseParser.getInstance().parseResponseObject(body), request.adType,
                AdConfig.getInstance().adServerUrl)), errorListener);
    }

    /**
     * POSTs a bid request for one slot to the ad server setting. The answer's body, or the
     * network or HTTP failure, comes on the main thread.
     */
    public static void requestBid(Context context, String adId, int tagType, final ResponseListener<byte[]> listener,
                                  final ErrorListener errorListener) {
        AdConfig config = AdConfig.getInstance();
        // init always sets a user agent, so none means this is the first request of the process.
        if (config.userAgent == null) {
            config.init(Build.VERSION.SDK_INT, context);
        }
        // Request code 1 is the POST; the URL is read after the possible init above.
        HttpRequest request = new HttpRequest(config.adServerUrl, 1);
        request.setContentType("application/json");
        // generateRequest runs on the caller's thread, before the request is queued.
        request.setBody(BidRequestBuilder.getInstance().generateRequest(context, adId, tagType));
        // Network failures bypass this lambda and go straight to errorListener.
        HttpClient.enqueue(request, (ResponseListener<HttpResponse>) response -> {
            // Only 200 counts as success. A 204, for example, reaches errorListener as "http
            // response error, code=204".
            if (response.getCode() == HttpURLConnection.HTTP_OK) {
                listener.onResponse(response.getBody());
            } else {
                errorListener.onError(new IOException("http response error, code=" + response.getCode()));
            }
        }, errorListener, ThreadUtils.getMainHandler());
    }
}
