/*
 * Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), which no registry serves:
 * a plain player view that plays the file it is given with android.media.MediaPlayer.
 * GSYVideoManager holds the one player that is playing.
 */
package com.shuyu.gsyvideoplayer;

import android.media.MediaPlayer;

public class GSYVideoManager {
    private static final GSYVideoManager sInstance = new GSYVideoManager();
    private MediaPlayer mMediaPlayer;
    private boolean mNeedMute = false;

    public static GSYVideoManager instance() {
        return sInstance;
    }

    /** Pauses the player that is playing. */
    public static void onPause() {
        MediaPlayer player = sInstance.mMediaPlayer;
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    public void setNeedMute(boolean needMute) {
        mNeedMute = needMute;
        applyVolume();
    }

    /** The player now playing; the one before it is released. */
    public void setMediaPlayer(MediaPlayer player) {
        if (mMediaPlayer != null && mMediaPlayer != player) {
            mMediaPlayer.release();
        }
        mMediaPlayer = player;
        applyVolume();
    }

    public MediaPlayer getMediaPlayer() {
        return mMediaPlayer;
    }

    private void applyVolume() {
        if (mMediaPlayer != null) {
            float volume = mNeedMute ? 0f : 1f;
            mMediaPlayer.setVolume(volume, volume);
        }
    }
}
