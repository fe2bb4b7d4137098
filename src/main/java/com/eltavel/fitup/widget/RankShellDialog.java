/*
 * Builds a dialog from view_rank_shell with a status line, an action text and a cancel button, all
 * of which close it on tap. The action text and the button also call onOpt or onCancel on an
 * optional listener; setStatus can change both texts after construction.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.eltavel.fitup.R;

public class RankShellDialog extends FullDialog2 {

    private TextView tv_status, tv_opt;
    /**
     * May stay null; each click handler checks it before calling.
     */
    private RankShellListener listener;

    public void setListener(RankShellListener listener) {
        this.listener = listener;
    }

    public RankShellDialog(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.view_rank_shell, null);
        View viewPhoto = view.findViewById(R.id.view_photo);
        tv_status = view.findViewById(R.id.tv_status);
        tv_opt = view.findViewById(R.id.tv_opt);
        Button button = view.findViewById(R.id.btn_cancel);
        // The photo area only dismisses and never notifies the listener.
        viewPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        tv_opt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissal happens before the callback, so the listener runs with the dialog
                // already closing.
                dismiss();
                if (listener != null) {
                    listener.onOpt();
                }
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        setContentView(view);
    }

    public void setStatus(String status, String opt) {
        // A null argument leaves that view's current text unchanged, so one text can be updated
        // alone.
        if (tv_status != null && status != null) {
            tv_status.setText(status);
        }
        if (tv_opt != null && opt != null) {
            tv_opt.setText(opt);
        }
    }

    public interface RankShellListener {
        void onOpt();
        void onCancel();
    }
}
