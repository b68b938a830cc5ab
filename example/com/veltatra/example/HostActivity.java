/*
 * Host screen that starts splash, interstitial, native, video and banner ads for one ad id. Each
 * ad gets a parameter map plus a listener map of named Consumer<Object[]> callbacks built by
 * listener, which print every call. Some entries are chained with andThen to drive the next step:
 * showing the interstitial once loaded, loading the video once a bid arrives and showing it once a
 * frame is ready. The ad objects are kept in fields so the lambdas and onDestroy can reach them.
 */
package com.veltatra.example;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltatra.client.ads.internals.adviews.banner.BannerAdBridge;
import com.veltatra.client.ads.internals.adviews.interstitial.InterstitialProxy;
import com.veltatra.client.ads.internals.adviews.nativead.NativeAdController;
import com.veltatra.client.ads.internals.adviews.nativead.NativeAdProxy;
import com.veltatra.client.ads.internals.adviews.splash.SplashAdBridge;
import com.veltatra.client.ads.internals.adviews.video.VideoSplashAd;
import com.veltatra.client.ads.internals.sdkbridge.NativeAdWrapper;

import org.json.JSONObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/** A host app's part: builds each ad's parameter and listener maps and starts the five ads. */
public class HostActivity extends Activity {

    private final SplashAdBridge splash = new SplashAdBridge();
    private final InterstitialProxy interstitial = new InterstitialProxy();
    private final NativeAdProxy nativeAd = new NativeAdProxy();
    private final BannerAdBridge banner = new BannerAdBridge();
    private VideoSplashAd video;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A present extra is used even when empty, so an empty ad id reaches every ad. Only a
        // missing extra falls back to "demo-1".
        String adId = getIntent().hasExtra("adId") ? getIntent().getStringExtra("adId") : "demo-1";

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        FrameLayout bannerBox = new FrameLayout(this);
        TextView nativeView = new TextView(this);
        FrameLayout splashBox = new FrameLayout(this);
        root.addView(bannerBox);
        root.addView(nativeView);
        // A height of 0 with weight 1 gives the splash container all the height left under the
        // banner box and the text view.
        root.addView(splashBox, new LinearLayout.LayoutParams(-1, 0, 1f));
        setContentView(root);

        Map<String, Object> splashParams = new HashMap<>();
        splashParams.put("splash_adId", adId);
        splashParams.put("splash_countDown", 3);
        splashParams.put("splash_viewgroup", splashBox);
        splashParams.put("splash_sdkListener",
                listener("splash", "onAdPresent", "onAdFailed", "onAdClicked", "onAdDismissed"));
        // The splash is added into splashBox, which is passed in the map.
        splash.create(this, splashParams);

        Map<String, Consumer<Object[]>> interListener =
                listener("interstitial", "onLoaded", "onShow", "onClick", "onClose", "onError");
        // andThen keeps the printing callback and then shows the ad, so show() runs only after
        // onLoaded. Replacing the entry outright would drop the print.
        interListener.put("onLoaded", interListener.get("onLoaded").andThen(args -> interstitial.show()));
        Map<String, Object> interParams = new HashMap<>();
        interParams.put("inter_adId", adId);
        interParams.put("inter_width", 600);
        interParams.put("inter_height", 500);
        interParams.put("inter_sdkListener", interListener);
        interstitial.create(this, interParams);
        interstitial.load();

        Map<String, Consumer<Object[]>> nativeListener = listener("native", "onLoaded", "onError");
        nativeListener.put("onLoaded", nativeListener.get("onLoaded").andThen(args -> {
            // args[0] is the list of loaded ads. An empty list stops here; otherwise only the
            // first ad, cast to NativeAdWrapper, is used.
            List<?> ads = (List<?>) args[0];
            if (ads.isEmpty()) {
                return;
            }
            NativeAdController controller = ((NativeAdWrapper) ads.get(0)).getController();
            JSONObject json = controller.getAdJson();
            System.out.println("[native] ad json " + json);
            // optString yields an empty string when the ad JSON has no title.
            nativeView.setText(json.optString("title"));
            // The view is reported shown first, then a click is reported on it with fixed
            // coordinates: down at (10, 20), up at (12, 22).
            controller.reportShown(nativeView);
            try {
                JSONObject click = new JSONObject()
                        .put("down_x", 10).put("down_y", 20).put("up_x", 12).put("up_y", 22);
                controller.reportClick(nativeView, click);
            } catch (Exception e) {
                System.out.println("[native] click json " + e);
            }
        }));
        Map<String, Object> nativeParams = new HashMap<>();
        nativeParams.put("native_adId", adId);
        nativeParams.put("native_sdkListener", nativeListener);
        nativeAd.create(this, nativeParams);
        nativeAd.load();

        Map<String, Consumer<Object[]>> videoListener = listener("video",
                "onAdLoaded", "onAdReady", "onVideoFrame", "onPlayRefused", "onPlayFailed");
        // Constructed with an Activity the ad asks for a bid at once; once it is loaded the video
        // is downloaded, and once its frame is ready the ad is shown.
        videoListener.put("onAdLoaded", videoListener.get("onAdLoaded").andThen(args -> {
            // Boolean.TRUE.equals treats a null or non-Boolean first argument as not loaded, so
            // only a true value downloads the video.
            System.out.println("[video] getAdStatus " + video.getAdStatus(this));
            if (Boolean.TRUE.equals(args[0])) {
                video.loadAd(this);
            }
        }));
        videoListener.put("onVideoFrame", videoListener.get("onVideoFrame").andThen(args -> {
            System.out.println("[video] getAdStatus " + video.getAdStatus(this));
            // Showing waits for onVideoFrame, so the ad is shown only after its first frame is
            // ready.
            video.showAd(this);
        }));
        Map<String, Object> videoConfig = new HashMap<>();
        videoConfig.put("adSlotId", adId);
        videoConfig.put("logSwitch", false);
        videoConfig.put("sdkListener", videoListener);
        // Kept in the field so the chained callbacks and onDestroy can reach the same instance.
        video = new VideoSplashAd(this, videoConfig);
        System.out.println("[video] getAdStatus " + video.getAdStatus(this));

        Map<String, Object> bannerParams = new HashMap<>();
        bannerParams.put("banner_adId", adId);
        bannerParams.put("banner_viewgroup", bannerBox);
        bannerParams.put("banner_sdkListener",
                listener("banner", "onAdPresent", "onAdFailed", "onAdClicked", "onAdDismissed"));
        banner.create(this, bannerParams);
    }

    @Override
    protected void onDestroy() {
        splash.destroy();
        interstitial.destroy();
        banner.destroy();
        // The field stays null if onCreate failed before the video ad was built.
        if (video != null) {
            video.release();
        }
        super.onDestroy();
    }

    /** A listener map whose entries print "[tag] name [args]". */
    private static Map<String, Consumer<Object[]>> listener(String tag, String... names) {
        // Every chained entry above calls get on its name, so that name must be passed here. A
        // missing one makes get return null, and andThen then throws.
        Map<String, Consumer<Object[]>> map = new HashMap<>();
        for (String name : names) {
            // With no arguments only the name prints, as "[banner] onAdDismissed". Otherwise the
            // arguments follow, as "[banner] onAdFailed [x]".
            map.put(name, args -> System.out.println("[" + tag + "] " + name
                    + (args.length == 0 ? "" : " " + Arrays.toString(args))));
        }
        return map;
    }
}
