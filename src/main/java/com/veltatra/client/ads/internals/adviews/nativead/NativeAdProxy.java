/*
 * Exposes native ads through the bridge interface: create builds a NativeAdLoader from native_adId
 * and native_sdkListener in the parameter map, and load passes the call on to it.
 */
package com.veltatra.client.ads.internals.adviews.nativead;

import android.app.Activity;

import com.veltatra.client.ads.internals.sdkbridge.MapNativeListener;
import com.veltatra.client.ads.internals.sdkbridge.NativeBridge;
import com.veltatra.client.ads.internals.utils.Logger;

import java.util.Map;

public class NativeAdProxy implements NativeBridge {

    private NativeAdLoader nativeAd;

    @Override
    public void create(Activity context, Map param) {
        try {
            String adId = (String)param.get("native_adId");
            MapNativeListener listener = new MapNativeListener((Map) param.get("native_sdkListener"));
            // Only the first successful create builds the loader; later calls keep it and ignore
            // their new ad id and listener.
            if(nativeAd==null){
                nativeAd =new NativeAdLoader(context,adId,listener);
            }
        } catch (Throwable  e) {
            Logger.error(String.format("create NativeAd failed %s",e.getMessage()));
        }
    }

    @Override
    public void load() {
        if(nativeAd!=null){
            nativeAd.load();
        }
    }
}
