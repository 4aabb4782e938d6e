/*
 * Broadcast receiver that reads the current Wi-Fi SSID and treats any name starting with the
 * device prefix, compared in upper case, as a connection to the camera. Every broadcast stores the
 * SSID in the application object, or "" when not on the camera. The listener and the "connect_dev"
 * event fire only when the connected state flips.
 */
package com.raltarex.mannager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.raltarex.bean.FrameDownEvent;
import com.raltarex.rtmp.ui.RaltarexApplication;
import com.raltarex.utils.LogUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * WiFi状态广播: 记录当前SSID, 连上/断开相机WiFi(EYEMORE开头)时通知, 连上时发出连接设备事件
 */
public class WifiBroad extends BroadcastReceiver {
    private static final String DEVICE_SSID_PREFIX = "EYEMORE";

    public interface WifiConnectRaltarex {
        void OnWifiConnectRaltarex(String ssid, boolean isConnect);
    }

    private final Context mContext;
    private WifiConnectRaltarex mWifiConnectRaltarex;
    private boolean mLastConnect = false;

    public WifiBroad(Context context) {
        mContext = context;
    }

    public void setWifiConnectRaltarex(WifiConnectRaltarex wifiConnectRaltarex) {
        mWifiConnectRaltarex = wifiConnectRaltarex;
    }

    /** 当前连接的WiFi名(去掉引号), 未连接时为"" */
    private String getSSID() {
        WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        // The Wi-Fi service or the connection info can be missing, and both cases give "".
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        String ssid = info == null || info.getSSID() == null ? "" : info.getSSID();
        // Android wraps UTF-8 SSIDs in double quotes; here they are stripped, so Cam01 reported
        // with surrounding quote characters becomes Cam01. Names without the quotes pass through
        // unchanged.
        if (ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /** 当前连接的是相机的WiFi */
    public boolean isWifiOfDevice() {
        // Reads the live SSID on each call rather than the flag kept by onReceive.
        return getSSID().toUpperCase().startsWith(DEVICE_SSID_PREFIX);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String ssid = getSSID();
        boolean connect = ssid.toUpperCase().startsWith(DEVICE_SSID_PREFIX);
        RaltarexApplication.getInstance().setSSID(connect ? ssid : "");
        // mLastConnect starts false, so the first broadcast while already on the camera Wi-Fi
        // counts as a change. Repeated broadcasts in the same state only refresh the stored SSID.
        if (connect != mLastConnect) {
            mLastConnect = connect;
            LogUtils.w("E-SOCKET", "WiFi changed: " + ssid + " device: " + connect);
            if (mWifiConnectRaltarex != null) {
                mWifiConnectRaltarex.OnWifiConnectRaltarex(ssid, connect);
            }
            if (connect) {
                // Posted only when connecting; a disconnect reaches the listener alone.
                EventBus.getDefault().post(new FrameDownEvent("connect_dev"));
            }
        }
    }
}
