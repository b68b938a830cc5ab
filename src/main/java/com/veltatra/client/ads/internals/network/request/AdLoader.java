/*
 * Sends one bid request through NetworkAdapter.requestBid and reports to a single LoadCallback:
 * first onStart, then onDataLoaded or onLoadError, then onFinish. The converter turns the raw body
 * into AdData. The answer arrives on the main thread, where the callback field is read again, so a
 * destroy made before the answer silences it.
 */
package com.veltatra.client.ads.internals.network.request;

import android.content.Context;

import com.veltatra.client.ads.internals.adviews.AdConfig;
import com.veltatra.client.ads.internals.network.callback.load.LoadCallback;
import com.veltatra.client.ads.internals.network.converter.ResponseConverter;
import com.veltatra.client.ads.internals.proto.AdData;
import com.veltatra.client.ads.internals.request.adapter.NetworkAdapter;

/**
 * Loads a splash or banner ad. After destroy, a late answer is dropped.
 */
public class AdLoader {

    private LoadCallback<AdData> callback;
    private ResponseConverter converter;

    public void setCallback(LoadCallback<AdData> callback) {
        this.callback = callback;
    }

    public void setConverter(ResponseConverter converter) {
        this.converter = converter;
    }

    /**
     * Set the callback and the converter first; a null converter throws when a body arrives.
     */
    public void load(AdConfig config, Context context) {
        if (callback != null) {
            callback.onStart();
        }
        NetworkAdapter.requestBid(context, config.adId, config.adType, body -> {
            // The field is read when the answer comes, not captured at load time, so a destroy in
            // between drops the answer.
            if (callback != null) {
                callback.onDataLoaded(converter.convert(body));
                callback.onFinish();
            }
        }, error -> {
            // Both network failures and non-200 answers end up here, as the exception's text.
            if (callback != null) {
                callback.onLoadError(error.toString());
                callback.onFinish();
            }
        });
    }

    public void destroy() {
        callback = null;
    }
}
