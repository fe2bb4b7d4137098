/*
 * Builds its two children in code: a back-arrow ImageButton pinned to the start edge and a centred
 * 17 sp TextView, both as tall as the bar. The title text is copied once from the hosting Activity
 * at construction, and callers connect the back button through setLeftBtnClickListener.
 */
package com.eltavel.fitup.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Title bar of the reminder screens: a back button at the left and, in the middle, the title of
 * the screen it stands in.
 */
public class TitleBar extends RelativeLayout {

    private final ImageButton leftButton;
    private final TextView title;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        leftButton = new ImageButton(context);
        leftButton.setImageResource(androidx.appcompat.R.drawable.abc_ic_ab_back_material);
        // A null background removes the button's default frame, so only the arrow shows.
        leftButton.setBackground(null);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(ALIGN_PARENT_START);
        addView(leftButton, lp);
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        // The title is set only when the context is an Activity; any other context leaves it
        // empty. Because the text is copied once here, later changes to the Activity title are not
        // followed.
        if (context instanceof Activity) {
            title.setText(((Activity) context).getTitle());
        }
        LayoutParams tp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        tp.addRule(CENTER_IN_PARENT);
        addView(title, tp);
    }

    public void setLeftBtnClickListener(View.OnClickListener listener) {
        leftButton.setOnClickListener(listener);
    }
}
