/*
 * A static, process-wide store of ADEntity lists keyed by slot id, plus a set of slot-and-URL
 * pairs being downloaded. Every public method locks the class, so calls from download and UI
 * threads do not interleave. Ads are appended, so getAd returns the last one put, and keys are
 * found by a linear scan. finishDownload moves a finished temporary file into place once its ad
 * can be found by key.
 */
package com.veltatra.client.ads.internals.sdkbridge;

import com.veltatra.client.ads.internals.entity.ADEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Video ads by slot, newest last, and the video URLs each slot is downloading.
 */
public final class AdCache {

    /**
     * A slot's list is created on its first put and stays, possibly empty, after removeAd; only
     * clear with all removes it.
     */
    private static final Map<String, List<ADEntity>> ADS = new HashMap<>();
    /**
     * Entries are slotId + "|" + url, so the same URL can be downloading for two slots at once.
     */
    private static final Set<String> LOADING = new HashSet<>();

    private AdCache() {
    }

    public static synchronized void putAd(ADEntity entity, String slotId) {
        List<ADEntity> ads = ADS.get(slotId);
        if (ads == null) {
            ads = new ArrayList<>();
            ADS.put(slotId, ads);
        }
        ads.add(entity);
    }

    /** The newest ad of the slot, or null. */
    public static synchronized ADEntity getAd(String slotId) {
        List<ADEntity> ads = ADS.get(slotId);
        // An empty list is treated like a missing one and gives null.
        return ads == null || ads.isEmpty() ? null : ads.get(ads.size() - 1);
    }

    public static synchronized int getAdCount(String slotId) {
        List<ADEntity> ads = ADS.get(slotId);
        return ads == null ? 0 : ads.size();
    }

    /**
     * adKey must not be null. When two ads in the slot share a key, the first one put is returned.
     */
    public static synchronized ADEntity getAdByKey(String adKey, String slotId) {
        List<ADEntity> ads = ADS.get(slotId);
        if (ads != null) {
            for (ADEntity ad : ads) {
                if (adKey.equals(ad.getAdKey())) {
                    return ad;
                }
            }
        }
        return null;
    }

    /**
     * Not synchronized itself; its only callers are synchronized methods that already hold the
     * class lock. Slots are searched in HashMap order, so with a key in two slots either ad may
     * come back.
     */
    private static ADEntity findByKey(String adKey) {
        for (String slotId : ADS.keySet()) {
            ADEntity ad = getAdByKey(adKey, slotId);
            if (ad != null) {
                return ad;
            }
        }
        return null;
    }

    /**
     * Finds one ad by key and removes it from every slot list. If the key is unknown, ad is null,
     * and removing null changes a list only if it holds a null entry.
     */
    public static synchronized void removeAd(String adKey) {
        ADEntity ad = findByKey(adKey);
        for (List<ADEntity> ads : ADS.values()) {
            ads.remove(ad);
        }
    }

    /** With all, drops every ad of the slot; else the ad with that key. */
    public static synchronized void clear(boolean all, String adKey, String slotId) {
        if (all) {
            // Drops the slot's whole list, so getAdCount then returns 0 and getAd returns null.
            ADS.remove(slotId);
        } else {
            removeAd(adKey);
        }
    }

    public static synchronized boolean isLoading(String url, String slotId) {
        return LOADING.contains(slotId + "|" + url);
    }

    /** Marks the URL as downloading for the slot, or, when it is, as done. */
    public static synchronized void toggleLoading(String url, String slotId) {
        String key = slotId + "|" + url;
        // Set.remove's result picks the branch: the first call adds, the second removes, the third
        // adds again. Calls must therefore pair a start with a finish.
        if (!LOADING.remove(key)) {
            LOADING.add(key);
        }
    }

    /** Moves the ad's finished download, videoPath + ".vcache", to videoPath. */
    public static synchronized void finishDownload(String adKey) {
        ADEntity ad = findByKey(adKey);
        if (ad != null && ad.getVideoPath() != null) {
            // For a videoPath of v.mp4, the download is read from v.mp4.vcache.
            File download = new File(ad.getVideoPath() + ".vcache");
            // Does nothing if there is no temporary file, for example when it was already moved.
            if (download.exists()) {
                download.renameTo(new File(ad.getVideoPath()));
            }
        }
    }
}
