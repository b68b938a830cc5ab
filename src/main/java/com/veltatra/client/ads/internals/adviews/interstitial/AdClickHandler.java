/*
 * Handles a tap on the interstitial image. It first gives the ad item the touch coordinates
 * recorded for this showing, then calls the app listener's onClick, then passes the response and
 * the same coordinates to AdUtils.handleClick.
 */
package com.veltatra.client.ads.internals.adviews.interstitial;

import android.view.View;

import com.veltatra.client.ads.internals.utils.AdUtils;

class AdClickHandler implements View.OnClickListener {
    final ImageLoadCallback parent;

    AdClickHandler(ImageLoadCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        if (this.parent.adCallback != null) {
            this.parent.adCallback.onClick(this.parent.owner.touchData);
        }
        if (this.parent.owner.listener != null) {
            this.parent.owner.listener.onClick();
        }
        AdUtils.handleClick(this.parent.owner.mContext, this.parent.adData , this.parent.owner.touchData);
    }
}
