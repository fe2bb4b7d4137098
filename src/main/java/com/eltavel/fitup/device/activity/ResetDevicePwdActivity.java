/*
 * Changes the four-character password of the connected device. Each of three text fields shows a
 * clear button while it holds text. The confirm button runs a chain of checks that stops at the
 * first failure with a toast, ending with a comparison of the old entry against the password kept
 * in SpUtil. When every check passes, resetPwd sends the new password through DeviceOptManager.
 * Only on a success status does it store the password locally and close the screen.
 */
package com.eltavel.fitup.device.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.PwdListener;
import com.eltavel.fitup.deviceopt.model.PwdInfo;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.SpUtil;
import com.evmero.protocol.model.enums.EPwdStatus;
import com.wind.me.xskinloader.SkinManager;

public class ResetDevicePwdActivity extends BaseActivity implements View.OnClickListener {
    private final String tag = "ResetDevicePwdActivity";
    private ImageButton ib_back,ib_old_pwd_clear,ib_confirm_pwd_clear,ib_new_pwd_clear;
    private EditText et_old_pwd,et_new_pwd,et_confirm_pwd;
    private Button btn_sure;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_device_pwd);
        SkinManager.get().setWindowStatusBarColor(ResetDevicePwdActivity.this.getWindow(),R.color.nor_cl_normal_status_bar);
        initView();
        initData();
        addListener();
    }

    private void initView() {
        ib_back = (ImageButton)findViewById(R.id.ib_back);

        et_old_pwd = (EditText)findViewById(R.id.et_old_pwd);
        ib_old_pwd_clear = (ImageButton)findViewById(R.id.ib_old_pwd_clear);

        et_new_pwd = (EditText)findViewById(R.id.et_new_pwd);
        ib_new_pwd_clear = (ImageButton)findViewById(R.id.ib_new_pwd_clear);

        et_confirm_pwd = (EditText)findViewById(R.id.et_confirm_pwd);
        ib_confirm_pwd_clear = (ImageButton)findViewById(R.id.ib_confirm_pwd_clear);

        btn_sure = (Button)findViewById(R.id.btn_sure);
    }

    private void initData() {

    }

    private void addListener() {
        ib_back.setOnClickListener(this);
        et_old_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The clear button turns INVISIBLE rather than GONE, so it keeps its space in the
                // layout whether or not the field holds text. The other two fields below follow
                // the same rule.
                if (!charSequence.toString().isEmpty()){
                    ib_old_pwd_clear.setVisibility(View.VISIBLE);
                }else
                    ib_old_pwd_clear.setVisibility(View.INVISIBLE);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        et_new_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!charSequence.toString().isEmpty()){
                    ib_new_pwd_clear.setVisibility(View.VISIBLE);
                }else
                    ib_new_pwd_clear.setVisibility(View.INVISIBLE);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        et_confirm_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!charSequence.toString().isEmpty()){
                    ib_confirm_pwd_clear.setVisibility(View.VISIBLE);
                }else
                    ib_confirm_pwd_clear.setVisibility(View.INVISIBLE);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        ib_old_pwd_clear.setOnClickListener(this);
        ib_new_pwd_clear.setOnClickListener(this);
        ib_confirm_pwd_clear.setOnClickListener(this);
        btn_sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each clear button empties its own field, which triggers onTextChanged and hides that
        // button again.
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.ib_old_pwd_clear:
                et_old_pwd.setText("");
                break;
            case R.id.ib_new_pwd_clear:
                et_new_pwd.setText("");
                break;
            case R.id.ib_confirm_pwd_clear:
                et_confirm_pwd.setText("");
                break;
            case R.id.btn_sure:
                // Inputs are trimmed before checking, so surrounding spaces neither count toward
                // the length of four nor reach the device. An empty field gets its own message
                // before the length check.
                String oldPwd = et_old_pwd.getText().toString().trim();
                if (oldPwd.isEmpty()) {
                    showInfoToast(getResources().getString(R.string.app_input_old_pwd));
                    return;
                }
                if (oldPwd.length() != 4){
                    showInfoToast(getResources().getString(R.string.app_input_4_old_pwd));
                    return;
                }
                String newPwd = et_new_pwd.getText().toString().trim();
                if (newPwd.isEmpty()) {
                    showInfoToast(getResources().getString(R.string.app_input_new_pwd));
                    return;
                }
                if (newPwd.length() != 4){
                    showInfoToast(getResources().getString(R.string.app_input_4_new_pwd));
                    return;
                }
                String confimPwd = et_confirm_pwd.getText().toString().trim();
                if (confimPwd.isEmpty()) {
                    showInfoToast(getResources().getString(R.string.app_input_confirm_pwd));
                    return;
                }
                if (confimPwd.length() != 4){
                    showInfoToast(getResources().getString(R.string.app_input_4_confirm_pwd));
                    return;
                }
                // New and confirm entries are compared only after both pass the length check, so a
                // mismatch message always concerns two four-character entries.
                if (!newPwd.equals(confimPwd)){
                    showInfoToast(getResources().getString(R.string.app_confirm_pwd_error));
                    return;
                }
                Logger.i(ResetDevicePwdActivity.this,tag,"checking old pwd");
                // The old password is checked against the copy saved locally by saveDevicePwd, not
                // against the device. This check runs last, after all format checks.
                if (!oldPwd.equals(SpUtil.getDevicePwd(getApplicationContext()))){
                    showInfoToast(getResources().getString(R.string.app_old_pwd_not_same));
                    return;
                }
                resetPwd(newPwd);
                break;
            default:
                break;
        }
    }

    /**
     * The device object is fetched again at confirm time, so a device that is missing or
     * disconnected then gets the unconnected toast.
     */
    private void resetPwd(String newPwd) {
        Devices devices = ((MyApplication)getApplication()).getMyDevices();
        if (devices != null){
            if (devices.isConnect()){
                DeviceOptManager.getInstance(getApplicationContext()).resetPwd(newPwd, new PwdListener() {
                    @Override
                    public void onPwd(PwdInfo pwdInfo) {
                        // Any other status is ignored, which leaves the screen open with no
                        // message. The local copy changes only after the device reports success,
                        // so the next old-password check matches the device.
                        if (pwdInfo.getmStatus() == EPwdStatus.SETTING_SUCCESS){
                            showSuccessToast(getString(R.string.app_setting_success));
                            SpUtil.saveDevicePwd(getApplicationContext(),newPwd);
                            finish();
                        }
                    }
                });
            }
            else
                showInfoToast(getString(R.string.app_device_unconnect));
        }
        else
            showInfoToast(getString(R.string.app_device_unconnect));
    }
}
