/*
 * Horizontal tab strip that keeps one TextView per page title and highlights the selected one.
 * setItems builds the tabs and stores the activity, and setViewPager supplies the pager; both must
 * be set before a tab is tapped. A tap in portrait highlights the tab and scrolls the pager to it.
 * In landscape it only asks the activity for portrait and leaves the selection alone.
 * onPageSelected keeps the highlight in step with swipes when this object is registered as the
 * pager's listener.
 */
package com.renraria.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltarex.utils.BasicUiUtils;
import com.renraria.wifieyebox.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向tab切换.
 */
public class ViewPagerSkip extends LinearLayout implements View.OnClickListener, ViewPager.OnPageChangeListener {

    ViewPager viewPager;
    List<TextView> textViews = new ArrayList<TextView>();
    int current = 0;
    private Activity mActivity;

    public ViewPagerSkip(Context context) {
        super(context);
    }
    public ViewPagerSkip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public void setViewPager(ViewPager vp){
        viewPager = vp;
    }
    /**
     * Each call appends tabs, so calling it twice duplicates the strip. The first tab uses the
     * left-hand background and all others the right-hand one; no tab is highlighted until
     * setCurrent runs.
     */
    public void setItems(List<String> items, Activity activity){
        mActivity = activity;
        int padding = BasicUiUtils.dip2px(getContext(), 4);
        int padding2 = BasicUiUtils.dip2px(getContext(), 8);
        for(int i=0;i<items.size();i++){

            TextView tv = new TextView(getContext());
            // A width of 0 with weight 1 gives every tab an equal share of the row.
            LayoutParams lp = new LayoutParams(0,LayoutParams.WRAP_CONTENT,1f);
            tv.setLayoutParams(lp);

            tv.setText(items.get(i));
            // The tag holds the tab's index, which onClick reads back to pick the page.
            tv.setTag(Integer.valueOf(i));
            if(i==0){
                tv.setBackgroundResource(R.drawable.viewpager_tab_trans_left);
            }else{
                tv.setBackgroundResource(R.drawable.viewpager_tab_trans_right);
            }
            tv.setTextColor(Color.BLACK);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
            tv.setPadding(padding2,padding,padding2,padding);
            tv.setOnClickListener(this);
            addView(tv);
            textViews.add(tv);
        }
    }

    @Override
    public void onClick(View view) {
        int index = ((Integer) view.getTag()).intValue();
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//横屏-->竖屏
        } else {
            setCurrent(index);
            viewPager.setCurrentItem(index,true);
        }
    }

    /**
     * Restores the previously highlighted tab to black text and its plain background, then
     * highlights index in white. index must be below the number of tabs or the list lookup throws;
     * the guard only protects the restore step.
     */
    public void setCurrent(int index){
        int padding = BasicUiUtils.dip2px(getContext(), 4);
        int padding2 = BasicUiUtils.dip2px(getContext(), 8);
        if(current < textViews.size()){
            TextView tv = textViews.get(current);
            tv.setTextColor(Color.BLACK);
            if(current==0){
                tv.setBackgroundResource(R.drawable.viewpager_tab_trans_left);
            }else{
                tv.setBackgroundResource(R.drawable.viewpager_tab_trans_right);
            }
            // Padding is set again after each background change because setting a drawable
            // background can replace the view's padding with the drawable's own.
            tv.setPadding(padding2,padding,padding2,padding);

        }

        current = index;

        TextView tv = textViews.get(current);
        tv.setTextColor(Color.WHITE);
        if(index==0){
            tv.setBackgroundResource(R.drawable.viewpager_tab_red_left);
        }else{
            tv.setBackgroundResource(R.drawable.viewpager_tab_red_right);
        }
        tv.setPadding(padding2, padding, padding2, padding);

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        setCurrent(position);
    }

}
