/*
 * Vertical LinearLayout whose first child acts as a header that toggles the visibility of all
 * later children; show and hide set the state and report it, with the layout's id, to one listener
 * held in a static field.
 */
package com.renraria.view.expendview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 可展开布局: 第一个子view为标题(点击展开/收起), 其余为内容.
 * 展开状态变化通知所有实例共用的监听(带本view的id).
 */
public class ExpandableLayout extends LinearLayout {

    public interface OnStateExpend {
        void OnExpend(boolean isExpend, int viewId);
    }

    /**
     * Static, so every instance reports to the listener set last through any of them.
     */
    private static OnStateExpend sOnStateExpend;
    private boolean mOpened = false;

    public ExpandableLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Content starts hidden once inflated, matching mOpened = false.
        setContentVisible(false);
        if (getChildCount() > 0) {
            getChildAt(0).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOpened) {
                        hide();
                    } else {
                        show();
                    }
                }
            });
        }
    }

    public void setOnStateExpend(OnStateExpend onStateExpend) {
        sOnStateExpend = onStateExpend;
    }

    public boolean isOpened() {
        return mOpened;
    }

    public void show() {
        setOpened(true);
    }

    public void hide() {
        setOpened(false);
    }

    private void setOpened(boolean opened) {
        mOpened = opened;
        setContentVisible(opened);
        if (sOnStateExpend != null) {
            // Fires on every call, even when the state is unchanged; getId is View.NO_ID if no id
            // was set.
            sOnStateExpend.OnExpend(opened, getId());
        }
    }

    private void setContentVisible(boolean visible) {
        for (int i = 1; i < getChildCount(); i++) {
            // GONE also removes the children from layout, so the header alone sets the collapsed
            // height.
            getChildAt(i).setVisibility(visible ? VISIBLE : GONE);
        }
    }
}
