/*
 * Handles a tap on the splash image. It acts only when a listener is set and ad data is loaded and
 * not disabled; it then reports the click with the recorded touch, passes the click to AdManager
 * and notifies the listener.
 */
package com.veltatra.client.ads.internals.adviews.splash;

import android.view.View;

import com.veltatra.client.ads.internals.utils.AdManager;

class ImageClickListener implements View.OnClickListener {
    final SplashAdView splashView;

    ImageClickListener(SplashAdView splashView) {
        this.splashView = splashView;
    }

    @Override
    public void onClick(View v) {
        // SplashAdView.destroy clears adData, so taps after destroy do nothing.
        if (splashView.listener != null && splashView.adData != null && !splashView.adData.disabled) {
            if (splashView.adReporter != null)
                splashView.adReporter.reportClick(splashView.touchRecord);

            AdManager.handleClick(splashView.mContext, splashView.adData, splashView.touchRecord);
            this.splashView.listener.onAdClicked();
        }
    }
}
