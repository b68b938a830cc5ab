/*
 * Writes SDK log lines under one tag through android.util.Log. Each level has a short and a long
 * name, and both go to one private log method. Nothing is written until the public enabled flag is
 * set.
 */
package com.veltatra.client.ads.internals.utils;

import android.util.Log;

/**
 * The SDK's log. Every level takes one or more parts, joined with spaces; nothing is written
 * while enabled is false.
 */
public final class Logger {

    private static final String TAG = "VeltatraSDK";

    /**
     * Public and static, so the host or a test can switch all logging on or off at once. Every
     * call reads it.
     */
    public static boolean enabled = false;

    private Logger() {
    }

    public static void v(String... parts) {
        log(Log.VERBOSE, parts);
    }

    public static void d(String... parts) {
        log(Log.DEBUG, parts);
    }

    public static void debug(String... parts) {
        log(Log.DEBUG, parts);
    }

    public static void i(String... parts) {
        log(Log.INFO, parts);
    }

    public static void info(String... parts) {
        log(Log.INFO, parts);
    }

    public static void w(String... parts) {
        log(Log.WARN, parts);
    }

    public static void warn(String... parts) {
        log(Log.WARN, parts);
    }

    public static void e(String... parts) {
        log(Log.ERROR, parts);
    }

    public static void error(String... parts) {
        log(Log.ERROR, parts);
    }

    /**
     * Passes the throwable to Log.e so its stack trace is printed; the level methods take only
     * strings.
     */
    public static void exception(String where, Throwable e) {
        if (enabled) {
            Log.e(TAG, where, e);
        }
    }

    private static void log(int priority, String... parts) {
        if (enabled) {
            // Example: w("open ad target failed", "timeout") prints "open ad target failed
            // timeout" at WARN. A null part, such as a missing exception message, is printed as
            // "null".
            Log.println(priority, TAG, String.join(" ", parts));
        }
    }
}
