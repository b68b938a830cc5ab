package com.veltatra.client.ads.internals.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.veltatra.client.ads.internals.proto.AdResponse;
import com.veltatra.client.ads.internals.proto.BidResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ClickTargetTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private String open(String deepLink, boolean download) {
        BidResponse bid = new BidResponse();
        bid.deepLink = deepLink;
        bid.isDownload = download;
        bid.fileUrl = "http://ads/app.apk";
        bid.landingUrl = "http://ads/landing";
        AdUtils.handleClick(app, new AdResponse(bid, 2, ""), null);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        return opened.getDataString();
    }

    @Test
    public void clickOpensAnAppsDeepLinkElseTheDownloadFileElseTheLandingPage() {
        assertEquals("http://ads/landing", open("shop://item/1", false));
        assertEquals("http://ads/app.apk", open("", true));

        ResolveInfo shop = new ResolveInfo();
        shop.activityInfo = new android.content.pm.ActivityInfo();
        shop.activityInfo.packageName = "com.shop";
        shop.activityInfo.name = "com.shop.Item";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("shop://item/1")), shop);
        assertEquals("shop://item/1", open("shop://item/1", true));
    }
}
