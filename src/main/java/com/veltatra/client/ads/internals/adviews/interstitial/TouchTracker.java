/*
 * Records into the owner's TouchData where a press on the interstitial image starts and ends, so
 * AdClickHandler can send those coordinates with the click.
 */
package com.veltatra.client.ads.internals.adviews.interstitial;

import android.view.MotionEvent;
import android.view.View;

class TouchTracker implements View.OnTouchListener {
    final ImageLoadCallback parent;

    TouchTracker(ImageLoadCallback parent) {
        this.parent = parent;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.parent.owner.touchData.downX = (int) event.getX();
                this.parent.owner.touchData.downY = (int) event.getY();
                break;
            case MotionEvent.ACTION_UP:
                this.parent.owner.touchData.upX = (int) event.getX();
                this.parent.owner.touchData.upY = (int) event.getY();
                break;
            default:
                break;
        }
        // Returning false leaves the event unconsumed, so the view still processes it and fires
        // its click listener.
        return false;
    }
}
