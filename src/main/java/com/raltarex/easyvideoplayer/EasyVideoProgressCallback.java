package com.raltarex.easyvideoplayer;

/** Callback to your activity/fragment for video progress.*/
@SuppressWarnings("unused")
public interface EasyVideoProgressCallback {
    /**
     * Position and duration arrive together for each progress update.
     */
    void onVideoProgressUpdate(int position, int duration);
}
