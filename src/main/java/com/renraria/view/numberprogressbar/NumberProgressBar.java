/*
 * Horizontal bar with a percentage label that travels along it: the filled part ends where the
 * label starts and the grey remainder starts after it.
 */
package com.renraria.view.numberprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 带百分比数字的进度条
 */
public class NumberProgressBar extends View {
    private int mMax = 100;
    private int mProgress = 0;
    private final Paint mReachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mUnreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mReachedPaint.setColor(Color.rgb(255, 59, 48));
        mUnreachedPaint.setColor(Color.rgb(204, 204, 204));
        mTextPaint.setColor(Color.rgb(255, 59, 48));
        mTextPaint.setTextSize(12 * density);
    }

    public void setMax(int max) {
        // Non-positive maxima are ignored, so mMax stays above zero for the divisions in onDraw.
        if (max > 0) {
            mMax = max;
            mProgress = Math.min(mProgress, mMax);
            invalidate();
        }
    }

    public void setProgress(int progress) {
        mProgress = Math.max(0, Math.min(progress, mMax));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Multiplying as long avoids int overflow for large progress; e.g. progress 30 of 200
        // gives 15%.
        String text = mProgress * 100L / mMax + "%";
        float textWidth = mTextPaint.measureText(text);
        // The label's width is taken out of the track so that at 100% the label still fits inside
        // the padding.
        float width = getWidth() - getPaddingLeft() - getPaddingRight() - textWidth;
        float reached = width * mProgress / mMax;
        float centerY = getHeight() / 2f;
        float left = getPaddingLeft();
        // The filled part is 4 px tall and the remainder 2 px, both centred vertically.
        canvas.drawRect(left, centerY - 2, left + reached, centerY + 2, mReachedPaint);
        canvas.drawText(text, left + reached, centerY - (mTextPaint.descent() + mTextPaint.ascent()) / 2, mTextPaint);
        canvas.drawRect(left + reached + textWidth, centerY - 1, getWidth() - getPaddingRight(), centerY + 1, mUnreachedPaint);
    }
}
