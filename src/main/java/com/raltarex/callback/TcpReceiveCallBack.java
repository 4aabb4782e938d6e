/*
 * Delivers a received byte buffer, its length and its VideoBean.
 */
package com.raltarex.callback;

import com.raltarex.bean.VideoBean;

import java.nio.ByteBuffer;

/**
 * tcp数据回调
 */
public interface TcpReceiveCallBack {
    void receiveDataCallback(ByteBuffer data, int len, VideoBean bean);//视频桢回调

}
