/*
 * Callback for a control-channel reply, with its code, state and raw frame.
 */
package com.raltarex.request;

/**
 * 控制通道命令应答回调(在MINA线程上调用)
 */
public interface ControlCallBack {
    void AckResponseCallback(int ack, boolean state, byte[] data);
}
