/*
 * Callback that hands one raw byte array to its listener.
 */
package com.raltarex.callback;

public interface PhotoCallback {
    void CountCallback(byte[] data);
}
