package com.veltatra.client.ads.internals.sdkbridge;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.veltatra.client.ads.internals.entity.ADEntity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;

public class AdCacheTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void loadingIsAToggleOfTheUrlPerSlot() {
        String url = "http://127.0.0.1/video/ad.mp4";
        assertFalse(AdCache.isLoading(url, "cache-a"));
        AdCache.toggleLoading(url, "cache-a");
        assertTrue(AdCache.isLoading(url, "cache-a"));
        assertFalse(AdCache.isLoading(url, "cache-b"));
        AdCache.toggleLoading(url, "cache-a");
        assertFalse(AdCache.isLoading(url, "cache-a"));
    }

    private File cachedAd(String key) throws Exception {
        ADEntity ad = new ADEntity();
        ad.setAdKey(key);
        ad.setVideoPath(new File(dir.getRoot(), key).getPath());
        AdCache.putAd(ad, "cache-c");
        return dir.newFile(key + ".vcache");
    }

    @Test
    public void finishDownloadMovesOnlyThatAdsDownloadToItsVideoPath() throws Exception {
        File download = cachedAd("key-1");
        File other = cachedAd("key-2");
        AdCache.finishDownload("key-1");
        assertTrue(new File(dir.getRoot(), "key-1").exists());
        assertFalse(download.exists());
        assertTrue(other.exists());
        AdCache.clear(true, "", "cache-c");
    }
}
