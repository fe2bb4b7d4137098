/*
 * Hands a pager the fragments of a given list by position, and counts zero when the list is null.
 */
package com.eltavel.fitup.health.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * One page per fragment of the main tabs, in list order.
 */
public class TabAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;

    /**
     * The FragmentManager-only constructor of FragmentPagerAdapter is deprecated, hence the
     * suppression.
     */
    @SuppressWarnings("deprecation")
    public TabAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only for a position whose fragment is not already held
        // by the FragmentManager.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }
}
