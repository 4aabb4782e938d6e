/*
 * Receives each control reply's ack code, state flag and bytes.
 */
package com.raltarex.callback;

public interface LivingCallBack {
    void onLivingCallBack(int ack, boolean state, byte[] data);
}
