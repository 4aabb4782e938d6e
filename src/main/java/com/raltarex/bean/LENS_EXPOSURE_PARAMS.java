/*
 * Exposure sub-commands numbered 0 to 3. getValue returns the explicit code, so reordering the
 * constants leaves the codes unchanged.
 */
package com.raltarex.bean;

/**
 * 曝光参数子命令(SDB_EXPOSURE_PARAMS)
 */
public enum LENS_EXPOSURE_PARAMS {
    EXPOSURE_PARAM_MANUAL_GAIN(0),
    EXPOSURE_PARAM_GAIN_LIMIT(1),
    EXPOSURE_PARAM_MANUAL_SHUTTER(2),
    EXPOSURE_PARAM_SHUTTER_LIMIT(3);

    private int value;

    LENS_EXPOSURE_PARAMS(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
