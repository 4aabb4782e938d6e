/*
 * Event object whose message is fixed at construction, while the description and int flag are set
 * afterwards. Until they are set, desc is null and the flag is 0.
 */
package com.raltarex.bean;

public class FrameDownEvent {
    private String msg;
    private String desc;

    private int flag_int;

    public FrameDownEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    public void setDesc(String defaultIp) {
        desc = defaultIp;
    }

    public String getDesc() {
        return desc;
    }


    public void setFlagInt(int flagInt) {
        flag_int = flagInt;
    }


    public int getFlagInt() {
        return flag_int;
    }

}
