/*
 * Shows a full-screen overlay that requests one interstitial ad, caches the response and renders
 * it on demand. load clears the cache and starts an AdLoader request; AdResponseListener stores
 * the result and reports onLoaded or onError to the app listener. show checks the cached response
 * through getAdState and, when it is usable, has Picasso fetch the image; ImageLoadCallback then
 * reveals the image, close button and label. hide and destroy both hide the overlay and clear the
 * cache, so load must run again before the next show.
 */
package com.veltatra.client.ads.internals.adviews.interstitial;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.veltatra.client.ads.internals.AdConfig;
import com.veltatra.client.ads.internals.adviews.AdRequest;
import com.veltatra.client.ads.internals.constants.AdConstants;
import com.veltatra.client.ads.internals.entity.AdBeanConverter;
import com.veltatra.client.ads.internals.entity.AdBeanNormal;
import com.veltatra.client.ads.internals.entity.TouchData;
import com.veltatra.client.ads.internals.listener.AdEventCallback;
import com.veltatra.client.ads.internals.listener.AdListener;
import com.veltatra.client.ads.internals.proto.AdResponse;
import com.veltatra.client.ads.internals.request.adapter.NetworkAdapter;
import com.veltatra.client.ads.internals.request.callback.result.ResultListener;
import com.veltatra.client.ads.internals.request.loader.AdLoader;
import com.veltatra.client.ads.internals.tracking.item.AdItem;
import com.veltatra.client.ads.internals.utils.DisplayUtils;
import com.veltatra.client.ads.internals.utils.Logger;
import com.veltatra.client.ads.internals.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

final class InterstitialAdView extends RelativeLayout {

    /**
     * App-supplied callbacks. The field may be null, so each use of it in this package checks for
     * null first.
     */
    AdListener listener;
    private AdRequest adRequest;
    /**
     * Holds the last response delivered by the loader, or null after reset. getAdState decides
     * readiness from it alone.
     */
    private AdResponse adResponse;
    private AdLoader adLoader;
    /**
     * The application context, taken in the public constructor and used for child views, Picasso
     * requests and click handling.
     */
    Context mContext;
    private boolean loaded;
    private long loadTime;
    /**
     * Index into adList of the item that receives onClose. It stays 0 here, which matches the
     * single item that renderAd adds.
     */
    private int adIndex = 0;
    /**
     * Rebuilt on every renderAd call. It holds the one AdItem of the current render, or is empty
     * when the response was rejected.
     */
    private List<AdEventCallback> adList;
    /**
     * Requested image size in dp; initViews converts it to pixels.
     */
    private int imageWidth;
    private int imageHeight;
    /**
     * True from a successful image display until hide. It makes onClose fire only for an ad that
     * was actually displayed.
     */
    boolean shown = false;

    ImageView adImage;
    TextView adLabel;
    ImageView closeButton;
    /**
     * Coordinates of the latest press on the image. It is replaced on each successful display and
     * is null before the first one.
     */
    TouchData touchData;

    /**
     * Used only by the public constructor, to make the RelativeLayout super call.
     */
    private InterstitialAdView(Context context) {
        super(context);
    }

    /**
     * The order matters: initViews must create closeButton before initListeners attaches a
     * listener to it, and initLoader hides the overlay last.
     */
    public InterstitialAdView(Context context, AdRequest request, AdListener interstitialListener,int imageWidth,int imageHeight) {
        this(context);
        mContext = context.getApplicationContext();
        adRequest = request;
        this.listener = interstitialListener;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        initViews();
        initListeners();
        initLoader();
    }


    /**
     * Builds three children, all hidden until an image loads: the image centred at the requested
     * dp size, the close button pinned to its top-right corner, and a label at its top-left
     * corner.
     */
    private void initViews() {
        adImage = new ImageView(mContext);
        adImage.setVisibility(GONE);
        int screenWidth = DisplayUtils.getScreenWidth(mContext);
        final int width  = DisplayUtils.dpToPx(mContext,this.imageWidth);
        final int height = DisplayUtils.dpToPx(mContext,this.imageHeight);
        RelativeLayout.LayoutParams adImageParams = new RelativeLayout.LayoutParams(width,height);
        adImageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        adImage.setLayoutParams(adImageParams);
        // A generated id is needed because the close button and the label place themselves with
        // ALIGN rules that reference the image by id.
        adImage.setId(ViewUtils.generateViewId());
        addView(adImage);

        closeButton = new ImageView(mContext);
        // The close button is a square 6% of the screen width. For example, a screen 1080 px wide
        // gives 1080*6/100 = 64 px, since integer division drops the fraction.
        LayoutParams closeBtParams = new LayoutParams(screenWidth * 6 / 100, screenWidth * 6 / 100);
        closeButton.setScaleType(ImageView.ScaleType.FIT_XY);
        closeButton.setImageBitmap(AdConfig.getInstance().closeIcon);
        closeBtParams.addRule(RelativeLayout.ALIGN_TOP, adImage.getId());
        closeBtParams.addRule(RelativeLayout.ALIGN_RIGHT, adImage.getId());
        closeButton.setLayoutParams(closeBtParams);
        closeButton.setVisibility(GONE);
        addView(closeButton);

        adLabel = new TextView(mContext);
        adLabel.setTextSize(12f);
        adLabel.setVisibility(GONE);
        // 0x33FFFFFF is white with alpha 0x33 (51 of 255), so about 20% opaque.
        adLabel.setBackgroundColor(0X33FFFFFF);
        adLabel.setText("广告");
        LayoutParams adLabelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        adLabelParams.addRule(RelativeLayout.ALIGN_TOP, adImage.getId());
        adLabelParams.addRule(RelativeLayout.ALIGN_LEFT, adImage.getId());
        addView(adLabel, adLabelParams);
    }


