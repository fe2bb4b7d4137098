/*
 * Shows or hides the soft keyboard, aiming at the activity's focused view when there is one.
 * Showing falls back to toggling the keyboard when no focused view is available; hiding needs an
 * Activity and otherwise does nothing.
 */
package com.eltavel.fitup.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows or hides the soft keyboard for the activity's focused view.
 */
public class InputMethodUtils {

    public static void showInputMethod(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        // A non-Activity context has no focus to ask for, so it takes the toggle path.
        View focus = context instanceof Activity ? ((Activity) context).getCurrentFocus() : null;
        if (focus != null) {
            imm.showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT);
        } else {
            // toggleSoftInput flips the current state, so calling it while the keyboard is already
            // up hides it.
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        }
    }

    public static void hideInputMethod(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null || !(context instanceof Activity)) {
            return;
        }
        View focus = ((Activity) context).getCurrentFocus();
        // Every view of a window carries the same window token, so the decor view serves when
        // nothing has focus.
        View target = focus != null ? focus : ((Activity) context).getWindow().getDecorView();
        imm.hideSoftInputFromWindow(target.getWindowToken(), 0);
    }
}
