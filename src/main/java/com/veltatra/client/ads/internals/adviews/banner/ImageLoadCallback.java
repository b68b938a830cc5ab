/*
 * Receives the result of the banner image prefetch started in BannerAdHandler.loadAdImage and
 * switches the banner between shown and hidden. On success it loads the image into the view, shows
 * the ad label, close button and banner, notifies the listener, marks the image as loaded and
 * reports the impression. On error it hides all three and reports a failure.
 */
package com.veltatra.client.ads.internals.adviews.banner;

import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.veltatra.client.ads.internals.proto.AdData;
import com.veltatra.client.ads.internals.report.normal.NormalAdReporter;

class ImageLoadCallback implements Callback {

    final NormalAdReporter adReporter;
    final BannerAdHandler adHandler;
    final AdData adBean;
    final ImageView imageView;

    ImageLoadCallback(BannerAdHandler adHandler, AdData adBean, ImageView imageView, NormalAdReporter adReporter) {
        this.adHandler = adHandler;
        this.adBean = adBean;
        this.imageView = imageView;
        this.adReporter = adReporter;
    }

    @Override
    public void onSuccess() {
        Picasso.with(adHandler.bannerView.mContext).load(adBean.imageUrl).noPlaceholder().noFade().into(imageView);

        adHandler.bannerView.adLabel.setVisibility(View.VISIBLE);
        adHandler.bannerView.closeButton.setVisibility(View.VISIBLE);
        adHandler.bannerView.setVisibility(View.VISIBLE);

        if (adHandler.bannerView.adListener != null) {
            adHandler.bannerView.adListener.onAdPresent();
        }

        adHandler.bannerView.imageLoaded = true;

        // The impression is reported only on success, after the banner is visible and the listener
        // has been told.
        adReporter.reportImpression();
    }

    @Override
    public void onError() {
        adHandler.bannerView.adLabel.setVisibility(View.GONE);
        adHandler.bannerView.closeButton.setVisibility(View.GONE);
        adHandler.bannerView.setVisibility(View.GONE);

        if (adHandler.bannerView.adListener != null) {
            adHandler.bannerView.adListener.onAdFailed("image load error");
        }
    }
}
