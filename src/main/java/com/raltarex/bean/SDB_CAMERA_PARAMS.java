/*
 * Gives 14 camera parameter kinds index codes 0 to 13 in declaration order.
 */
package com.raltarex.bean;

public enum SDB_CAMERA_PARAMS {
    /*****************************各种索引下标**************/
    SDB_PARAMS_BRIGHTNESS(0),           //亮度
    SDB_PARAMS_SATURATION(1),           //饱和度
    SDB_PARAMS_CONTRAST(2),             //对比度
    SDB_PARAMS_WHITE_BALANCE(3),        //白平衡
    SDB_PARAMS_COLORBIAS(4),            //色彩偏移
    SDB_PARAMS_3DNOISEREDUCE(5),       //3D降噪
    SDB_PARAMS_WIDEDYNAMIC(6),          //宽动态
    SDB_PARAMS_EXPOSURE_MODE(7),        //曝光模式
    SDB_EXPOSURE_PARAMS(8),             //曝光参数
    SDB_AWB_MANUAL_COLORTEMPERATURE(9), //自定义色温
    SDB_PARAMS_MFI_BUNDLE_ID(10),
    SDB_RESET_WIFI_PWD(11),
    SDB_AWB_MANUAL_GAIN(12),
    SDB_HDMI_OUTPUT(13),;

    private int value;

    SDB_CAMERA_PARAMS(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Changing the value affects the shared constant everywhere it is used.
     */
    public void setValue(int value) {
        this.value = value;
    }
}
