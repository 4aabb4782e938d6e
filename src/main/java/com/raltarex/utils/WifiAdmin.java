/*
 * Reports whether the active network is a connected Wi-Fi link, through one shared instance.
 */
package com.raltarex.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * WiFi网络状态
 */
public class WifiAdmin {
    private static WifiAdmin single = null;

    public static synchronized WifiAdmin getInstance(Context context) {
        if (single == null) {
            single = new WifiAdmin();
        }
        return single;
    }

    /** 当前是否通过WiFi联网 */
    public boolean isWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network both count as not on Wi-Fi.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
