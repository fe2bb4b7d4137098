/*
 * Makes a dialog with no title, a transparent window background and a window that fills the
 * screen, with its content placed at the bottom.
 */
package com.eltavel.fitup.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Dialog without title or frame that fills the whole screen (its content usually has a shaded
 * area that closes it and a panel at the bottom).
 */
public class FullDialog2 extends Dialog {

    public FullDialog2(Context context) {
        super(context);
        // Requested at construction, because the window takes features only before any content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setGravity(Gravity.BOTTOM);
        }
    }
}
