/*
 * Non-cancelable dialog built from view_tip_dialog2, with a title, a content text and one action
 * button. The two-argument setOpt only changes the button. The three-argument form also shows the
 * title when it is given text and hides it otherwise, so each call decides the title's visibility
 * afresh.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.eltavel.fitup.R;

public class TipDialog2 extends FullDialog {
    private final Button btn_sure;
    private final TextView tv_tip;
    private TextView tv_title;

    public TipDialog2(Context context) {
        super(context);
        View v = LayoutInflater.from(context).inflate(R.layout.view_tip_dialog2, null);
        tv_tip = v.findViewById(R.id.tv_content);
        tv_title = v.findViewById(R.id.tv_title);
        btn_sure = v.findViewById(R.id.btn_sure);
        setContentView(v);
        setCancelable(false);
    }


    /**
     * A null content keeps the text from the layout.
     */
    public void setContent(String content) {
        if (tv_tip != null && content != null) {
            tv_tip.setText(content);
        }
    }

    public void setOpt(String optStr, View.OnClickListener clickListener) {
        if (btn_sure != null && optStr != null) {
            btn_sure.setText(optStr);
            if (clickListener != null) {
                btn_sure.setOnClickListener(clickListener);
            }
        }
    }

    public void setOpt(String optStr, String titleStr, View.OnClickListener clickListener) {
        // TextUtils.isEmpty is true for both null and "", so either value hides the title with
        // GONE.
        if (TextUtils.isEmpty(titleStr) || tv_title == null) {
            tv_title.setVisibility(View.GONE);
        } else {
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(titleStr);
        }

        // This matches the two-argument setOpt: a null label skips the label and the listener
        // alike.
        if (btn_sure != null && optStr != null) {
            btn_sure.setText(optStr);
            if (clickListener != null) {
                btn_sure.setOnClickListener(clickListener);
            }
        }
    }

}
