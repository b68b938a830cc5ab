/*
 * PagerAdapter for the banner carousel. The page count comes from the pager, which multiplies it
 * when looping, and each position maps back to an ad through getItemIndex. Each page is a new
 * ImageView whose image the BannerAdListener loads. Touch coordinates go into the BannerView's
 * shared TouchRecord before the click fires, so BannerClickListener can read them.
 */
package com.veltatra.client.ads.internals.adviews.banner;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.veltatra.client.ads.internals.proto.AdData;

import java.util.List;

/**
 * The banner's pages: one image per page, loaded through the ad listener, whose touches are
 * recorded for the click report.
 */
class BannerPagerAdapter extends RecyclingPagerAdapter {

    private final BannerView bannerView;
    private final BannerAdListener adListener;
    private final List<AdData> ads;

    BannerPagerAdapter(BannerView bannerView, BannerAdListener adListener, List<AdData> ads) {
        this.bannerView = bannerView;
        this.adListener = adListener;
        this.ads = ads;
    }

    @Override
    public int getCount() {
        // 1 for a single ad; itemCount * 200 when the pager loops.
        return bannerView.adView.getPageCount();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // With 3 ads, position 301 maps to ad 1.
        AdData ad = ads.get(bannerView.adView.getItemIndex(position));
        ImageView image = new ImageView(container.getContext());
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        image.setOnTouchListener((view, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                bannerView.touchRecord.downX = (int) event.getX();
                bannerView.touchRecord.downY = (int) event.getY();
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                bannerView.touchRecord.upX = (int) event.getX();
                bannerView.touchRecord.upY = (int) event.getY();
            }
            // Returning false lets the event go on to the click listener, so clicks still fire
            // after the coordinates are recorded.
            return false;
        });
        image.setOnClickListener(new BannerClickListener(bannerView, adListener, ad));
        adListener.loadAdImage(ad, image);
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object returned by instantiateItem is the view itself, so it can be removed
        // directly.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
