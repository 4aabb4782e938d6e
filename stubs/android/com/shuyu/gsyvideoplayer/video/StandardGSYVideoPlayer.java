/*
 * Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer (see GSYVideoManager): a
 * FrameLayout with a thumbnail (in a RelativeLayout), a start button and a surface; tapping start plays
 * the file given to setUp with MediaPlayer and reports to the callback.
 */
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.StandardVideoAllCallBack;

import java.io.File;
import java.io.IOException;

public class StandardGSYVideoPlayer extends FrameLayout {
    private final SurfaceView mSurface;
    private final RelativeLayout mThumb;
    private final ImageView mStartButton;
    private final ImageView mBackButton;
    private final ImageView mFullscreenButton;
    private final TextView mTitle;
    private String mUrl;
    private Object[] mObjects = new Object[0];
    private StandardVideoAllCallBack mCallBack;
    private MediaPlayer mPlayer;

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSurface = new SurfaceView(context);
        addView(mSurface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        mThumb = new RelativeLayout(context);
        addView(mThumb, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mTitle = new TextView(context);
        addView(mTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        mBackButton = new ImageView(context);
        addView(mBackButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        mFullscreenButton = new ImageView(context);
        addView(mFullscreenButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        mStartButton = new ImageView(context);
        mStartButton.setImageResource(android.R.drawable.ic_media_play);
        addView(mStartButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mStartButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startPlay();
            }
        });
    }

    /**
     * cacheWithPlay and cachePath are ignored and the result is always true, while the library can
     * cache the file as it plays.
     */
    public boolean setUp(String url, boolean cacheWithPlay, File cachePath, Object... objects) {
        mUrl = url;
        mObjects = objects;
        mTitle.setText(objects.length > 0 ? String.valueOf(objects[0]) : "");
        return true;
    }

    public void setThumbImageView(View view) {
        mThumb.removeAllViews();
        mThumb.addView(view, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setStandardVideoAllCallBack(StandardVideoAllCallBack callBack) {
        mCallBack = callBack;
    }

    public TextView getTitleTextView() {
        return mTitle;
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    /** This stand-in plays in place only. */
    public boolean isIfCurrentIsFullscreen() {
        return false;
    }

    /**
     * These seven setters ignore their argument, unlike the library, where they steer
     * auto-rotation, landscape lock, fullscreen animation, the Wi-Fi tip and list position tags.
     */
    public void setRotateViewAuto(boolean rotateViewAuto) {
    }

    public void setLockLand(boolean lockLand) {
    }

    public void setPlayTag(String playTag) {
    }

    public void setShowFullAnimation(boolean showFullAnimation) {
    }

    public void setNeedShowWifiTip(boolean needShowWifiTip) {
    }

    public void setNeedLockFull(boolean needLockFull) {
    }

    public void setPlayPosition(int playPosition) {
    }

    /** Plays the file given to setUp; the callback hears of preparation, completion and errors. */
    public void startPlay() {
        if (mCallBack != null) {
            mCallBack.onClickStartIcon(mUrl, mObjects);
        }
        mPlayer = new MediaPlayer();
        GSYVideoManager.instance().setMediaPlayer(mPlayer);
        try {
            mPlayer.setDataSource(mUrl);
            SurfaceHolder holder = mSurface.getHolder();
            // A surface not yet valid at the tap is never attached later, so playback then has
            // sound but no picture.
            if (holder.getSurface() != null && holder.getSurface().isValid()) {
                mPlayer.setDisplay(holder);
            }
            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mThumb.setVisibility(GONE);
                    mStartButton.setVisibility(GONE);
                    mp.start();
                    if (mCallBack != null) {
                        mCallBack.onPrepared(mUrl, mObjects);
                    }
                }
            });
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mThumb.setVisibility(VISIBLE);
                    mStartButton.setVisibility(VISIBLE);
                    if (mCallBack != null) {
                        mCallBack.onAutoComplete(mUrl, mObjects);
                    }
                }
            });
            // No error listener is set, so failures during async preparation never reach
            // onPlayError here.
            mPlayer.prepareAsync();
        } catch (IOException | IllegalStateException e) {
            if (mCallBack != null) {
                mCallBack.onPlayError(mUrl, mObjects);
            }
        }
    }
}
