/*
 * Shows one full-screen splash ad: a stretched image, a skip button at the top right and an ad
 * label at the top left, the last two hidden until the image arrives. Building the view starts the
 * ad request and a once-a-second countdown on the main thread. The countdown dismisses the ad when
 * it runs out, whether or not an image was shown. AdDataCallback receives the data, creates the
 * reporter and prefetches the image, and SplashImageLoadCallback displays it; the touch, click and
 * skip listeners read the fields this class shares at package level.
 */
package com.veltatra.client.ads.internals.adviews.splash;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.veltatra.client.ads.internals.adviews.AdConfig;
import com.veltatra.client.ads.internals.adviews.CarouseButton;
import com.veltatra.client.ads.internals.api.AdListener;
import com.veltatra.client.ads.internals.api.AdReporter;
import com.veltatra.client.ads.internals.common.Constants;
import com.veltatra.client.ads.internals.entity.AdBeanNormal;
import com.veltatra.client.ads.internals.entity.AdDataConverter;
import com.veltatra.client.ads.internals.entity.TouchRecord;
import com.veltatra.client.ads.internals.network.callback.load.LoadCallback;
import com.veltatra.client.ads.internals.network.converter.ResponseConverter;
import com.veltatra.client.ads.internals.network.request.AdLoader;
import com.veltatra.client.ads.internals.proto.AdData;
import com.veltatra.client.ads.internals.report.normal.NormalAdReporter;
import com.veltatra.client.ads.internals.utils.DisplayUtils;
import com.veltatra.client.ads.internals.utils.Logger;
import com.veltatra.client.ads.internals.utils.ThreadUtils;

final class SplashAdView extends RelativeLayout {

    ImageView adImage;   //广告图片显示view
    CarouseButton skipButton; //跳过广告button
    TextView adLabel;   //广告标示
    Context mContext;
    AdListener listener;
    /**
     * Seconds left before dismissal. It is set from the config in initLoader and reset to that
     * value when the countdown ends.
     */
    private int countdown;         //倒计时

    private AdConfig adConfig;
    private CountdownTask countdownTask;

    private AdLoader adLoader;
    AdReporter adReporter;
    /**
     * AdDataCallback sets this from each response, even a null one, and destroy clears it. The
     * click listener checks it before acting.
     */
    AdData adData;
    /**
     * SplashTouchListener fills this on touch down and up; it is then passed to the click report
     * and to AdManager.
     */
    TouchRecord touchRecord;
    private AdDataCallback dataCallback;

    private SplashAdView(Context context) {
        super(context);
    }

    public SplashAdView(Activity activity, AdConfig adConfig, AdListener listener) {
        // Uses the application context, not the activity, for the child views and for image
        // loading.
        this(activity.getApplicationContext());
        this.mContext = activity.getApplicationContext();
        this.listener = listener;
        this.adConfig = adConfig;

        // Order matters: bindListeners attaches to adImage and skipButton, which initViews
        // creates. initLoader starts the request and the countdown, so it runs last, once the
        // views and listeners exist.
        initViews();    //初始化广告位布局
        bindListeners(); //view事件监听
        initLoader();    //初始化广告加载器
    }

    /**
     * 初始化广告视图
     */
    private void initViews() {
        adImage = new ImageView(this.mContext);
        adImage.setScaleType(ImageView.ScaleType.FIT_XY);
        LayoutParams imgLayoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imgLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        adImage.setLayoutParams(imgLayoutParams);
        addView(adImage);

        int width = DisplayUtils.getScreenWidth(this.mContext);
        skipButton = new CarouseButton(this.mContext);
        skipButton.setTextSize(14);
        skipButton.setPadding(8, 3, 8, 3);
        skipButton.setVisibility(View.GONE);
        skipButton.setTextColor(getResources().getColor(android.R.color.white));
        skipButton.setText("跳过广告");

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.parseColor("#80000000"));
        gradientDrawable.setCornerRadius(45);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            skipButton.setBackground(gradientDrawable);
        else
            skipButton.setBackgroundDrawable(gradientDrawable);


        // The button is sized from the screen width. On a 1080 px wide screen it is 216 by 86 px,
        // since 1080*8/100 truncates to 86.
        LayoutParams skipLayoutParams = new LayoutParams(width * 20 / 100, width * 8 / 100);
        skipLayoutParams.rightMargin = 20;
        skipLayoutParams.topMargin = 20;
        skipLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        skipLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(skipButton, skipLayoutParams);

