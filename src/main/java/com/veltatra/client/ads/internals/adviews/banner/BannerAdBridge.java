/*
 * Turns the host's banner parameter map into a BannerView added to the host's ViewGroup. It
 * readies AdManager for the activity and wraps the listener map in SdkListenerProxy. It then
 * builds a 640x100 banner slot config with the SDK's app id; the BannerView starts its ad request
 * as soon as it is constructed. Any failure while reading the map or building the view goes to
 * onAdFailed and is logged, not thrown.
 */
package com.veltatra.client.ads.internals.adviews.banner;

import android.app.Activity;
import android.view.ViewGroup;

import com.veltatra.client.ads.internals.adviews.AdConfig;
import com.veltatra.client.ads.internals.api.AdListener;
import com.veltatra.client.ads.internals.entity.AdType;
import com.veltatra.client.ads.internals.sdkbridge.SdkAdBridge;
import com.veltatra.client.ads.internals.sdkbridge.SdkListenerProxy;
import com.veltatra.client.ads.internals.utils.AdManager;
import com.veltatra.client.ads.internals.utils.DisplayUtils;
import com.veltatra.client.ads.internals.utils.Logger;

import java.util.Map;

/**
 * The host's start for a banner: "banner_adId", "banner_viewgroup" (the ViewGroup the banner is
 * added to, full width at 640:100) and "banner_sdkListener" (the listener map).
 */
public class BannerAdBridge implements SdkAdBridge {

    private static final int BANNER_WIDTH = 640;
    private static final int BANNER_HEIGHT = 100;

    private BannerView bannerView;

    @Override
    public void create(Activity activity, Map paramMap) {
        AdManager.getInstance(activity).prepare(activity);
        AdManager.getInstance(activity).attach(activity);

        Object listenerObj = paramMap.get("banner_sdkListener");
        // Without a listener map, failures are only logged.
        AdListener sdkListener = listenerObj == null ? null : new SdkListenerProxy((Map) listenerObj);
        try {
            // A value of the wrong type throws ClassCastException, which is caught below. A
            // missing viewgroup fails at addView, after BannerView has already sent its request.
            String adId = (String) paramMap.get("banner_adId");
            ViewGroup parentView = (ViewGroup) paramMap.get("banner_viewgroup");

            AdConfig adConfig = new AdConfig.Builder().setWidth(BANNER_WIDTH).setHeight(BANNER_HEIGHT)
                    .setAdType(AdType.AD_BANNER.getValue()).setAppId(AdManager.getSdkConfig().getAppId())
                    .setAdId(adId).build();
            bannerView = new BannerView(activity, adConfig, sdkListener);
            // Scales 640:100 to the screen width with integer division. For example, 1080 px wide
            // gives 1080 * 100 / 640 = 168 px.
            int height = DisplayUtils.getScreenWidth(activity) * BANNER_HEIGHT / BANNER_WIDTH;
            parentView.addView(bannerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        } catch (Throwable e) {
            if (sdkListener != null) {
                // getMessage can be null, for example for a NullPointerException, so the listener
                // may receive null.
                sdkListener.onAdFailed(e.getMessage());
            }
            Logger.warn(String.format("create BannerAd failed %s", e.getMessage()));
        }
    }

    @Override
    public void destroy() {
        // Does nothing if create never got as far as building the view.
        if (bannerView != null) {
            bannerView.destroy();
        }
    }
}
