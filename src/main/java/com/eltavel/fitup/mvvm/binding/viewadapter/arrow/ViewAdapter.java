/*
 * Binding adapter that maps the layout attribute text onto DetailWithArrowTextView.setText,
 * passing the string through unchanged.
 */
package com.eltavel.fitup.mvvm.binding.viewadapter.arrow;

import androidx.databinding.BindingAdapter;

import com.eltavel.fitup.widget.DetailWithArrowTextView;

public class ViewAdapter {
    @BindingAdapter("text")
    public static void setText(DetailWithArrowTextView detailWithArrowTextView, String text) {
        detailWithArrowTextView.setText(text);
    }
}
