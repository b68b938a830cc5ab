package com.veltatra.client.ads.internals.adviews.banner;

import android.util.SparseArray;
import android.view.View;

/**
 * Holds one scrap container per view type; nothing is stored until setViewTypeCount has run.
 */
class RecycleBin {

    private View[] activeViews = new View[0];

    private int[] activeViewTypes = new int[0];

    private int viewTypeCount;

    /**
     * Scrap views indexed by their view type.
     */
    private SparseArray<View>[] scrapViews;

    /**
     * Scrap views of the first view type.
     */
    private SparseArray<View> currentScrapViews;

    /**
     * Sets the number of view types.
     * <p/>
     * Creates one SparseArray per view type.
     *
     * @param viewTypeCount The number of view types.
     */
    public void setViewTypeCount(int viewTypeCount) {
        // At least one type is required because currentScrapViews is taken from index 0.
        if (viewTypeCount < 1) {
            throw new IllegalArgumentException("Can't have a viewTypeCount < 1");
        }
        //noinspection unchecked
        SparseArray<View>[] scrapViews = new SparseArray[viewTypeCount];
        // One SparseArray per type, so a view type must lie in 0..viewTypeCount-1 to index
        // scrapViews.
        for (int i = 0; i < viewTypeCount; i++) {
            scrapViews[i] = new SparseArray<View>();
        }
        this.viewTypeCount = viewTypeCount;
        currentScrapViews = scrapViews[0];
        this.scrapViews = scrapViews;
    }
}
