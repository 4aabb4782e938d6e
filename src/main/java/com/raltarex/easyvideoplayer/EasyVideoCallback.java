package com.raltarex.easyvideoplayer;

import android.net.Uri;

/** Callback to your activity/fragment for the player.*/
@SuppressWarnings("unused")
public interface EasyVideoCallback {

    void onStarted(EasyVideoPlayer player);

    void onPaused(EasyVideoPlayer player);

    void onPreparing(EasyVideoPlayer player);

    void onPrepared(EasyVideoPlayer player);

    /**
     * Unlike the other callbacks, this one gets no player argument.
     */
    void onBuffering(int percent);

    void onError(EasyVideoPlayer player, Exception e);

    void onSubmit(EasyVideoPlayer player, Uri source);

    /** Called when the video completes. */
    void onCompletion(EasyVideoPlayer player);

    void onRetry(EasyVideoPlayer player, Uri source);

}
