/*
 * Static helpers that allow MP4 recording only when there is free storage, start and stop it
 * through SrsPublisher, and report the outcome to the screen's Handler.
 */
package com.raltarex.mannager;

import android.os.Handler;

import com.raltarex.rtmp.ui.PushRecordActivity;
import com.raltarex.utils.FileUtils;
import com.raltarex.utils.LogUtils;

import net.ossrs.yasea.SrsPublisher;

import java.io.IOException;

/**
 * 录像管理: 检查存储空间, 在应用视频目录开始/结束SrsPublisher的MP4录制
 */
public class RecordAdmin {
    private static final String TAG = "_RECORD_";

    /**
     * @return false: 空间不足或无法开始录制
     */
    public static boolean startRecord(SrsPublisher publisher, int videoWidth, int videoHeight, Handler handler,
                                      int audioMode, int frameRate) {
        // No Handler message is sent on this path, so callers learn of low space only from the
        // false return.
        if (!FileUtils.isFreeSizeEnable()) {
            LogUtils.e(TAG, "存储空间不足, 无法录制");
            return false;
        }
        String path = FileUtils.getVedioPath();
        try {
            publisher.startRecord(path, videoWidth, videoHeight, frameRate);
        } catch (IOException e) {
            LogUtils.e(TAG, "录制失败: " + e);
            // A failed start both posts RECORD_FAILED and returns false. Success posts
            // START_RECORD_PROGRESS only after the publisher has started.
            handler.sendEmptyMessage(PushRecordActivity.RECORD_FAILED);
            return false;
        }
        // audioMode is only logged here and is not passed to the publisher.
        LogUtils.w(TAG, "开始录制: " + path + " 音频源: " + audioMode + " 帧率: " + frameRate);
        handler.sendEmptyMessage(PushRecordActivity.START_RECORD_PROGRESS);
        return true;
    }

    public static void finishRecord(SrsPublisher publisher) {
        publisher.stopRecord();
    }

    /** 预览开始时准备录像目录 */
    public static void registerCapture() {
        // The returned value is discarded; only the side effect of the call matters.
        FileUtils.getSaveVediosDir();
    }
}
