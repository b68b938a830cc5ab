/*
 * Runs once Picasso has fetched the interstitial image into its cache. On success it puts the
 * image on screen, wires up touch tracking and click handling, and makes the overlay visible. On
 * failure it hides the ad's parts and reports an error. It holds the response and the ad item,
 * which the touch and click handlers read through their parent reference.
 */
package com.veltatra.client.ads.internals.adviews.interstitial;

import android.view.View;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.veltatra.client.ads.internals.entity.TouchData;
import com.veltatra.client.ads.internals.proto.AdResponse;
import com.veltatra.client.ads.internals.tracking.item.AdItem;

class ImageLoadCallback implements Callback {
    final AdResponse adData;
    final AdItem adCallback;
    final InterstitialAdView owner;

    ImageLoadCallback(InterstitialAdView owner, AdResponse adData, AdItem adCallback) {
        this.owner = owner;
        this.adData = adData;
        this.adCallback = adCallback;
    }

    @Override
    public void onSuccess() {
        Picasso.with(this.owner.mContext).load(this.adData.imageUrl).noPlaceholder().noFade().into(owner.adImage);
        adCallback.onShown();
        this.owner.adImage.setVisibility(View.VISIBLE);
        this.owner.closeButton.setVisibility(View.VISIBLE);
        this.owner.adLabel.setVisibility(View.VISIBLE);
        // A new TouchData is made for each display, so the coordinates that TouchTracker writes
        // and AdClickHandler reads belong to this showing only.
        owner.touchData=new TouchData();
        this.owner.adImage.setOnTouchListener(new TouchTracker(this));
        this.owner.adImage.setOnClickListener(new AdClickHandler(this));
        if (this.owner.listener != null) {
            this.owner.listener.onShow();
        }
        // The shown flag controls whether InterstitialAdView.hide sends onClose to the app
        // listener.
        this.owner.shown = true;
        this.owner.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError() {
        // The overlay's own visibility is left as it was.
        this.owner.adImage.setVisibility(View.GONE);
        this.owner.closeButton.setVisibility(View.GONE);
        this.owner.adLabel.setVisibility(View.GONE);
        if (this.owner.listener != null)
            this.owner.listener.onError("image load error");
    }
}
