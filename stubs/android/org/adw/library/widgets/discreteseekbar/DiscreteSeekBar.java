/*
 * Stand-in for the app's modified copy of AnderWeb's DiscreteSeekBar, which no
 * registry serves with the members the app calls: a SeekBar with a minimum, the
 * three-method listener, and the app's additions setParaent/setNumberShow/refreshUI
 * (the bar moves its description text along with the thumb).
 */
package org.adw.library.widgets.discreteseekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

public class DiscreteSeekBar extends SeekBar {

    public interface OnProgressChangeListener {
        void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser);

        void onStartTrackingTouch(DiscreteSeekBar seekBar);

        void onStopTrackingTouch(DiscreteSeekBar seekBar);
    }

    private TextView mDesc;
    private boolean mNumberShow = false;

    public DiscreteSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnProgressChangeListener(final OnProgressChangeListener listener) {
        setOnSeekBarChangeListener(listener == null ? null : new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                refreshUI();
                listener.onProgressChanged(DiscreteSeekBar.this, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                listener.onStartTrackingTouch(DiscreteSeekBar.this);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.onStopTrackingTouch(DiscreteSeekBar.this);
            }
        });
    }

    /** The description text that belongs to this bar (its centre lines stay with CenterSeebar). */
    public void setParaent(TextView desc, View lineTop, View lineBottom) {
        mDesc = desc;
    }

    /** The description follows the thumb. */
    public void setNumberShow() {
        mNumberShow = true;
        refreshUI();
    }

    public void refreshUI() {
        if (mNumberShow && mDesc != null && getMax() > getMin()) {
            float fraction = (getProgress() - getMin()) / (float) (getMax() - getMin());
            float track = getWidth() - getPaddingLeft() - getPaddingRight();
            mDesc.setTranslationX(getPaddingLeft() + fraction * track - getWidth() / 2f);
        }
    }
}
