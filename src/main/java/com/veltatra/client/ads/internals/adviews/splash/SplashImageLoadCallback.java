/*
 * Finishes showing the splash ad after its image prefetch. On success it loads the image into the
 * ad view, reveals the skip button and label, reports the impression and tells the listener the ad
 * is present. On error it reports the failure and keeps both controls hidden.
 */
package com.veltatra.client.ads.internals.adviews.splash;

import android.view.View;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

class SplashImageLoadCallback implements Callback {
    final SplashAdView.AdDataCallback dataCallback;

    SplashImageLoadCallback(SplashAdView.AdDataCallback dataCallback) {
        this.dataCallback = dataCallback;
    }

    @Override
    public void onSuccess() {
        Picasso.with(this.dataCallback.splashView.mContext).load(this.dataCallback.splashView.adData.imageUrl).noPlaceholder().noFade().into(this.dataCallback.splashView.adImage);

        this.dataCallback.splashView.skipButton.setVisibility(View.VISIBLE);
        this.dataCallback.splashView.adLabel.setVisibility(View.VISIBLE);

        // adReporter is always created before the image request in onDataLoaded, so it is non-null
        // here.
        this.dataCallback.splashView.adReporter.reportImpression();

        if (this.dataCallback.splashView.listener != null)
            this.dataCallback.splashView.listener.onAdPresent();
    }

    @Override
    public void onError() {
        // The listener hears of the failure before the controls are hidden. The countdown keeps
        // running and still dismisses the ad when it reaches zero.
        if (this.dataCallback.splashView.listener != null)
            this.dataCallback.splashView.listener.onAdFailed("image load error");

        this.dataCallback.splashView.adLabel.setVisibility(View.GONE);
        this.dataCallback.splashView.skipButton.setVisibility(View.GONE);
    }
}
