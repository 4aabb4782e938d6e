package com.raltarex.callback;

public interface WifiListner {
    /**
     * wifi 连接状态回调
     *
     * @param isConnect true 已连接 false 未连接
     */
    void wifiChangeCallback(boolean isConnect);
}
