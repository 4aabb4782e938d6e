/*
 * Holds the device information decoded from the device-info reply: a firmware name, several
 * numeric status fields and a reserved string, with toString for logging. The firmware and
 * reserved strings start as "" and the ints as 0 until their setters run.
 */
package com.raltarex.bean;

/**
 * 相机设备信息(SDB_GET_DEVICEINFO_ACK)
 */
public class CameraInfoBean {
    private String cameraFirmware = "";
    private int cameraEvf;
    private int cameraTimeoff;
    private int bundleId;
    private int on_line;
    private int hwversion;
    private int camera_mode;
    private String reserved = "";

    public String getCameraFirmware() {
        return cameraFirmware;
    }

    /** 固件名为定长字段, 去掉末尾的补零 */
    public void setCameraFirmware(String cameraFirmware) {
        // String.trim drops every leading and trailing char at or below a space, and that includes
        // NUL bytes, so a name padded with zeros to its fixed width comes back without them; a
        // null argument throws here.
        this.cameraFirmware = cameraFirmware.trim();
    }

    public void setCameraEvf(int cameraEvf) {
        this.cameraEvf = cameraEvf;
    }

    public void setCameraTimeoff(int cameraTimeoff) {
        this.cameraTimeoff = cameraTimeoff;
    }

    public int getBundleId() {
        return bundleId;
    }

    public void setBundleId(int bundleId) {
        this.bundleId = bundleId;
    }

    public int getOn_line() {
        return on_line;
    }

    public void setOn_line(int on_line) {
        this.on_line = on_line;
    }

    public int getHwversion() {
        return hwversion;
    }

    public void setHwversion(int hwversion) {
        this.hwversion = hwversion;
    }

    public void setCamera_mode(int camera_mode) {
        this.camera_mode = camera_mode;
    }

    public void setReserved(String reserved) {
        this.reserved = reserved;
    }

    @Override
    public String toString() {
        // The reserved string is not part of this text.
        return "CameraInfoBean{firmware='" + cameraFirmware + "', evf=" + cameraEvf + ", timeoff=" + cameraTimeoff
                + ", bundleId=" + bundleId + ", on_line=" + on_line + ", hwversion=" + hwversion + ", mode=" + camera_mode + "}";
    }
}
