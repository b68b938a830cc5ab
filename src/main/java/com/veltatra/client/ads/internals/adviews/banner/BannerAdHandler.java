/*
 * Turns banner ad data into image loads and click handling. loadAdImage builds a NormalAdReporter
 * for each ad, appends it to the banner's shared adReporters list, and prefetches the image under
 * the banner's tag, handing the result to ImageLoadCallback. onAdClicked later looks up a reporter
 * by index in that same list, so ads must be loaded in the order their indexes are assigned.
 */
package com.veltatra.client.ads.internals.adviews.banner;

import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.veltatra.client.ads.internals.api.AdReporter;
import com.veltatra.client.ads.internals.entity.AdBeanNormal;
import com.veltatra.client.ads.internals.entity.AdDataConverter;
import com.veltatra.client.ads.internals.proto.AdData;
import com.veltatra.client.ads.internals.report.normal.NormalAdReporter;
import com.veltatra.client.ads.internals.utils.AdManager;

import java.util.ArrayList;

/**
 * 事件响应处理
 */
class BannerAdHandler implements BannerAdListener {
    final BannerView bannerView;

    BannerAdHandler(BannerView bannerView) {
        this.bannerView = bannerView;
    }

    //load image and click process
    @Override
    public void loadAdImage(AdData adBean, ImageView imageView) {
        AdBeanNormal bean = new AdDataConverter(adBean).toAdBeanNormal();
        NormalAdReporter adReporter = new NormalAdReporter.Builder().setAdBean(bean).build();
        // Appended, so the list position matches the order of loadAdImage calls; onAdClicked
        // relies on this to find the ad's reporter by index.
        this.bannerView.adReporters.add(adReporter);

        Picasso.with(this.bannerView.mContext).load(adBean.imageUrl).tag(this.bannerView.adConfig.tag)
                .fetch(new ImageLoadCallback(this, adBean, imageView, adReporter));
    }


    @Override
    public void onAdClicked(int index, AdData adBean, View view) {
        ArrayList<String> clickTrackLinks = adBean.clickTrackLinks;
        // The click is reported only when the ad carries click tracking links. Without them the
        // reporter is left alone, but the click is still handled below.
        if (clickTrackLinks != null && !clickTrackLinks.isEmpty()) {
            //请求点击报告追踪
            if (this.bannerView.adReporters != null && !this.bannerView.adReporters.isEmpty()) {
                AdReporter adReporter = this.bannerView.adReporters.get(index);
                if (adReporter != null) adReporter.reportClick(this.bannerView.touchRecord);
            }
        }
        // Runs for every click, tracked or not, and passes the touch coordinates recorded on the
        // banner.
        AdManager.handleClick(this.bannerView.mContext, adBean, this.bannerView.touchRecord);

        if (this.bannerView.adListener != null) {
            this.bannerView.adListener.onAdClicked();
        }
    }
}
