/*
 * Delivers one frame as lists of packet data, packet indexes and size bytes, with its VideoBean.
 */
package com.raltarex.callback;

import com.raltarex.bean.VideoBean;

import java.util.List;

/**
 * 完整的视频帧回调
 */
public interface VideoFrameReceiveCallBack {
    void receiveVideoFrameCallback(List<byte[]> frameData, List<Integer> packetIndex, List<byte[]> packetSizeData, VideoBean bean);
}
