/*
 * Shows one line of text with an optional arrow image beside it, inflated from a layout into this
 * LinearLayout. XML attributes set the starting text, hint and arrow visibility once, in the
 * constructor. After that, the public methods work directly on the inner TextView and ImageView.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltavel.fitup.R;

public class DetailWithArrowTextView extends LinearLayout {

    private TextView detailTv;
    private ImageView arrowImg;

    public DetailWithArrowTextView(Context context) {
        this(context, null);
    }

    public DetailWithArrowTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailWithArrowTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Reads the detail text, the grayDetail hint and the showArrow flag. showArrow defaults to
        // true, so the arrow shows unless the layout turns it off.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DetailWithArrowTextView, defStyleAttr, 0);
        String detail = typedArray.getString(R.styleable.DetailWithArrowTextView_detail);
        String grayDetail = typedArray.getString(R.styleable.DetailWithArrowTextView_grayDetail);
        boolean showArrow = typedArray.getBoolean(R.styleable.DetailWithArrowTextView_showArrow, true);
        typedArray.recycle();
        // The inner views exist only after this inflate call, so the lookups below must come after
        // it.
        inflate(context, R.layout.widget_detail_text_view_with_arrow, this);
        detailTv = findViewById(R.id.tv_detail);
        arrowImg = findViewById(R.id.img_arrow);
        // Null or empty attribute strings are skipped, which leaves the inflated layout's own text
        // in place.
        if (!TextUtils.isEmpty(detail)) {
            detailTv.setText(detail);
        }
        if (!TextUtils.isEmpty(grayDetail)) {
            detailTv.setHint(grayDetail);
        }
        if (!showArrow) {
            arrowImg.setVisibility(View.GONE);
        }

    }

    public void setText(String detail){
        detailTv.setText(detail);
    }
    public void setHint(String hint){
        detailTv.setHint(hint);
    }

    /**
     * Returns the typed text only, so a field showing just its hint gives an empty string.
     */
    public String getText(){
        return detailTv.getText().toString();
    }

    public void setArrowVisibility(int visibility) {
        arrowImg.setVisibility(visibility);
    }
}
