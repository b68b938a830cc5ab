/*
 * Creates a splash ad from a parameter map and adds it to a host view group. create first readies
 * AdManager for the activity. It then reads the listener map, ad id, countdown and parent view
 * from fixed keys, builds a splash AdConfig and attaches a full-size SplashAdView. destroy
 * forwards to that view.
 */
package com.veltatra.client.ads.internals.adviews.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.veltatra.client.ads.internals.adviews.AdConfig;
import com.veltatra.client.ads.internals.api.AdListener;
import com.veltatra.client.ads.internals.common.Constants;
import com.veltatra.client.ads.internals.entity.AdType;
import com.veltatra.client.ads.internals.sdkbridge.SdkAdBridge;
import com.veltatra.client.ads.internals.sdkbridge.SdkListenerProxy;
import com.veltatra.client.ads.internals.utils.AdManager;
import com.veltatra.client.ads.internals.utils.Logger;

import java.util.Map;

public class SplashAdBridge implements SdkAdBridge {

    private SplashAdView splashView;

    @Override
    public void create(Activity activity, Map paramMap) {
        AdManager.getInstance(activity).prepare(activity);
        AdManager.getInstance(activity).attach(activity);

        Object listenerObj = paramMap.get("splash_sdkListener");
        AdListener sdkListener = null;
        // The listener proxy is built before the try block, so a failure inside the block can
        // still be reported through onAdFailed.
        if (listenerObj != null) {
            sdkListener = new SdkListenerProxy((Map) listenerObj);
        }
        try {
            String adId = (String) paramMap.get("splash_adId");
            // A missing countdown entry makes the unboxing throw, and a value of the wrong type
            // throws a cast error. Both land in the catch below, which reports and logs the
            // message.
            int countDown = (Integer) paramMap.get("splash_countDown");
            ViewGroup parentView = (ViewGroup) paramMap.get("splash_viewgroup");

            AdConfig adConfig = new AdConfig.Builder().setWidth(Constants.SPLASH_WIDTH).setHeight(Constants.SPLASH_HEIGHT)
                    .setAdType(AdType.AD_SPLASH.getValue()).setAppId(AdManager.getSdkConfig().getAppId()).setAdId(
                            adId).setCountDown(countDown).build();

            splashView = new SplashAdView(activity, adConfig, sdkListener);

            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            parentView.addView(splashView, params);
        } catch (Throwable e) {
            if (sdkListener != null) {
                sdkListener.onAdFailed(e.getMessage());
            }
            Logger.warn(String.format("create SplashAd failed %s", e.getMessage()));
        }
    }

    @Override
    public void destroy() {
        // There is nothing to release when create never got as far as building the view.
        if (splashView != null) {
            splashView.destroy();
        }
    }
}
