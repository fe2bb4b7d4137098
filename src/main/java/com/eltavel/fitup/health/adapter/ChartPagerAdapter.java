/*
 * Supplies ViewPager pages from a list of beans. The pager asks getCount, then instantiateItem
 * builds a chart through the subclass's createChart, adds it to the container filling its whole
 * size and returns it; destroyItem later removes that same view. Because the returned key is the
 * page view itself, isViewFromObject only has to compare by identity.
 */
package com.eltavel.fitup.health.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * The day pages of a health screen's head chart: one chart view a bean, rebuilt on every
 * notifyDataSetChanged so a page shows the data its bean got after the pager was set up.
 */
public abstract class ChartPagerAdapter<B> extends PagerAdapter {
    protected final Activity activity;
    /**
     * Held by reference, not copied: callers change this list and then call notifyDataSetChanged,
     * and the next getCount and instantiateItem read the changed list.
     */
    private final List<B> beans;

    protected ChartPagerAdapter(Activity activity, List<B> beans) {
        this.activity = activity;
        this.beans = beans;
    }

    /** The chart of one day, filled from its bean. */
    protected abstract View createChart(B bean);

    @Override
    public int getCount() {
        return beans == null ? 0 : beans.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE tells the pager that no page kept its place, so on each
        // notifyDataSetChanged it calls destroyItem and then instantiateItem for every page it
        // shows.
        return POSITION_NONE;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // position runs from 0 to getCount() - 1, so with a null list the pager never asks for a
        // page and this get is never reached.
        View view = createChart(beans.get(position));
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
