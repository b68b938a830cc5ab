package com.veltatra.client.ads.internals.adviews.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.veltatra.client.ads.internals.StandInServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SplashAdBridgeTest extends StandInServerTest {

    private Map<String, Object> params(Activity activity, FrameLayout parent, Object countDown) {
        Map<String, Object> params = new HashMap<>();
        params.put("splash_adId", "splash-1");
        params.put("splash_countDown", countDown);
        params.put("splash_viewgroup", parent);
        params.put("splash_sdkListener", listener("onAdPresent", "onAdFailed", "onAdClicked", "onAdDismissed"));
        return params;
    }

    @Test
    public void splashPresentsReportsTheTapAndDismissesAfterTheCountdown() throws Exception {
        Activity activity = hostActivity();
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        new SplashAdBridge().create(activity, params(activity, parent, 3));

        waitForEvent("onAdPresent");
        assertTrue(waitForHit("/track/imp").contains("req="));
        SplashAdView view = (SplashAdView) parent.getChildAt(0);
        assertEquals(View.VISIBLE, view.skipButton.getVisibility());

        tap(view.adImage, 12, 34, 15, 36);
        assertTrue(waitForHit("/track/click").endsWith("&dx=12&dy=34&ux=15&uy=36"));
        assertTrue(events.contains("onAdClicked"));
        assertOpenedLanding();

        waitForEvent("onAdDismissed");
        assertEquals(View.GONE, view.getVisibility());
    }

    @Test
    public void aMissingCountDownFailsInCreate() {
        Activity activity = hostActivity();
        new SplashAdBridge().create(activity, params(activity, new FrameLayout(activity), null));
        assertEquals(1, events.size());
        assertTrue(events.get(0).startsWith("onAdFailed:"));
    }
}
