package com.veltatra.client.ads.internals.adviews.video;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.veltatra.client.ads.internals.StandInServerTest;
import com.veltatra.client.ads.internals.entity.ADEntity;
import com.veltatra.client.ads.internals.sdkbridge.AdCache;
import com.veltatra.client.ads.internals.utils.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class VideoSplashAdTest extends StandInServerTest {

    private Map<String, Object> config(String slot) {
        Map<String, Object> config = new HashMap<>();
        config.put("adSlotId", slot);
        config.put("logSwitch", false);
        config.put("sdkListener", listener("onAdLoaded", "onAdReady", "onVideoFrame", "onPlayRefused", "onPlayFailed"));
        return config;
    }

    @Test
    public void loadsDownloadsShowsAndPlaysTheVideo() throws Exception {
        Activity activity = hostActivity();
        VideoSplashAd ad = new VideoSplashAd(activity, config("video-1"));
        waitForEvent("onAdReady:false");
        assertEquals(asList("onAdLoaded:true,0", "onAdReady:false"), events);
        assertEquals(1, ad.getAdStatus(activity));

        ad.loadAd(activity);
        waitForEvent("onVideoFrame:null");
        assertEquals(2, ad.getAdStatus(activity));
        assertEquals("onAdReady:true", events.get(2));
        ADEntity cached = AdCache.getAd("video-1");
        assertTrue(new File(cached.getVideoPath()).exists());

        ad.showAd(activity);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoAdActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(cached.getAdKey(), intent.getStringExtra("videoAdKey"));
        VideoAdActivity screen = Robolectric.buildActivity(VideoAdActivity.class, intent).setup().get();
        ViewGroup content = screen.findViewById(android.R.id.content);
        ShadowVideoView video = shadowOf((VideoView) content.getChildAt(0));
        assertEquals(cached.getVideoPath(), video.getVideoPath());
        video.getOnPreparedListener().onPrepared(null);
        assertTrue(cached.getTrackers().get(100).get(0).endsWith(waitForHit("/track/imp")));
        assertTrue(cached.getTrackers().get(101000).get(0).endsWith(waitForHit("/track/plays")));
        assertFalse(screen.isFinishing());
        video.getOnCompletionListener().onCompletion(null);
        assertTrue(cached.getTrackers().get(101002).get(0).endsWith(waitForHit("/track/playe")));
        assertTrue(screen.isFinishing());
        ad.release();
    }

    @Test
    public void anEmptySlotIdIsNotLoaded() throws Exception {
        Activity activity = hostActivity();
        VideoSplashAd ad = new VideoSplashAd(activity, config(""));
        // The stand-in answers errorcode 1001, but the entity's result code is checked first.
        waitForEvent("onAdLoaded:false,-1");
        assertEquals(0, ad.getAdStatus(activity));
        ad.release();
    }

    @Test
    public void thePlayWindowLastsThreeDaysFromTheLastPlay() {
        VideoSplashAd ad = new VideoSplashAd(app, config("video-3"));
        long day = 86_400_000L;
        long now = System.currentTimeMillis();
        PreferenceUtil.put(app, "initST", now);
        PreferenceUtil.put(app, "playSt", now - 2 * day);
        assertTrue(ad.isWithinPlayWindow());
        PreferenceUtil.put(app, "playSt", now - 4 * day);
        assertFalse(ad.isWithinPlayWindow());
        ad.release();
    }
}
