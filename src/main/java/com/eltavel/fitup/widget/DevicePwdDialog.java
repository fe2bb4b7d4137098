/*
 * Full-screen dialog that asks for a device password, with an input field, a clear button and
 * cancel and confirm buttons from one inflated layout. Both buttons only pass the result to the
 * DevicePwdCallBack set through setListener, so that listener decides when the dialog closes. With
 * no listener set, the buttons do nothing. Back presses and outside touches are turned off, so the
 * buttons are the only way out.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.eltavel.fitup.R;

public class DevicePwdDialog extends FullDialog {
    private final EditText et_device_pwd;
    private final ImageButton ib_clear;
    private DevicePwdCallBack listener;

    public DevicePwdDialog(Context context, int themeResId) {
        super(context);
        View  view =   LayoutInflater.from(context).inflate(R.layout.view_input_device_pwd,null);
        TextView tvNotice = view .findViewById(R.id.tv_notice);
        et_device_pwd = view .findViewById(R.id.et_device_pwd);
        ib_clear = view .findViewById(R.id.ib_clean);
        Button btnCancel = view .findViewById(R.id.btn_cancel);
        Button btnSure  = view .findViewById(R.id.btn_sure);
        et_device_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button follows the field. It is visible while there is text and
                // INVISIBLE, still taking its space, once the field is empty.
                if (!s.toString().isEmpty()){
                    ib_clear.setVisibility(View.VISIBLE);
                }else {
                    ib_clear.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        ib_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the field also fires onTextChanged above, which hides this button
                // again.
                et_device_pwd.setText("");
            }
        });

        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The raw text is passed on and may be empty; nothing here checks its length or
                // content.
                String pwd = et_device_pwd.getText().toString();
                if (listener != null){
                    listener.onSure(pwd);
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null){
                    listener.onCancel();
                }
            }
        });
        setContentView(view);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    public void show() {
        super.show();
        // Clears any password left from an earlier showing, so each show starts with an empty
        // field.
        et_device_pwd.setText("");

    }

    /**
     * onSure gets the entered text when confirm is tapped; onCancel runs when cancel is tapped.
     */
    public interface DevicePwdCallBack{
        void onSure(String pwd);
        void onCancel();
    }


    public DevicePwdCallBack getListener() {
        return listener;
    }

    public void setListener(DevicePwdCallBack listener) {
        this.listener = listener;
    }
}
