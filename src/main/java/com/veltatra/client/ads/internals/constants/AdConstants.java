/*
 * Holds the interstitial request size, plus SUCCESS_CODE, which takes its value from
 * Constants.CODE_SUCCESS.
 */
package com.veltatra.client.ads.internals.constants;

import com.veltatra.client.ads.internals.common.Constants;

public final class AdConstants {

    /** The interstitial request's size in pixels. */
    public static final int REQUEST_WIDTH = 600;
    public static final int REQUEST_HEIGHT = 500;

    /**
     * Because it reads Constants.CODE_SUCCESS, both names always hold the same number.
     */
    public static final int SUCCESS_CODE = Constants.CODE_SUCCESS;

    private AdConstants() {
    }
}
