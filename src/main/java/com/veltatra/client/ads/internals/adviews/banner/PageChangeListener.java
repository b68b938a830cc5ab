/*
 * Keeps an InfiniteViewPager's looping and auto-scroll in step with paging. When scrolling stops
 * on the first or last page of a looping pager, it jumps back to the start position. Dragging
 * pauses auto-scroll, and settling or selecting a page restarts it.
 */
package com.veltatra.client.ads.internals.adviews.banner;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {

    final InfiniteViewPager viewPager;

    PageChangeListener(InfiniteViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        switch (state) {
            case ViewPager.SCROLL_STATE_IDLE: // 未在做滚动／翻页动作
                // 滑到首尾页时跳回起始位置
                if (viewPager.isCanLooper) {
                    int currentItem = viewPager.getCurrentPosition();
                    // For example, with a page count of 6, positions 0 and 5 trigger the jump. The
                    // jump passes false, so it happens without a smooth-scroll animation.
                    if (currentItem == 0 || currentItem == viewPager.getPageCount() - 1) {
                        viewPager.setCurrentItem(viewPager.getStartPosition(), false);
                    }
                }
                break;

            case ViewPager.SCROLL_STATE_DRAGGING: // 用户正在拖动
                viewPager.stopAutoScroll();
                break;
            case ViewPager.SCROLL_STATE_SETTLING:// 正在滑向目标页
                viewPager.startAutoScroll();
                break;

            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        viewPager.stopAutoScroll();
        viewPager.startAutoScroll();
        viewPager.setCurrentItem(position);
    }

}
