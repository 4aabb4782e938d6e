/*
 * Decodes the lens-parameter reply into fields: three single-byte modes and a product id, fourteen
 * 16-bit values and a one-byte color temperature. Until initConstants runs, the ten gain, shutter,
 * exposure, iris, brightness, saturation, contrast and color-bias fields hold 65535, the marker
 * for unknown, and the rest hold 0. The getters only read, initConstants is the only method that
 * assigns fields, and it returns the same object so it can be chained after the constructor.
 */
package com.raltarex.bean;

/**
 * 镜头参数(SDB_GET_LENS_PARAMS_ACK): 字节4-7为模式与产品ID, 8起为16位大端参数值(65535为未知), 字节60为色温(百K)
 */
public class CameraLensBean {
    private int ae_mode;
    private int focus_mode;
    private int vfocus_mode;
    private int product_id;
    /**
     * This is the same value u16 returns for the bytes 0xFF 0xFF, so a reply carrying all-ones in
     * a slot still reads as unknown.
     */
    private int gain_limit = 65535;
    private int manual_gain = 65535;
    private int shutter_limit = 65535;
    private int manual_shutter = 65535;
    private int current_exposure_value = 65535;
    private int current_iris_value = 65535;
    private int iris_min_value;
    private int iris_max_value;
    private int current_brightness_value = 65535;
    private int current_saturation_value = 65535;
    private int current_contrast_value = 65535;
    private int current_colorbias_value = 65535;
    private int noise_reduce;
    private int widedync;
    private int color_temperature;

    /**
     * The array must hold at least 61 bytes, since the last read is index 60; a shorter reply
     * throws ArrayIndexOutOfBoundsException partway through, after the earlier fields have already
     * been overwritten. Bytes 0-3 and 36-59 are not read here.
     */
    public CameraLensBean initConstants(byte[] data) {
        // Masking with 0xff turns the signed Java byte into 0-255, so 0xFE reads as 254 rather
        // than -2.
        ae_mode = data[4] & 0xff;
        focus_mode = data[5] & 0xff;
        vfocus_mode = data[6] & 0xff;
        product_id = data[7] & 0xff;
        gain_limit = u16(data, 8);
        manual_gain = u16(data, 10);
        shutter_limit = u16(data, 12);
        manual_shutter = u16(data, 14);
        current_exposure_value = u16(data, 16);
        current_iris_value = u16(data, 18);
        iris_min_value = u16(data, 20);
        iris_max_value = u16(data, 22);
        current_brightness_value = u16(data, 24);
        current_saturation_value = u16(data, 26);
        current_contrast_value = u16(data, 28);
        current_colorbias_value = u16(data, 30);
        noise_reduce = u16(data, 32);
        widedync = u16(data, 34);
        // This is a single unsigned byte, not a 16-bit pair like the values above.
        color_temperature = data[60] & 0xff;
        return this;
    }

    /**
     * Reads two bytes with the high byte first (big-endian): 0x01, 0xF4 give (1 << 8) | 244 = 500.
     * Both bytes are masked before they are combined, so the result always falls in 0-65535.
     */
    private static int u16(byte[] data, int offset) {
        return ((data[offset] & 0xff) << 8) | (data[offset + 1] & 0xff);
    }

    public int getAe_mode() {
        return ae_mode;
    }

    public int getFocus_mode() {
        return focus_mode;
    }

    public int getVfocus_mode() {
        return vfocus_mode;
    }

    public int getProduct_id() {
        return product_id;
    }

    public int getGain_limit() {
        return gain_limit;
    }

    public int getManual_gain() {
        return manual_gain;
    }

    public int getShutter_limit() {
        return shutter_limit;
    }

    public int getManual_shutter() {
        return manual_shutter;
    }

    public int getCurrent_exposure_value() {
        return current_exposure_value;
    }

    public int getCurrent_iris_value() {
        return current_iris_value;
    }

    public int getIris_min_value() {
        return iris_min_value;
    }

    public int getIris_max_value() {
        return iris_max_value;
    }

    public int getCurrent_brightness_value() {
        return current_brightness_value;
    }

    public int getCurrent_saturation_value() {
        return current_saturation_value;
    }

    public int getCurrent_contrast_value() {
        return current_contrast_value;
    }

    public int getCurrent_colorbias_value() {
        return current_colorbias_value;
    }

    public int getNoise_reduce() {
        return noise_reduce;
    }

    public int getWidedync() {
        return widedync;
    }

    @Override
    public String toString() {
        return "CameraLensBean{ae_mode=" + ae_mode + ", focus_mode=" + focus_mode + ", vfocus_mode=" + vfocus_mode
                + ", product_id=" + product_id + ", gain_limit=" + gain_limit + ", manual_gain=" + manual_gain
                + ", shutter_limit=" + shutter_limit + ", manual_shutter=" + manual_shutter
                + ", exposure=" + current_exposure_value + ", iris=" + current_iris_value + " [" + iris_min_value + "," + iris_max_value + "]"
                + ", brightness=" + current_brightness_value + ", saturation=" + current_saturation_value
                + ", contrast=" + current_contrast_value + ", colorbias=" + current_colorbias_value
                + ", noise_reduce=" + noise_reduce + ", widedync=" + widedync + ", color_temperature=" + color_temperature + "}";
    }
}
