/*
 * Exposes interstitials through the bridge interface. create reads settings from a parameter map,
 * builds an InterstitialAdView and adds it over the activity's decor view, and the other methods
 * pass their calls to that view. Until create has built the view, the action methods do nothing
 * and both queries return false.
 */
package com.veltatra.client.ads.internals.adviews.interstitial;

import android.app.Activity;
import android.view.ViewGroup;

import com.veltatra.client.ads.internals.adviews.AdRequest;
import com.veltatra.client.ads.internals.constants.AdConstants;
import com.veltatra.client.ads.internals.entity.AdType;
import com.veltatra.client.ads.internals.listener.AdListener;
import com.veltatra.client.ads.internals.sdkbridge.InterstitialBridge;
import com.veltatra.client.ads.internals.sdkbridge.MapAdListener;
import com.veltatra.client.ads.internals.utils.AdUtils;
import com.veltatra.client.ads.internals.utils.Logger;

import java.util.Map;

public class InterstitialProxy implements InterstitialBridge {

    /**
     * Null until create runs, and replaced by each later create.
     */
    private InterstitialAdView interstitialView;

    /**
     * Expects inter_adId as a String and inter_width and inter_height as Integer dp sizes. A
     * missing size makes the unboxing throw, and the catch then logs the error; inter_sdkListener
     * is optional.
     */
    @Override
    public void create(Activity context, Map param) {
        // Declared outside the try so the catch can report to it. Failures thrown before the
        // listener is built are only logged.
        AdListener listener = null;
        try {
            String appKey = AdUtils.getAppKey(context);
            String adId = (String) param.get("inter_adId");
            int width = (Integer) param.get("inter_width");
            int height = (Integer) param.get("inter_height");
            if(param.get("inter_sdkListener")!=null){
                listener = new MapAdListener((Map) param.get("inter_sdkListener"));
            }
            // The request uses the fixed size constants, while the parsed width and height only
            // size the image on screen.
            AdRequest request = new AdRequest.Builder().setWidth(AdConstants.REQUEST_WIDTH).
                    setHeight(AdConstants.REQUEST_HEIGHT).
                    setAdType(AdType.AD_INTERSTITIAL.getValue()).
                    setAppKey(appKey).
                    setAdId(adId).
                    build();
            interstitialView = new InterstitialAdView(context,request,listener,width,height);
            // A clickable overlay consumes taps that miss the image while it is visible, instead
            // of letting them reach the views below.
            interstitialView.setClickable(true);
            // MATCH_PARENT in both directions, covering the whole decor view.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ViewGroup decorView = (ViewGroup)context.getWindow().getDecorView();
            decorView.addView(interstitialView,params);
            // Raises the overlay above the decor view's other children.
            interstitialView.bringToFront();
        } catch (Throwable e) {
            if(listener!=null){
                listener.onError(e.getMessage());
            }
            Logger.error(String.format("InterstitialProxy init error %s", e.getMessage()));
        }
    }

    @Override
    public void destroy() {
        if(interstitialView!=null){
            interstitialView.destroy();
        }
    }

    @Override
    public void hide() {
        if(interstitialView!=null){
            interstitialView.hide();
        }
    }

    @Override
    public void show() {
        if(interstitialView!=null){
            // Errors thrown while showing are logged and not passed on to the caller.
            try {
                interstitialView.show();
            } catch (Throwable e) {
                Logger.exception("Interstitial",e);
            }
        }
    }

    @Override
    public boolean isHidden() {
        return interstitialView!=null && interstitialView.isHidden();
    }

    @Override
    public void load() {
        if(interstitialView!=null){
            interstitialView.load();
        }
    }

    @Override
    public boolean isReady() {
        return interstitialView!=null && interstitialView.isReady();
    }
}
