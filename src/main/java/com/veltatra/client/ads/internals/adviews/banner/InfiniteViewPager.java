/*
 * ViewPager configured for the banner carousel. The constructor swaps ViewPager's private
 * mScroller by reflection for a FixedDurationScroller, so pages turn in 450 ms. Page count and
 * start position change with isCanLooper. A posted nextPage runnable advances one page at a time,
 * and page-change events and handler messages go to PageChangeListener and ViewPagerHandler.
 */
package com.veltatra.client.ads.internals.adviews.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.animation.DecelerateInterpolator;

import com.veltatra.client.ads.internals.utils.Logger;

import java.lang.reflect.Field;

/**
 * A carousel that loops its items when it has more than one: it offers LOOP_COPIES copies of
 * them, starts in the middle, turns a page every AUTO_SCROLL_INTERVAL ms, and jumps back to the
 * start once it settles on the first or last page.
 */
class InfiniteViewPager extends ViewPager {

    private static final int LOOP_COPIES = 200;
    private static final int AUTO_SCROLL_INTERVAL = 3000;
    private static final int PAGE_TURN_DURATION = 450;

    /**
     * True only for more than one item. Page count, start position and startAutoScroll all depend
     * on it.
     */
    boolean isCanLooper;
    private int itemCount;
    private final ViewPagerHandler handler = new ViewPagerHandler(this);
    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            setCurrentItem(getCurrentItem() + 1, true);
        }
    };

    InfiniteViewPager(Context context) {
        super(context);
        setOnPageChangeListener(new PageChangeListener(this));
        try {
            // If the field can't be found or set, the pager keeps its default scroller and only
            // logs.
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            scroller.set(this, new FixedDurationScroller(context, new DecelerateInterpolator(), PAGE_TURN_DURATION));
        } catch (Exception e) {
            Logger.w("set page turn duration failed", e.getMessage());
        }
    }

    /**
     * Shows the adapter's pages for itemCount items from the first item on, and starts turning
     * them.
     */
    void setItems(PagerAdapter adapter, int itemCount) {
        // itemCount and isCanLooper must be set before setAdapter, since the adapter's getCount
        // reads getPageCount.
        this.itemCount = itemCount;
        isCanLooper = itemCount > 1;
        setAdapter(adapter);
        // Both messages are queued, so they are handled on the handler's looper after setItems
        // returns.
        handler.obtainMessage(2, 0, 0).sendToTarget();
        handler.sendEmptyMessage(1);
    }

    /** The item a page shows. */
    int getItemIndex(int position) {
        // Positions repeat every itemCount pages: with 3 items, page 301 shows item 1.
        return position % itemCount;
    }

    int getCurrentPosition() {
        return getCurrentItem();
    }

    int getPageCount() {
        // 3 items give 600 pages; a single item gives 1.
        return isCanLooper ? itemCount * LOOP_COPIES : itemCount;
    }

    /** The page of the first item, in the middle when looping. */
    int getStartPosition() {
        // With 3 items this is 300, and 300 % 3 = 0, so the start page shows item 0 with 300 pages
        // on each side.
        return isCanLooper ? itemCount * (LOOP_COPIES / 2) : 0;
    }

    void stopAutoScroll() {
        removeCallbacks(nextPage);
    }

    void startAutoScroll() {
        // Removing first keeps at most one turn pending, so repeated calls don't speed the
        // carousel up.
        removeCallbacks(nextPage);
        if (isCanLooper) {
            postDelayed(nextPage, AUTO_SCROLL_INTERVAL);
        }
    }

    void scrollToItem(int position, boolean smoothScroll) {
        setCurrentItem(position, smoothScroll);
    }

    static class PositionConverter {
        /** The page that shows item index, counted from the start position. */
        static int convert(InfiniteViewPager pager, int index) {
            // With 3 items, index 2 maps to page 302. Without looping the start is 0, so the index
            // is the page.
            return pager.getStartPosition() + index;
        }
    }
}
