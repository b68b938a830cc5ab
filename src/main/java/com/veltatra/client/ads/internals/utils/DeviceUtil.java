package com.veltatra.client.ads.internals.utils;

/**
 * The screen width comes from ScreenUtil.
 */
public class DeviceUtil extends ScreenUtil {
}
