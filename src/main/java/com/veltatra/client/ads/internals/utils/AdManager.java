/*
 * Keeps one process-wide AdManager that holds the activity set by attach through a weak reference,
 * and opens an ad's target when the ad is clicked. prepare passes the platform SDK level and the
 * host activity to AdConfig. Clicks start from the attached activity if it is still alive;
 * otherwise handleClick uses the context it is given. openTarget is shared with
 * AdUtils.handleClick, so both click paths pick between deep link, download file and landing page
 * the same way.
 */
package com.veltatra.client.ads.internals.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.veltatra.client.ads.internals.AdConfig;
import com.veltatra.client.ads.internals.entity.TouchRecord;
import com.veltatra.client.ads.internals.proto.AdData;

import java.lang.ref.WeakReference;

/**
 * Readies the SDK for a host activity and opens an ad's target on a click.
 */
public final class AdManager {

    private static AdManager instance;

    /**
     * Weak, so a manager that lives as long as the process does not keep a finished activity
     * alive. It starts empty, so get() returns null until attach is called.
     */
    private WeakReference<Activity> activity = new WeakReference<>(null);

    private AdManager() {
    }

    /**
     * Creates the single instance lazily under the class lock, so two first callers cannot each
     * create one.
     */
    public static synchronized AdManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public void prepare(Activity host) {
        AdConfig.getInstance().init(Build.VERSION.SDK_INT, host);
    }

    /** Clicks open their target from this activity. */
    public void attach(Activity host) {
        activity = new WeakReference<>(host);
    }

    public static AdConfig getSdkConfig() {
        return AdConfig.getInstance();
    }

    public static void handleClick(Context context, AdData ad, TouchRecord touchRecord) {
        // A missing instance or a cleared reference makes the click start from the caller's
        // context instead.
        Activity host = instance == null ? null : instance.activity.get();
        if (ad != null) {
            // The file URL is passed only for download ads, so a non-download ad that has a file
            // URL still falls through to its landing page.
            openTarget(host != null ? host : context, ad.deepLink, ad.isDownload ? ad.fileUrl : null, ad.landingUrl);
        }
    }

    /**
     * Opens the deep link when one is given and an app takes it, else the download file, else the
     * landing page, with ACTION_VIEW.
     */
    static void openTarget(Context from, String deepLink, String fileUrl, String landingUrl) {
        Intent intent = null;
        if (!TextUtils.isEmpty(deepLink)) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink));
            // A deep link that no installed app can handle is dropped here rather than failing in
            // startActivity, so the file or landing URL is tried next.
            if (intent.resolveActivity(from.getPackageManager()) == null) {
                intent = null;
            }
        }
        if (intent == null) {
            // Example: an empty deep link, a null file URL and a set landing URL open the landing
            // page. If all three are empty, a warning is logged and nothing starts.
            String url = !TextUtils.isEmpty(fileUrl) ? fileUrl : landingUrl;
            if (TextUtils.isEmpty(url)) {
                Logger.w("ad has no target to open");
                return;
            }
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        }
        // Starting an activity from a context that is not an activity needs
        // FLAG_ACTIVITY_NEW_TASK; an activity keeps the new screen in its own task.
        if (!(from instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            from.startActivity(intent);
        } catch (Exception e) {
            Logger.w("open ad target failed", e.getMessage());
        }
    }
}
