/*
 * A plain ViewPager subclass with the two standard view constructors, so it can be built in code
 * or inflated from a layout under a tab bar.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The ViewPager under a tab bar; the tab bar is given it through setPager.
 */
public class TabViewPager extends ViewPager {

    public TabViewPager(Context context) {
        super(context);
    }

    public TabViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
