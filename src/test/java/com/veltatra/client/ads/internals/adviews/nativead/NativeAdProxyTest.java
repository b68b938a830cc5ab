/*
 * Checks the native ad proxy: loading, the ad's JSON fields, a single impression for repeated
 * shows, the click report and two error codes. The onLoaded entry is replaced so it keeps the list
 * of loaded ads instead of recording a string.
 */
package com.veltatra.client.ads.internals.adviews.nativead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.veltatra.client.ads.internals.AdConfig;
import com.veltatra.client.ads.internals.StandInServerTest;
import com.veltatra.client.ads.internals.sdkbridge.NativeAdWrapper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class NativeAdProxyTest extends StandInServerTest {

    /**
     * Holds the list passed to onLoaded, so waitFor can poll until it is set.
     */
    private final AtomicReference<List<?>> loaded = new AtomicReference<>();

    private NativeAdProxy create(String adId) {
        Map<String, Consumer<Object[]>> listener = listener("onError");
        listener.put("onLoaded", args -> loaded.set((List<?>) args[0]));
        Map<String, Object> params = new HashMap<>();
        params.put("native_adId", adId);
        params.put("native_sdkListener", listener);
        NativeAdProxy proxy = new NativeAdProxy();
        proxy.create(hostActivity(), params);
        return proxy;
    }

    @Test
    public void nativeAdGivesItsJsonReportsOneImpressionAndTheClick() throws Exception {
        create("native-1").load();
        waitFor("onLoaded", () -> loaded.get() != null);
        assertEquals(1, loaded.get().size());
        NativeAdController controller = ((NativeAdWrapper) loaded.get().get(0)).getController();
        JSONObject ad = controller.getAdJson();
        assertEquals("Stand-in ad native-1", ad.getString("title"));
        assertTrue(ad.getString("img").endsWith("/img/ad.png"));
        assertTrue(ad.getString("logo").endsWith("/img/logo.png"));

        View view = new View(app);
        controller.reportShown(view);
        // The second reportShown for the same view must not send another impression.
        controller.reportShown(view);
        // The JSON points map into the click hit: down_x 1 and down_y 2 become dx=1&dy=2, and up_x
        // 3 and up_y 4 become ux=3&uy=4.
        controller.reportClick(view, new JSONObject("{\"down_x\":1,\"down_y\":2,\"up_x\":3,\"up_y\":4}"));
        assertTrue(waitForHit("/track/click").endsWith("&dx=1&dy=2&ux=3&uy=4"));
        waitForHit("/track/imp");
        // The pause gives any second impression time to reach the server, so the count of one
        // means something.
        Thread.sleep(300);
        assertEquals(1, server.hits().stream().filter(h -> h.startsWith("/track/imp")).count());
        assertOpenedLanding();
    }

    @Test
    public void aFailedAnswerGivesErrorOneAndANetworkFailureErrorThree() throws Exception {
        create("").load();
        // With an empty id, the test expects error 1 from a failed answer.
        waitForEvent("onError:1");
        // Points AdConfig at a port where no server listens, so the request fails at the network,
        // which the test expects as error 3.
        AdConfig.getInstance().adServerUrl = "http://127.0.0.1:1/api/ads";
        create("native-2").load();
        waitForEvent("onError:3");
    }
}
