/*
 * Handles the skip button: reports the skip if a reporter has been created, then tells the
 * listener, if one is set, that the ad was dismissed.
 */
package com.veltatra.client.ads.internals.adviews.splash;

import android.view.View;

class SkipClickListener implements View.OnClickListener {
    final SplashAdView splashView;

    SkipClickListener(SplashAdView splashView) {
        this.splashView = splashView;
    }

    @Override
    public void onClick(View v) {
        if (splashView.adReporter != null)
            splashView.adReporter.reportSkip();

        if (splashView.listener != null)
            splashView.listener.onAdDismissed();
    }
}
