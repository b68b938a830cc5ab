/*
 * Base class for Robolectric tests that drive the ad SDK against StubAdServer. The server runs
 * once per test class, and before each test AdConfig is pointed at it; Robolectric shadows fake
 * the app id meta-data and a connected Wi-Fi network. Subclasses create ads with a recording
 * listener map. They use waitFor, waitForEvent and waitForHit to advance the main looper until
 * callbacks or server hits arrive, and finally check the Intent the click started.
 */
package com.veltatra.client.ads.internals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.veltatra.client.ads.internals.utils.AdUtils;
import com.veltatra.stub.StubAdServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * Runs a job against the stand-in ad server on 127.0.0.1, as a host app with app id "app-42" and
 * a wifi network.
 */
public abstract class StandInServerTest {

    protected static StubAdServer server;
    /**
     * CopyOnWriteArrayList lets waitForEvent read the list while callbacks append to it from any
     * thread.
     */
    protected final List<String> events = new CopyOnWriteArrayList<>();
    protected Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        // One server serves every test in the class and is stopped after the last one.
        server = StubAdServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void pointAtStandIn() {
        app = RuntimeEnvironment.getApplication();
        // AdConfig is a singleton, so the URL is reset before every test; a test that changes it
        // affects only itself.
        AdConfig.getInstance().adServerUrl = server.adUrl();
        Bundle metaData = new Bundle();
        metaData.putString(AdUtils.APP_ID_META_DATA, "app-42");
        // Sets meta-data on the shadow package info so that AdUtils.getAppKey reads app-42.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // With a connected Wi-Fi network, NetworkInfoUtil reports connection type 2.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(wifi);
    }

    protected Activity hostActivity() {
        // setup drives the activity through create, start and resume, so it has a window to attach
        // views to.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** A host listener map whose entries record "name" or "name:arg,arg". */
    protected Map<String, Consumer<Object[]>> listener(String... names) {
        Map<String, Consumer<Object[]>> map = new ConcurrentHashMap<>();
        for (String name : names) {
            // Each entry records its name plus its arguments. For example, onError called with
            // 1001 records onError:1001, and a call with no arguments records just the name.
            map.put(name, args -> {
                StringBuilder event = new StringBuilder(name);
                for (int i = 0; i < args.length; i++) {
                    event.append(i == 0 ? ":" : ",").append(args[i]);
                }
                events.add(event.toString());
            });
        }
        return map;
    }

    /** Moves the main looper's clock until the condition holds, for at most ten seconds. */
    protected static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        // Each round advances the main looper's clock by 250 ms, running any posted tasks that are
        // due, then sleeps 20 ms of real time so background HTTP threads can progress. The
        // ten-second limit is wall-clock time.
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(20);
        }
        // Checks the condition once more, so a pass right at the deadline still counts.
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    protected void waitForEvent(String event) throws InterruptedException {
        waitFor(event + " in " + events, () -> events.contains(event));
    }

    protected static String waitForHit(String prefix) throws InterruptedException {
        waitFor("a hit on " + prefix + " in " + server.hits(), () -> server.hits().stream().anyMatch(h -> h.startsWith(prefix)));
        // Returns the first matching hit, so a test can check that request's query string.
        return server.hits().stream().filter(h -> h.startsWith(prefix)).findFirst().get();
    }

    /** Taps the view, going down at one point and up at another. */
    protected static void tap(View view, int downX, int downY, int upX, int upY) {
        long now = SystemClock.uptimeMillis();
        // Both events share one down time, making one gesture. The up comes 50 ms later at the
        // second point, so the click report can tell the down and up coordinates apart.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, downX, downY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, upX, upY, 0));
    }

    /** The click opened the stand-in's landing page with ACTION_VIEW. */
    protected void assertOpenedLanding() {
        // getNextStartedActivity removes the Intent it returns, so each call checks the next
        // started activity in order.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertTrue(opened.getDataString().contains("/landing?req="));
    }
}
