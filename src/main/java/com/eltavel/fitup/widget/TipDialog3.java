/*
 * Non-cancelable dialog built from view_tip_dialog3. Its title, content and single button are each
 * set through a separate setter, and each setter ignores null.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.eltavel.fitup.R;

public class TipDialog3 extends FullDialog {
    private final Button btn_sure;
    private final TextView tv_tip;
    private final TextView tv_title;

    public TipDialog3(Context context) {
        super(context);
        View v = LayoutInflater.from(context).inflate(R.layout.view_tip_dialog3, null);
        tv_title = v.findViewById(R.id.tv_title);
        tv_tip = v.findViewById(R.id.tv_content);
        btn_sure = v.findViewById(R.id.btn_sure);
        setContentView(v);
        setCancelable(false);
    }


    /**
     * This overloads Dialog.setTitle(CharSequence). A String argument selects this version, which
     * writes the layout's title view instead of the window title, and a null title keeps the
     * current text.
     */
    public void setTitle(String title) {
        if (tv_title != null && title != null) {
            tv_title.setText(title);
        }
    }

    public void setContent(String content) {
        if (tv_tip != null && content != null) {
            tv_tip.setText(content);
        }
    }

    /**
     * A null label leaves both label and listener unchanged.
     */
    public void setOpt(String optStr, View.OnClickListener clickListener) {
        if (btn_sure != null && optStr != null) {
            btn_sure.setText(optStr);
            if (clickListener != null) {
                btn_sure.setOnClickListener(clickListener);
            }
        }
    }
}
