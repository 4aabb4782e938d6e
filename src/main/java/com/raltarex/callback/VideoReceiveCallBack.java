/*
 * Delivers a batch of VideoBean frames to the listener.
 */
package com.raltarex.callback;

import com.raltarex.bean.VideoBean;

import java.util.List;

/**
 * 视频帧回调
 */

public interface VideoReceiveCallBack {
    void receiveVideoCallback( List<VideoBean> videoBeans);//视频桢回调

}
