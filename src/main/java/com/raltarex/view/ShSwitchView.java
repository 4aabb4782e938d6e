/*
 * Draws a pill-shaped on/off switch and flips it on each click, telling the listener the new
 * state; setOn only changes what is drawn and does not notify.
 */
package com.raltarex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关控件: 点击切换开/关并通知监听, setOn只改变显示
 */
public class ShSwitchView extends View {

    public interface OnSwitchStateChangeListener {
        void onSwitchStateChange(boolean isOn);
    }

    private boolean mOn = false;
    private OnSwitchStateChangeListener mListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public ShSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is flipped before the callback, so the listener receives the new
                // value.
                setOn(!mOn);
                if (mListener != null) {
                    mListener.onSwitchStateChange(mOn);
                }
            }
        });
    }

    public void setOn(boolean on) {
        mOn = on;
        invalidate();
    }

    public void setOnSwitchStateChangeListener(OnSwitchStateChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        mRect.set(0, 0, getWidth(), h);
        mPaint.setColor(mOn ? Color.rgb(76, 217, 100) : Color.rgb(229, 229, 229));
        // A corner radius of half the height rounds both ends into semicircles.
        canvas.drawRoundRect(mRect, h / 2, h / 2, mPaint);
        mPaint.setColor(Color.WHITE);
        // The knob's centre sits half a height in from whichever end matches the state, with a
        // radius 2 px short of that so a rim of track shows around it.
        canvas.drawCircle(mOn ? getWidth() - h / 2 : h / 2, h / 2, h / 2 - 2, mPaint);
    }
}
