/*
 * Banner view holding an InfiniteViewPager, an ad label and a close button. The constructor lays
 * these out and then starts an AdLoader for its slot config. The loader's callback rejects error
 * codes and empty image URLs through fail. For a usable ad it gives the pager a one-item adapter
 * that shares this view's fields: the touch record, the pager and the listener. close hides the
 * banner and tells the listener. destroy cancels the slot's tagged image loads, the loader and the
 * page timer.
 */
package com.veltatra.client.ads.internals.adviews.banner;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.veltatra.client.ads.internals.AdConfig;
import com.veltatra.client.ads.internals.api.AdListener;
import com.veltatra.client.ads.internals.api.AdReporter;
import com.veltatra.client.ads.internals.common.Constants;
import com.veltatra.client.ads.internals.entity.TouchRecord;
import com.veltatra.client.ads.internals.network.callback.load.LoadCallback;
import com.veltatra.client.ads.internals.network.converter.ResponseConverter;
import com.veltatra.client.ads.internals.network.request.AdLoader;
import com.veltatra.client.ads.internals.proto.AdData;
import com.veltatra.client.ads.internals.utils.DisplayUtils;
import com.veltatra.client.ads.internals.utils.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Banner view. It requests an ad as soon as it is constructed and shows it as the page of an
 * InfiniteViewPager, with label and close button over it, once the image loads. Until then it is
 * laid out but not shown, so the pager makes its page.
 */
final class BannerView extends RelativeLayout {

    Context mContext;
    com.veltatra.client.ads.internals.adviews.AdConfig adConfig;
    AdListener adListener;
    final List<AdReporter> adReporters = new ArrayList<>();
    final TouchRecord touchRecord = new TouchRecord();
    TextView adLabel;
    ImageView closeButton;
    boolean imageLoaded;
    InfiniteViewPager adView;
    private AdLoader adLoader;

    BannerView(Activity activity, com.veltatra.client.ads.internals.adviews.AdConfig adConfig, AdListener listener) {
        super(activity.getApplicationContext());
        this.mContext = activity.getApplicationContext();
        this.adConfig = adConfig;
        this.adListener = listener;
        setVisibility(View.INVISIBLE);
        initViews();
        // The views are built before the loader starts, because the loader's callback writes into
        // adView.
        initLoader();
    }

    private void initViews() {
        adView = new InfiniteViewPager(mContext);
        addView(adView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        adLabel = new TextView(mContext);
        // White at alpha 0x33, roughly 20% opaque.
        adLabel.setBackgroundColor(0x33FFFFFF);
        adLabel.setTextSize(12);
        adLabel.setText("广告");
        // The label and the close button both start hidden over the pager.
        adLabel.setVisibility(View.GONE);
        LayoutParams labelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        labelParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        labelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        addView(adLabel, labelParams);

        // 6% of the screen width, for example 1080 * 6 / 100 = 64 px square.
        int closeSize = DisplayUtils.getScreenWidth(mContext) * 6 / 100;
        closeButton = new ImageView(mContext);
        closeButton.setScaleType(ImageView.ScaleType.FIT_XY);
        closeButton.setImageBitmap(AdConfig.getInstance().closeIcon);
        closeButton.setVisibility(View.GONE);
        closeButton.setOnClickListener(view -> close());
        LayoutParams closeParams = new LayoutParams(closeSize, closeSize);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(closeButton, closeParams);
    }

    private void initLoader() {
        adLoader = new AdLoader();
        adLoader.setConverter(new ResponseConverter());
        adLoader.setCallback(new LoadCallback<AdData>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onDataLoaded(AdData adData) {
                // Checked in order: error code, then image URL, then the disabled flag. A
                // successful, disabled ad with an image leaves the banner invisible and calls no
                // listener.
                if (adData.errorCode != Constants.CODE_SUCCESS) {
                    fail(String.valueOf(adData.errorCode));
                } else if (TextUtils.isEmpty(adData.imageUrl)) {
                    fail("image url is null");
                } else if (!adData.disabled) {
                    // An item count of 1 means no looping: one page at position 0 and no auto
                    // scroll.
                    adView.setItems(new BannerPagerAdapter(BannerView.this, new BannerAdHandler(BannerView.this),
                            Collections.singletonList(adData)), 1);
                }
            }

            @Override
            public void onLoadError(String errorMsg) {
                fail(errorMsg);
            }

            @Override
            public void onTrackSuccess(String msg) {
                Logger.v("BannerView", "tracking successfully callback is " + msg);
            }
        });
        adLoader.load(adConfig, mContext);
    }

    /**
     * Logs first, then notifies the listener if there is one.
     */
    private void fail(String reason) {
        Logger.error("BannerView failed", reason);
        if (adListener != null) {
            adListener.onAdFailed(reason);
        }
    }

    /** The close button hides the banner for good. */
    void close() {
        // GONE, unlike the initial INVISIBLE, also gives up the banner's space in its parent.
        setVisibility(View.GONE);
        adView.stopAutoScroll();
        if (adListener != null) {
            adListener.onAdDismissed();
        }
    }

    void destroy() {
        // Cancels pending Picasso requests tagged with this slot's own tag object.
        Picasso.with(mContext).cancelTag(adConfig.tag);
        adLoader.destroy();
        // Removes the pending page turn; the view's visibility is left as it is.
        adView.stopAutoScroll();
    }
}
