/*
 * Runs HostActivity end to end under Robolectric and prints what happens. It starts the ad server,
 * points the SDK's bid URL at it, and gives the app a manifest app id and a connected Wi-Fi
 * network. Then, for each requested ad id, it builds HostActivity and advances the main looper
 * while sleeping, so background threads can deliver results. Any video play screen that gets
 * started is opened and played. The server's hit list grows across ad ids, so each round prints
 * only the slice added since that round began.
 */
package com.veltatra.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.veltatra.client.ads.internals.AdConfig;
import com.veltatra.client.ads.internals.adviews.video.VideoAdActivity;
import com.veltatra.client.ads.internals.utils.AdUtils;
import com.veltatra.stub.StubAdServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowVideoView;

import java.time.Duration;
import java.util.List;

/**
 * Starts HostActivity under Robolectric against the stand-in ad server, once per ad id in the
 * system property example.adIds (comma separated; an empty entry is an empty ad id). Not a test:
 * it asserts nothing. Run with: mvn -q -Pexample test [-Dexample.adIds=slot-a,slot-b,]
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleLauncher {

    @Test
    public void run() throws Exception {
        StubAdServer server = StubAdServer.start(0);
        try {
            // Set before any activity is built, because bid requests read adServerUrl from the
            // process-wide config.
            AdConfig.getInstance().adServerUrl = server.adUrl();
            Application app = RuntimeEnvironment.getApplication();
            Bundle metaData = new Bundle();
            // The SDK reads the app id from application meta-data under this key. Putting it on
            // the shadow package info makes the package manager return it.
            metaData.putString(AdUtils.APP_ID_META_DATA, "app-42");
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                    .applicationInfo.metaData = metaData;
            // Makes a connected Wi-Fi network the active one for any connectivity check the SDK
            // makes while loading.
            shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                    ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

            // The limit of -1 keeps trailing empty entries, so "slot-a," runs two rounds: "slot-a"
            // and then an empty ad id. With the property unset, only "demo-1" runs.
            for (String adId : System.getProperty("example.adIds", "demo-1").split(",", -1)) {
                System.out.println("=== ad id \"" + adId + "\" ===");
                // The hit count before this round. The slice printed after teardown then holds
                // only this ad id's hits.
                int before = server.hits().size();
                Intent intent = new Intent(app, HostActivity.class).putExtra("adId", adId);
                // setup() drives the activity through create, start and resume, so onCreate starts
                // all five ads here.
                ActivityController<HostActivity> host = Robolectric.buildActivity(HostActivity.class, intent).setup();
                // About 10 s of the main looper's clock, with real time for the network threads.
                for (int i = 0; i < 40; i++) {
                    // Each of the 40 rounds advances the looper clock by 250 ms. The 100 ms real
                    // sleep lets network threads post results, which the next idle then runs.
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
                    Thread.sleep(100);
                    // Drains every activity started since the last poll. Only VideoAdActivity
                    // intents are played; the rest are just printed.
                    for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
                        System.out.println("started: " + started);
                        if (started.getComponent() != null
                                && started.getComponent().getClassName().equals(VideoAdActivity.class.getName())) {
                            play(started);
                        }
                    }
                }
                // Teardown runs HostActivity.onDestroy, which destroys the ads and releases the
                // video ad before the hits are read.
                host.pause().stop().destroy();
                List<String> hits = server.hits();
                System.out.println("tracker hits for \"" + adId + "\": " + hits.subList(before, hits.size()));
            }
        } finally {
            server.stop();
        }
    }

    /** Opens the video play screen as the device would, and plays its video to the end. */
    private static void play(Intent intent) {
        // Building with the started intent gives the play screen the same extras the SDK put on
        // it.
        VideoAdActivity screen = Robolectric.buildActivity(VideoAdActivity.class, intent).setup().get();
        ViewGroup content = screen.findViewById(android.R.id.content);
        // An empty content view means onCreate found no ad and already finished, so there is no
        // VideoView to drive.
        if (content.getChildCount() == 0) {
            return;
        }
        ShadowVideoView video = shadowOf((VideoView) content.getChildAt(0));
        System.out.println("play screen plays " + video.getVideoPath());
        // Calling the registered listeners directly fires the start trackers and then the end
        // tracker and finish(). isFinishing() afterwards shows that the screen closed. The
        // listeners ignore the player argument, so null is passed.
        video.getOnPreparedListener().onPrepared(null);
        video.getOnCompletionListener().onCompletion(null);
        System.out.println("play screen finished: " + screen.isFinishing());
    }
}
