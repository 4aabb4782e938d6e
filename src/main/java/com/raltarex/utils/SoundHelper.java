/*
 * Loads one sound resource into a SoundPool of up to three simultaneous streams on the system
 * stream, and replays it at full volume and normal speed without looping.
 */
package com.raltarex.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

/**
 * 音频帮助类
 *
 */
public class SoundHelper {
    private Context context;
    private int resId;
    private SoundPool sp;
    private int music;

    /**
     * @param resId 声音文件资源文件id
     */
    public SoundHelper(Context context, int resId) {
        this.context = context;
        sp = new SoundPool(3, AudioManager.STREAM_SYSTEM, 0);
        // load is asynchronous, so play() called before loading finishes plays nothing.
        music = sp.load(context, resId, 1); // 第2个参数即为资源文件，第3个为音乐的优先级

    }

    public void play() {
        sp.play(music, 1, // 左耳道音量（范围=0到1）
                1, // 右耳道音量（范围=0到1）
                0, // 流的优先权（0为最低）
                0, // 是否循环，0是不循环，-1代表无限循环
                1); // 回放速度 ，该值在0.5-2.0之间 1为正常速度

    }

    public void release() {
        if (sp != null) {
            // After release the pool cannot play again; a new SoundHelper is needed.
            sp.release();
        }
    }

}
