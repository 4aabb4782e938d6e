/*
 * A FrameLayout video view with only the context-and-attributes constructor that XML layout
 * inflation calls.
 */
package com.raltarex.easyvideoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 视频播放视图, EasyVideoCallback的回调来源
 */
public class EasyVideoPlayer extends FrameLayout {

    public EasyVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
