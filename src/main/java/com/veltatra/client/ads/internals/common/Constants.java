/*
 * Shared numbers for the splash request size and the success errorcode, which AdConstants
 * re-exports.
 */
package com.veltatra.client.ads.internals.common;

public final class Constants {

    /** The splash request's size in pixels. */
    public static final int SPLASH_WIDTH = 1080;
    /**
     * Together with SPLASH_WIDTH this gives a portrait size of 1080 by 1920.
     */
    public static final int SPLASH_HEIGHT = 1920;

    /** The server's errorcode for success. */
    public static final int CODE_SUCCESS = 0;

    private Constants() {
    }
}
