/*
 * Plain ViewPager subclass with no added behaviour; both constructors delegate to ViewPager, the
 * attribute one serving XML inflation.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The ViewPager of the app's paged screens (home cards, sport types, sleep heads).
 */
public class MyViewPager extends ViewPager {

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
