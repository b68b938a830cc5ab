/*
 * Handles messages for an InfiniteViewPager. A what of 1 restarts auto-scroll by stopping and
 * starting it. A what of 2 scrolls without animation to the position in arg1 after
 * PositionConverter converts it. Other values are ignored.
 */
package com.veltatra.client.ads.internals.adviews.banner;

import android.os.Handler;
import android.os.Message;

class ViewPagerHandler extends Handler {

    final InfiniteViewPager viewPager;

    ViewPagerHandler(InfiniteViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public void dispatchMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                // 重置自动轮播

                viewPager.stopAutoScroll();
                viewPager.startAutoScroll();

                break;
            }

            case 2:
                viewPager.scrollToItem(InfiniteViewPager.PositionConverter.convert(viewPager, msg.arg1), false);
                break;
        }
    }

}
