/*
 * Compound control that inflates view_center_seekbar into itself and wraps its DiscreteSeekBar, a
 * description text and two divider lines. init finds the children and hands the text and lines to
 * the seek bar through setParaent. The public methods then pass values straight through to those
 * children.
 */
package com.renraria.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renraria.wifieyebox.R;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class CenterSeebar extends LinearLayout {
    private Context mContext;

    private LinearLayout mLl_cs_bg;
    private View mLine_top, mLine_bottom;
    private TextView mTv_desc;
    private DiscreteSeekBar mDiscreteSeekBar;

    public CenterSeebar(Context context) {
        super(context);
        init(null, context);
    }

    public CenterSeebar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, context);
    }

    public CenterSeebar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, context);
    }

    /**
     * Runs from every constructor before any setter can be called. The setters dereference the
     * children found here, so the layout must contain all five ids.
     */
    private void init(AttributeSet attrs, Context context) {
        mContext = context;

        inflate(mContext, R.layout.view_center_seekbar, this);

        mDiscreteSeekBar = (DiscreteSeekBar) findViewById(R.id.dsb_zy);
        mLine_top = findViewById(R.id.line_top);
        mLine_bottom = findViewById(R.id.line_bottom);
        mTv_desc = (TextView) findViewById(R.id.tv_desc);
        mDiscreteSeekBar.setParaent(mTv_desc, mLine_top, mLine_bottom);

        mLl_cs_bg = (LinearLayout) findViewById(R.id.ll_cs_bg);
        // Setting a listener makes the background clickable, which is what lets it take taps that
        // land on it.
        mLl_cs_bg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // 消费点击事件，不传给父布局
            }
        });

        mDiscreteSeekBar.setNumberShow();
    }

    /**
     * Rotates only the description text and leaves the seek bar as it is; the null check returns
     * quietly if the layout had no tv_desc.
     */
    public void rotateText(float rotateDegree){
        if(mTv_desc != null){
            mTv_desc.setRotation(rotateDegree);
        }
    }

    /**
     * setDesc and setText both replace the same description text.
     */
    public void setDesc(String desc) {
        mTv_desc.setText(desc);
    }

    public void setText(String desc) {
        mTv_desc.setText(desc);
    }

    public void setOnProgressChangeListener(@Nullable final DiscreteSeekBar.OnProgressChangeListener listener) {
        mDiscreteSeekBar.setOnProgressChangeListener(listener);
    }

    public void setLineDP(int position){

    }

    public void setMax(int max){
        mDiscreteSeekBar.setMax(max);
    }

    /**
     * INVISIBLE keeps the lines' space in the layout, so hiding them does not shift the seek bar.
     */
    public void setLineHide(){
        mLine_top.setVisibility(INVISIBLE);
        mLine_bottom.setVisibility(INVISIBLE);
    }

    public void setLineShow(){
        mLine_top.setVisibility(VISIBLE);
        mLine_bottom.setVisibility(VISIBLE);
    }

    public void setProgress(int progress){
        mDiscreteSeekBar.setProgress(progress);
    }

    public int getMax(){
        return mDiscreteSeekBar.getMax();
    }

    public int getProgress(){
        return mDiscreteSeekBar.getProgress();
    }

    public void refreshUI(){
        mDiscreteSeekBar.refreshUI();
    }
}
