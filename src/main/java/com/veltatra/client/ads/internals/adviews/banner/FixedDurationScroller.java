package com.veltatra.client.ads.internals.adviews.banner;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

class FixedDurationScroller extends Scroller {

    /**
     * ViewPager scroll animation duration in ms
     */
    private int duration = 450;

    /**
     * @param interpolator animation interpolator
     * @param duration     ViewPager pagination animation time in ms
     */
    public FixedDurationScroller(Context context, Interpolator interpolator, int duration) {
        super(context, interpolator);
        this.duration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The duration argument is ignored, so every scroll, including ViewPager page changes,
        // takes the duration given to the constructor.
        super.startScroll(startX, startY, dx, dy, this.duration);
    }
}
