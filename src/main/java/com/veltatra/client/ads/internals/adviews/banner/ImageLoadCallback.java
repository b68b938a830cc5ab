package com.veltatra.client.ads.internals.adviews.banner;

import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

/**
 * Shows the banner only after its image loads, and reports an impression only then; on error it
 * hides the banner and reports failure instead.
 */
class ImageLoadCallback implements Callback {

    final com.veltatra.client.ads.internals.report.normal.NormalAdReporter adRecord;
    final BannerAdHandler adHandler;
    final com.veltatra.client.ads.internals.proto.AdData adBean;
    final ImageView imageView;

    ImageLoadCallback(BannerAdHandler adHandler, com.veltatra.client.ads.internals.proto.AdData adBean, ImageView imageView, com.veltatra.client.ads.internals.report.normal.NormalAdReporter adRecord) {
        this.adHandler = adHandler;
        this.adBean = adBean;
        this.imageView = imageView;
        this.adRecord = adRecord;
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

        // The flag is set only on success; onError leaves it unchanged.
        adHandler.bannerView.imageLoaded = true;

        // Reported last, so an impression is never counted for an image that failed to load.
        adRecord.reportImpression();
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
