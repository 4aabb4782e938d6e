/*
 * Callback that reports whether the control data channel is open.
 */
package com.raltarex.callback;

/**
 * 数据通道开启/关闭状态回调
 */
public interface DataChannelCallback {
    void channelOpenCallback(boolean isOpen);
}
