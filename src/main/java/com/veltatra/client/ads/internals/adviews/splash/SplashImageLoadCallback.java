package com.veltatra.client.ads.internals.adviews.splash;

import android.view.View;

import com.a.a.a.ae;
import com.a.a.a.l;

class SplashImageLoadCallback implements l {
    final SplashAdView.AdDataCallback dataCallback;

    SplashImageLoadCallback(SplashAdView.AdDataCallback dataCallback) {
        this.dataCallback = dataCallback;
    }

    @Override
    public void onSuccess() {
        ae.aD(this.dataCallback.splashView.mContext).cd(this.dataCallback.splashView.adData.imageUrl).ga().gc().b(this.dataCallback.splashView.adImage);

        this.dataCallback.splashView.skipButton.setVisibility(View.VISIBLE);
        this.dataCallback.splashView.adLabel.setVisibility(View.VISIBLE);

        // adRecord is always created before the image request in onDataLoaded, so it is non-null
        // here.
        this.dataCallback.splashView.adRecord.reportImpression();

        if (this.dataCallback.splashView.listener != null)
            this.dataCallback.splashView.listener.onAdPresent();
    }

    @Override
    public void onError() {
        // The listener hears about the error first; label and skip button are hidden afterwards,
        // and adImage is left as is.
        if (this.dataCallback.splashView.listener != null)
            this.dataCallback.splashView.listener.onAdFailed("image load error");

        this.dataCallback.splashView.adLabel.setVisibility(View.GONE);
        this.dataCallback.splashView.skipButton.setVisibility(View.GONE);
    }
}
