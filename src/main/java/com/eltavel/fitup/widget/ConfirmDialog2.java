/*
 * A two-button confirmation dialog without a title, inflated from its own layout over FullDialog
 * and made non-cancelable in the constructor. Callers set the body text and button captions and
 * listeners afterwards. Null text leaves a view unchanged, and a null listener keeps the previous
 * one.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.eltavel.fitup.R;

public class ConfirmDialog2 extends FullDialog {
    private final TextView tv_content;
    private final Button btn_cancel;
    private final Button btn_sure;
    public ConfirmDialog2(Context context) {
        super(context);
        View v = LayoutInflater.from(context).inflate(R.layout.view_confirm_dialog2,null);
        tv_content  = v.findViewById(R.id.tv_content);
        btn_cancel = v.findViewById(R.id.btn_cancel);
        btn_sure  = v.findViewById(R.id.btn_sure);
        setContentView(v);
        setCancelable(false);
    }



    /**
     * Takes a CharSequence, so styled text with spans can be shown; a null value leaves the
     * existing text.
     */
    public void setContent(CharSequence content) {
        if(tv_content != null && content != null){
            tv_content.setText(content);
        }
    }

    public void setNegativeOpt(String optStr, View.OnClickListener listener){
        // The caption and the listener are both skipped when optStr is null.
        if(btn_cancel !=null && optStr != null){
            btn_cancel.setText(optStr);
            if(listener !=null){
                btn_cancel.setOnClickListener(listener);
            }
        }
    }



    public void setActiveOpt(String optStr, View.OnClickListener listener){
        // As the cancel setter: captions need non-null text, and a listener is attached only when
        // it is non-null.
        if(btn_sure !=null && optStr != null){
            btn_sure.setText(optStr);
            if(listener !=null){
                btn_sure.setOnClickListener(listener);
            }
        }
    }

}
