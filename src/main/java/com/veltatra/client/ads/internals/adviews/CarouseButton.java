/*
 * A TextView whose only change is centring its text on both axes.
 */
package com.veltatra.client.ads.internals.adviews;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The splash skip button.
 */
public class CarouseButton extends TextView {

    public CarouseButton(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }
}
