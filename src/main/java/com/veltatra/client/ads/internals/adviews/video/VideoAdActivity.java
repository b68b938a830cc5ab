/*
 * Play screen opened with the video extras. It looks the ad up in AdCache, plays the local file
 * when it exists and the URL otherwise, and wires the prepared, completion and error listeners
 * before starting. Every failure goes to the SdkAdListener in ListenerHolder and closes the
 * screen.
 */
package com.veltatra.client.ads.internals.adviews.video;

import android.app.Activity;
import android.os.Bundle;
import android.widget.VideoView;

import com.veltatra.client.ads.internals.entity.ADEntity;
import com.veltatra.client.ads.internals.report.normal.NormalAdReporter;
import com.veltatra.client.ads.internals.sdkbridge.AdCache;
import com.veltatra.client.ads.internals.sdkbridge.ListenerHolder;
import com.veltatra.client.ads.internals.sdkbridge.SdkAdListener;

import java.io.File;

/**
 * The video ad's play screen. It plays the cached file of the ad named by the "videoAdKey" and
 * "videoSlotid" extras, else its URL; it fires the impression and play-start trackers when
 * playback starts and play-end when it completes, then closes.
 */
public class VideoAdActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // String.valueOf turns a missing key into the text "null"; the slot id is passed as is and
        // may be null.
        final ADEntity ad = AdCache.getAdByKey(String.valueOf(getIntent().getStringExtra("videoAdKey")),
                getIntent().getStringExtra("videoSlotid"));
        // The screen finishes without content, so no VideoView is ever added.
        if (ad == null) {
            fail("no ad to play");
            return;
        }
        VideoView videoView = new VideoView(this);
        setContentView(videoView);
        String path = ad.getVideoPath();
        // The local file is used only when the path is non-null and the file exists.
        videoView.setVideoPath(path != null && new File(path).exists() ? path : ad.getVideoUrl());
        videoView.setOnPreparedListener(player -> {
            NormalAdReporter.fire(ad.getTrackers().get(100), null);
            NormalAdReporter.fire(ad.getTrackers().get(101000), null);
        });
        videoView.setOnCompletionListener(player -> {
            NormalAdReporter.fire(ad.getTrackers().get(101002), null);
            finish();
        });
        videoView.setOnErrorListener((player, what, extra) -> {
            fail("play error " + what + "/" + extra);
            // Returning true marks the error handled, so VideoView neither shows its own error
            // dialog nor calls the completion listener.
            return true;
        });
        videoView.start();
    }

    private void fail(String reason) {
        // Without a registered listener the screen just closes.
        SdkAdListener listener = ListenerHolder.getListener();
        if (listener != null) {
            listener.onPlayFailed(reason);
        }
        finish();
    }
}
