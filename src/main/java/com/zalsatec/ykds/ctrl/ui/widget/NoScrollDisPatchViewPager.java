package com.zalsatec.ykds.ctrl.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that cannot be swiped: it neither intercepts nor consumes touches, so they reach
 * the pages' own views, and pages change only through setCurrentItem (without animation).
 */
public class NoScrollDisPatchViewPager extends ViewPager {

    public NoScrollDisPatchViewPager(Context context) {
        super(context);
    }

    public NoScrollDisPatchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item, false);
    }
}
