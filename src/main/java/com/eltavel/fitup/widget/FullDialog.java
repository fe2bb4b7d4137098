/*
 * Makes a dialog with no title, a transparent window background and a window as wide as the screen
 * and as high as its content.
 */
package com.eltavel.fitup.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Dialog without title or frame that spans the width of the screen; the content view gives its
 * look. Base of the app's own dialogs and used directly with an inflated view.
 */
public class FullDialog extends Dialog {

    public FullDialog(Context context) {
        super(context);
        // The title feature must be requested before any content is set, so it is done at
        // construction.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
