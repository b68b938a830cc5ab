package com.veltatra.client.ads.internals.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.veltatra.client.ads.internals.AdConfig;
import com.veltatra.client.ads.internals.StandInServerTest;
import com.veltatra.client.ads.internals.entity.AdDataConverter;
import com.veltatra.client.ads.internals.entity.TouchRecord;
import com.veltatra.client.ads.internals.network.callback.load.LoadCallback;
import com.veltatra.client.ads.internals.network.converter.ResponseConverter;
import com.veltatra.client.ads.internals.network.request.AdLoader;
import com.veltatra.client.ads.internals.proto.AdData;
import com.veltatra.client.ads.internals.report.normal.NormalAdReporter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class AdServerPathTest extends StandInServerTest {

    @Test
    public void aBidRoundTripsAndItsClickTrackerGetsTheCoordinates() throws Exception {
        AtomicReference<AdData> data = new AtomicReference<>();
        AdLoader loader = new AdLoader();
        loader.setConverter(new ResponseConverter());
        loader.setCallback(new LoadCallback<AdData>() {
            public void onStart() {
            }

            public void onFinish() {
            }

            public void onDataLoaded(AdData adData) {
                data.set(adData);
            }

            public void onLoadError(String errorMsg) {
                events.add("error:" + errorMsg);
            }

            public void onTrackSuccess(String msg) {
            }
        });
        loader.load(new com.veltatra.client.ads.internals.adviews.AdConfig.Builder().setAdType(1).setAdId("path-1").build(), app);
        waitFor("the answer", () -> data.get() != null || !events.isEmpty());

        assertEquals(0, data.get().errorCode);
        assertTrue(data.get().imageUrl.endsWith("/img/ad.png"));
        assertEquals("app-42", AdConfig.getInstance().appId);
        assertNotNull(AdConfig.getInstance().userAgent);
        TouchRecord touch = new TouchRecord();
        touch.downX = 1;
        touch.downY = 2;
        touch.upX = 3;
        touch.upY = 4;
        new NormalAdReporter.Builder().setAdBean(new AdDataConverter(data.get()).toAdBeanNormal()).build().reportClick(touch);
        assertTrue(waitForHit("/track/click").endsWith("&dx=1&dy=2&ux=3&uy=4"));
    }
}
