/*
 * Process-wide SDK settings in a single eagerly created instance whose public fields other code
 * reads and assigns directly. The constructor loads the close icon from a class resource. init
 * fills the app id, the user agent and the installed-app list that bid requests send, and it can
 * be called again to refresh them.
 */
package com.veltatra.client.ads.internals;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.veltatra.client.ads.internals.adviews.video.VideoAdActivity;
import com.veltatra.client.ads.internals.applist.InstalledApp;
import com.veltatra.client.ads.internals.utils.AdUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's settings, one instance for the process. init fills what every bid request sends.
 */
public final class AdConfig {

    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static final AdConfig INSTANCE = new AdConfig();

    /** Where every bid request is sent. */
    public String adServerUrl = "https://adserver.example/api/ads";
    /**
     * Null until init runs.
     */
    public String appId;
    public String userAgent;
    public List<InstalledApp> installedApps = new ArrayList<>();
    public Bitmap closeIcon;
    public String cacheDir;
    public Class<? extends Activity> videoActivityClass = VideoAdActivity.class;

    private AdConfig() {
        // The resource is looked up relative to this class's package. A missing resource or a
        // decoding failure leaves closeIcon null, and the banner's close button then shows no
        // image.
        try (InputStream in = AdConfig.class.getResourceAsStream("close.png")) {
            closeIcon = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            closeIcon = null;
        }
    }

    public static AdConfig getInstance() {
        return INSTANCE;
    }

    public String getAppId() {
        return appId;
    }

    /**
     * Fills the host's app id (its manifest meta-data), the user agent and the installed apps.
     */
    public synchronized void init(int sdkVersion, Context context) {
        appId = AdUtils.getAppKey(context);
        String agent = System.getProperty("http.agent");
        // The http.agent property when set; otherwise one built from the release and model, such
        // as "Dalvik/2.1.0 (Linux; U; Android 13; X1)".
        userAgent = agent != null ? agent
                : "Dalvik/2.1.0 (Linux; U; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
        // Filled in a local list and assigned at the end, so installedApps holds either the
        // previous list or the complete new one. A failure partway keeps the previous list.
        List<InstalledApp> apps = new ArrayList<>();
        PackageManager pm = context.getPackageManager();
        for (PackageInfo info : pm.getInstalledPackages(0)) {
            InstalledApp app = new InstalledApp();
            app.packageName = info.packageName;
            app.version = info.getLongVersionCode();
            // A package without applicationInfo gets an empty name instead of failing.
            app.name = info.applicationInfo == null ? "" : String.valueOf(info.applicationInfo.loadLabel(pm));
            apps.add(app);
        }
        installedApps = apps;
    }
}
