/*
 * Checks a touch against the focused text field. When a press lands outside it, the soft keyboard
 * is hidden and the field loses focus; anything other than a press in an Activity whose focus is
 * an EditText is ignored.
 */
package com.eltavel.fitup.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Hides the soft keyboard when the user touches outside the focused text field.
 */
public class FocusUtils {

    public static void hideKeyboardByNoCurrentFocus(Context context, MotionEvent ev) {
        // Only the initial press counts, so a drag that starts in the field and moves out doesn't
        // hide the keyboard.
        if (ev == null || ev.getAction() != MotionEvent.ACTION_DOWN || !(context instanceof Activity)) {
            return;
        }
        View focus = ((Activity) context).getCurrentFocus();
        if (!(focus instanceof EditText)) {
            return;
        }
        Rect rect = new Rect();
        focus.getGlobalVisibleRect(rect);
        // Compares the raw touch position with the rectangle that getGlobalVisibleRect reports for
        // the field.
        if (!rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
            // Clearing focus as well means a later press outside no longer finds the field
            // focused.
            focus.clearFocus();
        }
    }
}
