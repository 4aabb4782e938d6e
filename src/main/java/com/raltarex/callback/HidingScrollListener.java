/*
 * Turns RecyclerView scroll deltas into single hide and show calls for a header, using an
 * accumulated distance and a visibility flag.
 */
package com.raltarex.callback;

import android.support.v7.widget.RecyclerView;

/**
 * 列表向下滚动一段距离时隐藏标题栏, 向上滚动时显示
 */
public abstract class HidingScrollListener extends RecyclerView.OnScrollListener {
    private static final int HIDE_THRESHOLD = 20;
    private int mScrolledDistance = 0;
    private boolean mControlsVisible = true;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // The threshold is checked before this event's dy is added, so the switch fires on the
        // event after the total passes 20 px: downward steps of 15 and 10 reach 25, and the third
        // event hides.
        if (mScrolledDistance > HIDE_THRESHOLD && mControlsVisible) {
            onHide();
            mControlsVisible = false;
            mScrolledDistance = 0;
        } else if (mScrolledDistance < -HIDE_THRESHOLD && !mControlsVisible) {
            onShow();
            mControlsVisible = true;
            mScrolledDistance = 0;
        }
        // Only movement toward the other state counts, and the total resets to 0 at each switch.
        if ((mControlsVisible && dy > 0) || (!mControlsVisible && dy < 0)) {
            mScrolledDistance += dy;
        }
    }

    public abstract void onHide();

    public abstract void onShow();
}
