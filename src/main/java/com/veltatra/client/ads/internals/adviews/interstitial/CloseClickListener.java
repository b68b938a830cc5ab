/*
 * Closes the interstitial when the close button is tapped, by calling the owning view's hide
 * method.
 */
package com.veltatra.client.ads.internals.adviews.interstitial;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final InterstitialAdView owner;

    CloseClickListener(InterstitialAdView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        this.owner.hide();
    }
}
