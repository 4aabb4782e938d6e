/*
 * USB output resolution codes 1 to 3, carried in param0. The explicit values start at 1, not at
 * the ordinal 0.
 */
package com.raltarex.bean;

/**
 * USB输出分辨率(SDB_GET/SET_CAMERA_USB_OUT_RESOLUTION的param0)
 */
public enum RESOLUTION_DEFINE {
    RESOLUTION_480(1),
    RESOLUTION_960(2),
    RESOLUTION_1920(3);

    private int value;

    RESOLUTION_DEFINE(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
