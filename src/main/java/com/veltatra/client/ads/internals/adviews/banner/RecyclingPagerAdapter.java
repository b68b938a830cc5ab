package com.veltatra.client.ads.internals.adviews.banner;

import android.support.v4.view.PagerAdapter;

abstract class RecyclingPagerAdapter extends PagerAdapter {

    private final RecycleBin recycleBin;

    public RecyclingPagerAdapter() {
        this(new RecycleBin());
    }

    RecyclingPagerAdapter(RecycleBin recycleBin) {
        this.recycleBin = recycleBin;
        // Called from the constructor, so a subclass override runs before that subclass's own
        // fields are initialised.
        recycleBin.setViewTypeCount(getViewTypeCount());
    }

    /**
     * Returns the number of view types this adapter creates.
     *
     * @return The number of view types.
     */
    public int getViewTypeCount() {
        // Must return at least 1, or RecycleBin throws during construction.
        return 1;
    }
}
