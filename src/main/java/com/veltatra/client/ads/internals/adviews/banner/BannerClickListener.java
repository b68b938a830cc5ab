/*
 * Forwards a click on the banner to the BannerAdListener, always as creative index 0 and with the
 * banner's adView rather than the view that received the click.
 */
package com.veltatra.client.ads.internals.adviews.banner;

import android.view.View;

import com.veltatra.client.ads.internals.proto.AdData;

/**
 * 点击事件handler
 */
class BannerClickListener implements View.OnClickListener {
    final BannerView bannerView;
    final BannerAdListener adListener;
    final AdData adBean;

    BannerClickListener(BannerView bannerView, BannerAdListener adListener, AdData adBean) {
        this.bannerView = bannerView;
        this.adListener = adListener;
        this.adBean = adBean;
    }

    @Override
    public void onClick(View view) {
        adListener.onAdClicked(0, adBean, bannerView.adView);
    }
}
