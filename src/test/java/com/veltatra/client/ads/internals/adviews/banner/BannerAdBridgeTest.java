/*
 * Checks the banner bridge end to end and the looping pager behind it. The first test builds a
 * banner into a FrameLayout through the bridge's parameter map and waits for the present callback
 * and the impression hit. It then taps the first page, checks that the click report carries the
 * down and up points, and closes the banner. The second test checks when InfiniteViewPager loops
 * and how its positions map back to item indexes.
 */
package com.veltatra.client.ads.internals.adviews.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;

import com.veltatra.client.ads.internals.StandInServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BannerAdBridgeTest extends StandInServerTest {

    @Test
    public void bannerPresentsReportsTheTapAndCloses() throws Exception {
        Activity activity = hostActivity();
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        Map<String, Object> params = new HashMap<>();
        // The keys carry the banner_ prefix the bridge reads, and the listener records the four
        // callback names.
        params.put("banner_adId", "banner-1");
        params.put("banner_viewgroup", parent);
        params.put("banner_sdkListener", listener("onAdPresent", "onAdFailed", "onAdClicked", "onAdDismissed"));
        new BannerAdBridge().create(activity, params);

        waitForEvent("onAdPresent");
        waitForHit("/track/imp");
        // The bridge adds the BannerView as the parent's first child.
        BannerView view = (BannerView) parent.getChildAt(0);
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(View.VISIBLE, view.closeButton.getVisibility());

        View page = view.adView.getChildAt(0);
        // Down at 20,10 and up at 21,11 should give a click query ending in
        // &dx=20&dy=10&ux=21&uy=11.
        tap(page, 20, 10, 21, 11);
        assertTrue(waitForHit("/track/click").endsWith("&dx=20&dy=10&ux=21&uy=11"));
        assertTrue(events.contains("onAdClicked"));
        // The same tap must also have started a landing-page Intent.
        assertOpenedLanding();

        view.closeButton.performClick();
        assertTrue(events.contains("onAdDismissed"));
        // After closing, the banner is hidden with GONE.
        assertEquals(View.GONE, view.getVisibility());
    }

    @Test
    public void pagerLoopsOnlyManyItemsAndJumpsBackToTheStartAtItsEnds() {
        InfiniteViewPager pager = new InfiniteViewPager(app);
        PagerAdapter pages = new PagerAdapter() {
            @Override
            public int getCount() {
                return pager.getPageCount();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        };
        // With one item the pager does not loop and has a single page, so position 0 maps to
        // itself.
        pager.setItems(pages, 1);
        assertFalse(pager.isCanLooper);
        assertEquals(1, pager.getPageCount());
        assertEquals(0, InfiniteViewPager.PositionConverter.convert(pager, 0));

        pager.setItems(pages, 3);
        int start = pager.getStartPosition();
        assertTrue(pager.isCanLooper);
        // The start position is a multiple of the item count, so convert with 2 lands on start +
        // 2, and getItemIndex maps that back to 2.
        assertEquals(0, start % 3);
        assertEquals(start + 2, InfiniteViewPager.PositionConverter.convert(pager, 2));
        assertEquals(2, pager.getItemIndex(start + 2));
        PageChangeListener listener = new PageChangeListener(pager);
        // Moving to the last page and then reporting the idle state makes PageChangeListener send
        // the pager back to the start position.
        pager.setCurrentItem(pager.getPageCount() - 1, false);
        listener.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
        assertEquals(start, pager.getCurrentItem());
    }
}
