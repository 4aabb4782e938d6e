/*
 * Vertical picker that draws five rows of text around the selected entry and changes the selection
 * by drag or tap. Touch events update mIndex through select, which wraps or clamps; the listener
 * hears once on finger-up if the index moved since touch-down, or from clickItem(index). Each row
 * can be rotated in place by setAngle and faded by its distance from the centre.
 */
package com.renraria.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 文字选择器: 竖直滑动或点击上下项选择一个值, 文字可随屏幕方向旋转.
 * clickItem(index)如同用户选中并通知监听, clickItem(index, text)只改变显示.
 */
public class TextRotateNumberPickerView extends View {

    public interface OnValueChangeListener {
        void onValueChange(TextRotateNumberPickerView picker, int oldVal, int newVal);
    }

    private static final int SHOWN_ITEMS = 5;
    private String[] mValues = new String[0];
    private int mIndex = 0;
    private boolean mWrap = true;
    private OnValueChangeListener mListener;
    private float mAngle = 0;
    private boolean mLineLong = false;
    private int mLineMargin = 0;
    private boolean mShaw = false;
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint();
    private float mDownY;
    private int mDownIndex;

    public TextRotateNumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextSize(15 * density);
        mLinePaint.setColor(Color.rgb(255, 59, 48));
        mLinePaint.setStrokeWidth(density);
    }

    public void refreshByNewDisplayedValues(String[] values) {
        mValues = values;
        // Clamps the kept index to the new range; with an empty array min gives -1 and max brings
        // it back to 0. The listener is not told.
        mIndex = Math.max(0, Math.min(mIndex, values.length - 1));
        invalidate();
    }

    public void setWrapSelectorWheel(boolean wrap) {
        mWrap = wrap;
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        mListener = listener;
    }

    public void clickItem(int index) {
        int old = mIndex;
        select(index);
        if (mListener != null) {
            // Notifies even when the index did not change.
            mListener.onValueChange(this, old, mIndex);
        }
    }

    public void clickItem(int index, String text) {
        // Changes the selection and redraws without telling the listener.
        select(index);
    }

    public void setAngle(float angle) {
        mAngle = angle;
        invalidate();
    }

    /** 选中项上下的分隔线: long时画满宽度减去两侧margin */
    public void setLineLong(boolean lineLong, int margin) {
        mLineLong = lineLong;
        mLineMargin = margin;
        invalidate();
    }

    /** 非选中项渐隐 */
    public void setShaw(boolean shaw) {
        mShaw = shaw;
        invalidate();
    }

    private void select(int index) {
        if (mValues.length == 0) {
            return;
        }
        if (mWrap) {
            // The double modulo keeps negatives in range: with 10 values, -1 becomes 9 and 12
            // becomes 2.
            index = ((index % mValues.length) + mValues.length) % mValues.length;
        } else {
            index = Math.max(0, Math.min(index, mValues.length - 1));
        }
        mIndex = index;
        invalidate();
    }

    private float itemHeight() {
        // At least 1 so the touch arithmetic never divides by zero before layout.
        return Math.max(1f, getHeight() / (float) SHOWN_ITEMS);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                mDownIndex = mIndex;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Dragging up moves to later entries, one per row height: with 40 px rows a 90 px
                // upward drag gives round(2.25) = 2 steps from the index at touch-down.
                select(mDownIndex + Math.round((mDownY - event.getY()) / itemHeight()));
                return true;
            case MotionEvent.ACTION_UP:
                // Less than half a row of movement counts as a tap. Example: height 200, rows 40,
                // y = 130 gives row 3, minus 2, so the entry one below centre.
                if (Math.abs(mDownY - event.getY()) < itemHeight() / 2) {
                    // 点击: 选中被点的那一项
                    select(mDownIndex + (int) Math.floor(event.getY() / itemHeight()) - SHOWN_ITEMS / 2);
                    performClick();
                }
                // Moves during the drag do not notify; this single report covers the whole
                // gesture.
                if (mIndex != mDownIndex && mListener != null) {
                    mListener.onValueChange(this, mDownIndex, mIndex);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float item = itemHeight();
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        for (int offset = -SHOWN_ITEMS / 2; offset <= SHOWN_ITEMS / 2; offset++) {
            int i = mIndex + offset;
            if (mWrap && mValues.length > 0) {
                // With wrapping the wheel repeats entries, so rows above the first show the last
                // values; without it, rows past either end stay empty.
                i = ((i % mValues.length) + mValues.length) % mValues.length;
            } else if (i < 0 || i >= mValues.length) {
                continue;
            }
            float y = centerY + offset * item;
            // Alpha is 255 at the centre, 165 one row away and 75 two rows away.
            mTextPaint.setAlpha(mShaw ? 255 - Math.abs(offset) * 90 : 255);
            canvas.save();
            canvas.rotate(mAngle, centerX, y);
            // Offsetting by half of descent plus ascent (ascent is negative) centres the glyphs
            // vertically on y.
            canvas.drawText(mValues[i], centerX, y - (mTextPaint.descent() + mTextPaint.ascent()) / 2, mTextPaint);
            canvas.restore();
        }
        // The lines bracket the selected row; the short form insets each end by a quarter of the
        // width.
        float margin = mLineLong ? mLineMargin : getWidth() / 4f;
        canvas.drawLine(margin, centerY - item / 2, getWidth() - margin, centerY - item / 2, mLinePaint);
        canvas.drawLine(margin, centerY + item / 2, getWidth() - margin, centerY + item / 2, mLinePaint);
    }
}
