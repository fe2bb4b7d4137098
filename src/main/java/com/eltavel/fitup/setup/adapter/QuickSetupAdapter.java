/*
 * Adds nothing to LoginOtherAdapter: it pages a list of ready-made views exactly as that class
 * does, under its own type name.
 */
package com.eltavel.fitup.setup.adapter;

import android.view.View;

import java.util.List;

/**
 * The pages of the quick-setup and guide screens: the same view pager as LoginOtherAdapter.
 */
public class QuickSetupAdapter extends LoginOtherAdapter {
    public QuickSetupAdapter(List<View> views) {
        super(views);
    }
}
