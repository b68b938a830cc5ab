/*
 * Reads network facts from the platform services: whether a connection is up, its type as a small
 * code, the carrier name and the Wi-Fi MAC address. The availability check and the type both come
 * from the active NetworkInfo. The readers return 0 or an empty string instead of null when a
 * service or value is missing.
 */
package com.veltatra.client.ads.internals.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

/**
 * Network facts for the bid request. The connection type uses the request's codes: 0 unknown,
 * 1 ethernet, 2 wifi, 3 cellular of unknown generation, 4 2G (a poor network), 5 3G, 6 4G, 7 5G.
 */
public final class NetworkInfoUtil {

    private NetworkInfoUtil() {
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated like having no active network, so both callers
        // report no connection.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static int getConnectionType(Context context) {
        NetworkInfo info = activeNetwork(context);
        // A network that exists but is not yet connected gives 0, the same as having no network.
        if (info == null || !info.isConnected()) {
            return 0;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_ETHERNET:
                return 1;
            case ConnectivityManager.TYPE_WIFI:
                return 2;
            case ConnectivityManager.TYPE_MOBILE:
                // Mobile networks are split by radio subtype; for example, LTE gives 6 and HSPA
                // gives 5.
                switch (info.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                    case TelephonyManager.NETWORK_TYPE_GSM:
                        return 4;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                        return 5;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return 6;
                    case TelephonyManager.NETWORK_TYPE_NR:
                        return 7;
                    default:
                        // Any subtype not listed above, including unknown, counts as cellular of
                        // unknown generation.
                        return 3;
                }
            default:
                // Other transport types, such as Bluetooth or VPN, give 0.
                return 0;
        }
    }

    /**
     * The same value as getConnectionType.
     */
    public static int getNetworkType(Context context) {
        return getConnectionType(context);
    }

    public static String getCarrier(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = tm == null ? null : tm.getNetworkOperatorName();
        // A missing telephony service and a null operator name both give an empty string.
        return name == null ? "" : name;
    }

    public static String getMacAddress(Context context) {
        try {
            // Gets the WifiManager from the application context. Any failure, including a null
            // service or a refused permission, ends in the catch and returns an empty string.
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            String mac = wifi.getConnectionInfo().getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            Logger.w("getMacAddress error", e.getMessage());
            return "";
        }
    }
}
