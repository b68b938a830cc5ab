/*
 * Checks the interstitial proxy's load, show, click and close cycle and its error paths. create
 * builds the proxy from the inter_ parameters, a 300 by 250 size and a recording listener. Some
 * tests go through the server; the last one calls the view's AdResponseListener directly to feed
 * results without any request.
 */
package com.veltatra.client.ads.internals.adviews.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import com.veltatra.client.ads.internals.StandInServerTest;
import com.veltatra.client.ads.internals.proto.AdResponse;
import com.veltatra.client.ads.internals.proto.BidResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class InterstitialProxyTest extends StandInServerTest {

    private InterstitialProxy create(Activity activity, String adId) {
        Map<String, Object> params = new HashMap<>();
        params.put("inter_adId", adId);
        params.put("inter_width", 300);
        params.put("inter_height", 250);
        params.put("inter_sdkListener", listener("onLoaded", "onShow", "onClick", "onClose", "onError"));
        InterstitialProxy proxy = new InterstitialProxy();
        proxy.create(activity, params);
        return proxy;
    }

    @Test
    public void interstitialLoadsShowsReportsTheTapAndCloses() throws Exception {
        Activity activity = hostActivity();
        InterstitialProxy proxy = create(activity, "inter-1");
        proxy.show();
        // Showing before any load fails at once with a fixed message, so that is the first
        // recorded event.
        assertEquals("onError:have no ads to show", events.get(0));

        proxy.load();
        waitForEvent("onLoaded");
        assertTrue(proxy.isReady());
        proxy.show();
        waitForEvent("onShow");
        waitForHit("/track/imp");
        assertFalse(proxy.isHidden());

        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The ad view is taken as the last child of the decor view.
        InterstitialAdView view = (InterstitialAdView) decor.getChildAt(decor.getChildCount() - 1);
        // The down point 5,6 and up point 7,8 should reappear in the click hit's query.
        tap(view.adImage, 5, 6, 7, 8);
        assertTrue(waitForHit("/track/click").endsWith("&dx=5&dy=6&ux=7&uy=8"));
        assertTrue(events.contains("onClick"));
        assertOpenedLanding();

        view.closeButton.performClick();
        assertTrue(events.contains("onClose"));
        assertTrue(proxy.isHidden());
        // Closing uses up the loaded ad, so another load is needed before the next show.
        assertFalse(proxy.isReady());
    }

    @Test
    public void aServerErrorReachesOnErrorWithItsCode() throws Exception {
        // With an empty ad id, the test expects the server's error code 1001 to reach onError
        // unchanged.
        InterstitialProxy proxy = create(hostActivity(), "");
        proxy.load();
        waitForEvent("onError:1001");
        assertFalse(proxy.isReady());
    }

    @Test
    public void noResponseOrANonSuccessCodeIsAnErrorAndNotReady() {
        Activity activity = hostActivity();
        InterstitialProxy proxy = create(activity, "inter-2");
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        InterstitialAdView view = (InterstitialAdView) decor.getChildAt(decor.getChildCount() - 1);
        // Creates an inner-class instance on the view, so results can be handed to it without a
        // request.
        InterstitialAdView.AdResponseListener result = view.new AdResponseListener();

        // A null result is reported as no response.
        result.onResult(null);
        assertEquals("onError:no response", events.get(0));

        BidResponse bid = new BidResponse();
        bid.errorCode = 1001;
        // A BidResponse with error code 1001 reaches onError with that code, and the proxy stays
        // not ready.
        result.onResult(new AdResponse(bid, 2, ""));
        assertEquals("onError:1001", events.get(1));
        assertFalse(proxy.isReady());
    }
}
