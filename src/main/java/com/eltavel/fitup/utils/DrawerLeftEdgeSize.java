/*
 * Reaches into DrawerLayout's private left drag helper by reflection and raises the width of the
 * edge strip it watches for an opening swipe. The screen width comes from the activity's display
 * when an Activity is given, else from the resource display metrics. Any reflection failure is
 * only printed, which leaves the drawer with its default strip.
 */
package com.eltavel.fitup.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;

import androidx.customview.widget.ViewDragHelper;
import androidx.drawerlayout.widget.DrawerLayout;

import java.lang.reflect.Field;

/**
 * Widens the left edge strip where a swipe opens the drawer to a fraction of the screen width
 * (DrawerLayout keeps it in its left ViewDragHelper's edge size).
 */
public class DrawerLeftEdgeSize {

    public static void setLeftEdgeSize(Context context, DrawerLayout drawerLayout, float displayWidthPercentage) {
        if (drawerLayout == null) {
            return;
        }
        try {
            // The names mLeftDragger and mEdgeSize must match the private fields of the androidx
            // classes in use. If they don't, getDeclaredField throws NoSuchFieldException, which
            // the catch below absorbs.
            Field draggerField = DrawerLayout.class.getDeclaredField("mLeftDragger");
            draggerField.setAccessible(true);
            ViewDragHelper dragger = (ViewDragHelper) draggerField.get(drawerLayout);
            Field edgeSizeField = ViewDragHelper.class.getDeclaredField("mEdgeSize");
            edgeSizeField.setAccessible(true);
            int edgeSize = edgeSizeField.getInt(dragger);
            int width;
            if (context instanceof Activity) {
                Point size = new Point();
                ((Activity) context).getWindowManager().getDefaultDisplay().getSize(size);
                width = size.x;
            } else {
                width = context.getResources().getDisplayMetrics().widthPixels;
            }
            // Math.max only ever widens the strip. With a 1080 px wide screen and 0.3, the edge
            // becomes 324 px; a fraction that gives less than the current edge leaves it
            // unchanged.
            edgeSizeField.setInt(dragger, Math.max(edgeSize, (int) (width * displayWidthPercentage)));
        } catch (NoSuchFieldException | IllegalAccessException | ClassCastException e) {
            e.printStackTrace();
        }
    }
}
