/*
 * Serves pages to a ViewPager from a fragment list, with tab titles taken from a parallel list.
 */
package com.eltavel.fitup.device.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class CustomFragmentAdapter extends FragmentPagerAdapter {
    private Context context;
    private List<Fragment> fragments;
    private List<String> titleText;

    /**
     * The FragmentPagerAdapter(FragmentManager) constructor is deprecated, which is why the
     * warning is suppressed.
     */
    @SuppressWarnings("deprecation")
    public CustomFragmentAdapter(FragmentManager fm, Context context, List<Fragment> fragments,
                                 List<String> titleText) {
        super(fm);
        this.context = context;
        this.fragments = fragments;
        this.titleText = titleText;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // The page count comes from the title list. The fragment list therefore needs at least as
        // many entries as titles, or getItem throws IndexOutOfBoundsException.
        return titleText.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titleText.get(position);
    }
}
