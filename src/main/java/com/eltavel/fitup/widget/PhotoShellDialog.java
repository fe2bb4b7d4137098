/*
 * Builds a photo-choice dialog from view_photo_shell offering take photo, choose photo and cancel,
 * each reported through PhotoShellListener. Every button handler dismisses the dialog before
 * calling the listener. The listener is null-checked at click time, so setListener can be called
 * after construction or not at all.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.eltavel.fitup.R;

/**
 * 拍照选择弹窗
 */
public class PhotoShellDialog extends FullDialog2 {
    public interface PhotoShellListener {
        void onTakePhoto(); //拍照

        void onChoosePhoto(); // 选择图片

        void onCancel(); // 取消
    }

    private PhotoShellListener listener;

    public void setListener(PhotoShellListener listener) {
        this.listener = listener;
    }

    public PhotoShellDialog(Context context) {
        super(context);
        // Inflated with a null parent, so the layout_ attributes on the layout's root are not
        // applied by the inflater.
        View view = LayoutInflater.from(context).inflate(R.layout.view_photo_shell, null);
        View view_photo = view.findViewById(R.id.view_photo);
        TextView tv_take_photo = (TextView) view.findViewById(R.id.tv_take_photo);
        TextView tv_choose_photo = (TextView) view.findViewById(R.id.tv_choose_photo);
        Button btn_photo_cancel = (Button) view.findViewById(R.id.btn_photo_cancel);
        // A click on view_photo only dismisses; unlike the cancel button, it sends no onCancel.
        view_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tv_take_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null)
                    listener.onTakePhoto();
            }
        });
        tv_choose_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null)
                    listener.onChoosePhoto();
            }
        });

        btn_photo_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        setContentView(view);
    }
}
