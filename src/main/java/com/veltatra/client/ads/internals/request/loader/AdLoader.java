/*
 * Sends one load out to every added NetworkAdapter and each answer to every added ResultListener.
 * Listeners get onStart once, then, for each adapter's answer, onResult or onError followed by
 * onFinish. With two adapters a listener can see two results and two onFinish calls; with no
 * adapters it sees only onStart.
 */
package com.veltatra.client.ads.internals.request.loader;

import android.content.Context;

import com.veltatra.client.ads.internals.adviews.AdRequest;
import com.veltatra.client.ads.internals.proto.AdResponse;
import com.veltatra.client.ads.internals.request.adapter.NetworkAdapter;
import com.veltatra.client.ads.internals.request.callback.result.ResultListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads an interstitial or native ad through its adapters and tells every listener.
 */
public class AdLoader {

    private final List<NetworkAdapter> adapters = new ArrayList<>();
    private final List<ResultListener<AdResponse>> listeners = new ArrayList<>();

    public void addAdapter(NetworkAdapter adapter) {
        adapters.add(adapter);
    }

    public void addListener(ResultListener<AdResponse> listener) {
        listeners.add(listener);
    }

    /**
     * Add adapters and listeners first. The listener list is read again when each answer arrives,
     * so listeners added later still get that answer.
     */
    public void load(AdRequest request, Context context) {
        for (ResultListener<AdResponse> listener : listeners) {
            listener.onStart();
        }
        for (NetworkAdapter adapter : adapters) {
            adapter.fetch(context, request, response -> {
                // onFinish follows each listener's own result, before the next listener is told.
                for (ResultListener<AdResponse> listener : listeners) {
                    listener.onResult(response);
                    listener.onFinish();
                }
            }, error -> {
                for (ResultListener<AdResponse> listener : listeners) {
                    listener.onError(error.toString());
                    listener.onFinish();
                }
            });
        }
    }
}
