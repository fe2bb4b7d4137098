/*
 * Two results: onDefaultPager carries a DefaultPagerConfig, whose status field holds an OptStatus,
 * while onReadDefaultPager carries a DefaultPager.
 */
package com.eltavel.fitup.deviceopt.listener;

import com.eltavel.fitup.deviceopt.model.DefaultPager;
import com.eltavel.fitup.deviceopt.model.DefaultPagerConfig;

/**
 * Result callback of a device job run through the device managers.
 */
public interface DefaultPagerConfigListener {
    void onDefaultPager(DefaultPagerConfig defaultPagerConfig);

    void onReadDefaultPager(DefaultPager defaultPager);
}
