package com.veltatra.client.ads.internals.adviews.banner;

import android.view.View;
import android.widget.ImageView;

import com.veltatra.client.ads.internals.proto.AdData;

/**
 * creativeIndex picks the reporter in the banner's list, in the order loadAdImage was called.
 */
public interface BannerAdListener {

    /**
     * 加载被显示在页面banner的图片广告素材
     *
     * @param item the ad model item.
     * @param adImageView to use to display the image.
     */
    void loadAdImage(AdData item, ImageView adImageView);

    /**
     * 广告（图片及其关联区域）被点击
     *
     * @param creativeIndex the selected creative index.
     * @param adBean the data corresponding to the ad.
     * @param clickedView View被点击
     */
    void onAdClicked(int creativeIndex, AdData adBean, View clickedView);
}
