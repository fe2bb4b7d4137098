/*
 * A modal confirmation dialog with a title, a body text and two buttons, built from a fixed layout
 * on top of FullDialog. The constructor inflates the layout, finds the views and marks the dialog
 * not cancelable. Callers then fill in text and click handling through the setters. Each setter
 * ignores a null string, and it replaces a button's click listener only when a non-null listener
 * is given.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.eltavel.fitup.R;

public class ConfirmDialog extends FullDialog {
    private final TextView tv_title;
    private final TextView tv_content;
    private final Button btn_cancel;
    private final Button btn_sure;
    public ConfirmDialog(Context context) {
        super(context);
        View v = LayoutInflater.from(context).inflate(R.layout.view_confirm_dialog,null);
        tv_title  = v.findViewById(R.id.tv_title);
        tv_content  = v.findViewById(R.id.tv_content);
        btn_cancel = v.findViewById(R.id.btn_cancel);
        btn_sure  = v.findViewById(R.id.btn_sure);
        setContentView(v);
        // The dialog cannot be cancelled with back or an outside touch, so closing it rests with
        // the button listeners; this class sets no click handling of its own.
        setCancelable(false);
    }

    public void setTitle(String title) {
        if(tv_title!= null && title!= null){
            tv_title.setText(title);
        }
    }


    public void setContent(String content) {
        if(tv_content != null && content != null){
            tv_content.setText(content);
        }
    }

    public void setNegativeOpt(String optStr, View.OnClickListener listener){
        if(btn_cancel !=null && optStr != null){
            btn_cancel.setText(optStr);
            // A null listener leaves any listener set earlier in place instead of clearing it.
            if(listener !=null){
                btn_cancel.setOnClickListener(listener);
            }
        }
    }

    /**
     * Like the two-argument form, plus a text color int; the color is applied only when optStr is
     * non-null.
     */
    public void setNegativeOpt(String optStr, int color, View.OnClickListener listener){
        if(btn_cancel !=null && optStr != null){
            btn_cancel.setText(optStr);
            btn_cancel.setTextColor(color);
            if(listener !=null){
                btn_cancel.setOnClickListener(listener);
            }
        }
    }

    public void setActiveOpt(String optStr, View.OnClickListener listener){
        if(btn_sure !=null && optStr != null){
            btn_sure.setText(optStr);
            if(listener !=null){
                btn_sure.setOnClickListener(listener);
            }
        }
    }

    /**
     * The color is applied only together with non-null text, so a null optStr changes nothing on
     * the button.
     */
    public void setActiveOpt(String optStr, int color, View.OnClickListener listener){
        if(btn_sure !=null && optStr != null){
            btn_sure.setText(optStr);
            btn_sure.setTextColor(color);
            if(listener !=null){
                btn_sure.setOnClickListener(listener);
            }
        }
    }
}
