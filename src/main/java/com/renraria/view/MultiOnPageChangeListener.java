/*
 * Forwards each ViewPager page callback to every listener added, in the order they were added. A
 * listener added twice is called twice, and none can be removed, so the list only grows for the
 * life of this object.
 */
package com.renraria.view;

import android.support.v4.view.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class MultiOnPageChangeListener implements ViewPager.OnPageChangeListener {
    List<ViewPager.OnPageChangeListener> listeners = new ArrayList<ViewPager.OnPageChangeListener>();

    public void addOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        for (ViewPager.OnPageChangeListener l : listeners) {
            l.onPageScrollStateChanged(state);
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        for (ViewPager.OnPageChangeListener l : listeners) {
            l.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

    }

    @Override
    public void onPageSelected(int position) {
        for (ViewPager.OnPageChangeListener l : listeners) {
            l.onPageSelected(position);
        }
    }

}
