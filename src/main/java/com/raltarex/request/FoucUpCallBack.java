/*
 * Callback for every control-channel reply, with its code, state and raw frame.
 */
package com.raltarex.request;

/**
 * 控制通道上每个应答的回调(对焦等状态推送)
 */
public interface FoucUpCallBack {
    void onFoucUpCallback(int ack, boolean state, byte[] data);
}
