/*
 * Records where a finger goes down and comes up on the splash image into the view's shared
 * touchRecord. Coordinates are truncated to whole pixels, so 12.7 becomes 12.
 */
package com.veltatra.client.ads.internals.adviews.splash;

import android.view.MotionEvent;
import android.view.View;

class SplashTouchListener implements View.OnTouchListener {
    final SplashAdView splashView;

    SplashTouchListener(SplashAdView splashView) {
        this.splashView = splashView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                splashView.touchRecord.downX = (int) event.getX();
                splashView.touchRecord.downY = (int) event.getY();
                break;

            case MotionEvent.ACTION_UP:
                splashView.touchRecord.upX = (int) event.getX();
                splashView.touchRecord.upY = (int) event.getY();
                break;
            default:
                break;
        }
        // Returning false leaves the event unconsumed, so the image's click listener still fires
        // and sends this record with the click.
        return false;
    }
}
