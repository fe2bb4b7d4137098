/*
 * Non-cancelable dialog built from view_tip_dialog, with a content text, one action button and a
 * title that starts hidden. The views are looked up once in the constructor, and the setters
 * change them afterwards, ignoring null arguments.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.eltavel.fitup.R;

public class TipDialog extends FullDialog {

    private final Button btn_sure;
    private final TextView tv_tip;
    private final TextView tv_title;

    public TipDialog(Context context) {
        super(context);
        View v = LayoutInflater.from(context).inflate(R.layout.view_tip_dialog, null);
        tv_tip = v.findViewById(R.id.tv_content);
        btn_sure = v.findViewById(R.id.btn_sure);
        tv_title = v.findViewById(R.id.tv_title);
        setContentView(v);
        // Back presses and outside touches therefore do not close the dialog.
        setCancelable(false);
        setTitleViewIsShow(false);
    }

    public void setContent(String content) {
        if (tv_tip != null && content != null) {
            tv_tip.setText(content);
        }
    }

    /**
     * A null label leaves both label and listener unchanged; a null listener keeps the previous
     * one.
     */
    public void setOpt(String optStr, View.OnClickListener clickListener) {
        if (btn_sure != null && optStr != null) {
            btn_sure.setText(optStr);
            if (clickListener != null) {
                btn_sure.setOnClickListener(clickListener);
            }
        }
    }

    /**
     * GONE rather than INVISIBLE, so the hidden title takes no layout space.
     */
    public void setTitleViewIsShow(boolean isShow) {
        if (isShow) {
            tv_title.setVisibility(View.VISIBLE);
        } else {
            tv_title.setVisibility(View.GONE);
        }
    }
}