    /**
     * Registers the network adapter and the result listener that fills adResponse; the overlay
     * starts hidden.
     */
    private void initLoader() {
        adLoader = new AdLoader();
        adLoader.addAdapter(new NetworkAdapter());
        adLoader.addListener(new AdResponseListener());
        this.setVisibility(GONE);
    }


    /**
     * Clears any cached response first, so isReady stays false until the new result arrives. After
     * destroy has dropped the loader, load does nothing.
     */
    public void load() {
        reset();
        if (null != adLoader) {
            adLoader.load(adRequest, mContext);
        }
    }

    private void reset() {
        loaded = false;
        loadTime = 0;
        adResponse = null;
    }


    /**
     * Only a state of 1 renders; a state of 0 reports that there is nothing to show. Rendering is
     * asynchronous: the overlay becomes visible only after the image fetch succeeds.
     */
    public void show() {
        int adState = getAdState();
        switch (adState) {
            case 0:
                Logger.error("have no ads to show");
                if (listener != null) {
                    listener.onError("have no ads to show");
                }
                break;
            case 1:
                renderAd(adResponse);
                break;
            case 2:
                Logger.error("ads have expire");
                if (listener != null) {
                    listener.onError("ads have expire");
                }
                break;
        }
    }


    /**
     * True only after a successful result, and only until hide, destroy or a new load clears it.
     */
    public boolean isReady() {
        return getAdState() == 1;
    }


    // 1 when a usable response is cached, otherwise 0
    public int getAdState() {
        if (adResponse != null && !adResponse.failed && adResponse.code == AdConstants.SUCCESS_CODE) {
            return 1;
        }
        return 0;
    }


    /**
     * The ad item gets onClose first, then the cache is cleared, then the app listener is told
     * only if the ad was shown. shown is reset last, so a second hide does not call the listener's
     * onClose again.
     */
    public void hide() {
        this.setVisibility(GONE);
        if (adList != null && !adList.isEmpty()) {
            adList.get(adIndex).onClose();
        }
        reset();
        if (listener != null && shown) {
            listener.onClose();
        }
        shown = false;
    }


    /**
     * Cancels pending Picasso requests tagged with the ad id and drops the loader, after which
     * load does nothing.
     */
    public void destroy() {
        Picasso.with(mContext).cancelTag(adRequest.adId);
        this.setVisibility(GONE);
        reset();
        if (adLoader != null) {
            adLoader = null;
        }
    }

    /**
     * Any visibility other than VISIBLE counts as hidden, INVISIBLE included.
     */
    public boolean isHidden() {
        return this.getVisibility() != VISIBLE;
    }

    private void initListeners() {
        this.closeButton.setOnClickListener(new CloseClickListener(this));
    }

    /**
     * Each call starts a new adList. A failed response or an empty image URL reports an error and
     * leaves adList empty, so a later hide notifies no item. Otherwise the image is only fetched
     * into Picasso's cache here, tagged with the ad id so destroy can cancel it; ImageLoadCallback
     * then displays it.
     */
    private void renderAd(AdResponse response) {
        adList = new ArrayList<AdEventCallback>();
        if (response.failed || TextUtils.isEmpty(response.imageUrl)) {
            if (listener != null) {
                listener.onError("response  error");
            }
            return;
        }
        AdBeanNormal bean = new AdBeanConverter(response).toBean();

        AdItem adCallback = new AdItem.Builder().setBean(bean).build();
        adList.add(adCallback);
        Picasso.with(mContext).load(response.imageUrl).tag(adRequest.adId).fetch(new ImageLoadCallback(this, response, adCallback));

    }

    /**
     * Receives the loader's outcome. The response counts as ready only with the success code and
     * failed set to false; every other case reports onError with the code, or with "no response"
     * when it is null.
     */
    class AdResponseListener implements ResultListener<AdResponse> {
        AdResponseListener() {
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onFinish() {
        }

        @Override
        public void onResult(AdResponse adResponse) {
            // Stored before any check; getAdState counts it as ready only with the success code
            // and failed false.
            InterstitialAdView.this.adResponse = adResponse;
            if (adResponse == null || adResponse.code != AdConstants.SUCCESS_CODE) {
                String err = adResponse == null ? "no response" : String.valueOf(adResponse.code);
                if (InterstitialAdView.this.listener != null) {
                    InterstitialAdView.this.listener.onError(err);
                }
                Logger.debug("err=", err);
            } else if (!adResponse.failed) {
                if (InterstitialAdView.this.listener != null) {
                    InterstitialAdView.this.listener.onLoaded();
                }
                loaded = true;
            } else {
                if (InterstitialAdView.this.listener != null) {
                    InterstitialAdView.this.listener.onError(String.valueOf(adResponse.code));
                }
                Logger.debug("err=", "" + adResponse.code);
            }
        }

        /**
         * Loader-level failures go to the app listener without changing the cached response.
         */
        @Override
        public void onError(String err) {
            if (InterstitialAdView.this.listener != null) {
                InterstitialAdView.this.listener.onError(err);
            }
        }

        @Override
        public void onTrack(String msg) {
            Logger.debug("InterstitialAdView", "tracking successfully callback is " + msg);
        }
    }
}