        adLabel = new TextView(this.mContext);
        adLabel.setBackgroundColor(0x33FFFFFF);
        adLabel.setTextSize(12);
        adLabel.setText("广告");
        adLabel.setVisibility(View.GONE);
        LayoutParams textLayoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        textLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        textLayoutParams.leftMargin = 20;
        adLabel.setPadding(5, 5, 5, 5);
        textLayoutParams.topMargin = 20;
        textLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        addView(adLabel, textLayoutParams);
    }

    /**
     * 初始化广告加载器
     */
    private void initLoader() {
        this.dataCallback = new AdDataCallback();

        this.adLoader = new AdLoader();
        this.adLoader.setCallback(dataCallback);
        this.adLoader.setConverter(new ResponseConverter());
        //倒计时时间
        if (this.adConfig != null) this.countdown = this.adConfig.countDown;
        this.startAd();
    }

    /**
     * 发起广告加载
     */
    private void startAd() {
        if (this.adLoader != null) this.adLoader.load(this.adConfig, this.mContext);

        this.countdownTask = new CountdownTask();
        // Posted at once rather than delayed, so the first tick runs without waiting a second. The
        // countdown does not wait for the ad data.
        ThreadUtils.getMainHandler().post(countdownTask);
    }

    /**
     * 广告点击事件监听
     */
    private void bindListeners() {
        this.touchRecord = new TouchRecord();

        this.adImage.setOnTouchListener(new SplashTouchListener(this));
        this.adImage.setOnClickListener(new ImageClickListener(this));
        this.skipButton.setOnClickListener(new SkipClickListener(this));
    }


    public void destroy() {
        // Cancels the image prefetch tagged in onDataLoaded, then stops the loader and removes any
        // pending countdown tick.
        Picasso.with(this.mContext).cancelTag(adConfig.tag);
        if (this.adLoader != null) this.adLoader.destroy();

        ThreadUtils.getMainHandler().removeCallbacks(this.countdownTask);

        this.adData = null;
    }

    /**
     * SDK广告加载回调
     */
    class AdDataCallback implements LoadCallback<AdData> {
        /**
         * Exposes the enclosing view so SplashImageLoadCallback can reach its fields.
         */
        final SplashAdView splashView = SplashAdView.this;

        private AdDataCallback() {
        }

        @Override
        public void onDataLoaded(AdData adData) {
            // Stored before any checks, so a null or failed response also replaces earlier data.
            SplashAdView.this.adData = adData;

            if (adData != null) {
                Logger.debug("SplashView data toString: " + adData.toString());
                Logger.debug("SplashView data ErrorCode: " + adData.errorCode);

                if (adData.errorCode == Constants.CODE_SUCCESS) {
                    // A disabled ad gets no reporter, no image and no listener call; only the
                    // countdown ends it.
                    if (!adData.disabled) {
                        AdBeanNormal bean = new AdDataConverter(SplashAdView.this.adData).toAdBeanNormal();
                        // The reporter is made only once; a later response reuses the first one.
                        if (SplashAdView.this.adReporter == null) {
                            SplashAdView.this.adReporter = new NormalAdReporter.Builder().setAdBean(bean).build();
                        }

                        if (!TextUtils.isEmpty(SplashAdView.this.adData.imageUrl)) {
                            // fetch only downloads the image. SplashImageLoadCallback then loads
                            // it into adImage and shows the controls.
                            Picasso.with(SplashAdView.this.mContext).load(SplashAdView.this.adData.imageUrl).tag(SplashAdView.this.adConfig.tag).fetch(new SplashImageLoadCallback(this));
                        } else { //图片广告素材无
                            if (listener != null) listener.onAdFailed("image url is null");
                        }
                    }

                } else {
                    if (listener != null) {
                        // The error code is sent as its decimal string; for example, a code of 3
                        // is sent as "3".
                        listener.onAdFailed(String.valueOf(adData.errorCode));
                    }
                    Logger.error(String.format("SplashView errorCode %d", adData.errorCode));
                }
            } else {
                if (listener != null) listener.onAdFailed("data is null");
                Logger.error("SplashView  response data= nil");
            }
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onFinish() {
        }

        @Override
        public void onLoadError(String errorMsg) {
            Logger.v("SplashView  loadDataError", errorMsg);
            if (listener != null) {
                listener.onAdFailed(errorMsg);
            }
        }

        @Override
        public void onTrackSuccess(String msg) {
            Logger.v("SplashAdView", "tracking successfully callback is " + msg);
        }
    }

    /**
     * 广告停留时间倒计时task
     */
    private class CountdownTask implements Runnable {
        @Override
        public void run() {
            // Example with a config countdown of 3: the runs at 0, 1 and 2 seconds lower it to 2,
            // 1 and 0, and the run at 3 seconds hides the view and dismisses the ad.
            if (countdown <= 0) {
                // Removing queued copies and resetting the count leave the task ready to run again
                // from a full countdown.
                ThreadUtils.getMainHandler().removeCallbacks(this);
                countdown = adConfig.countDown;

                SplashAdView.this.setVisibility(View.GONE);
                if (listener != null) listener.onAdDismissed();
            } else {
                countdown--;
                // Reschedules itself every second. The chain stops only here, at zero, or when
                // destroy removes it.
                ThreadUtils.getMainHandler().postDelayed(this, 1000);
            }
        }
    }
}
