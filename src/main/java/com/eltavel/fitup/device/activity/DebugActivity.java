/*
 * Debug screen with buttons that turn heart-rate notifications and detailed-log notifications on
 * or off on the device, plus a button that sends an exercise-lack command. All clicks go through a
 * single onClick switch on the view id. The two notification toggles get a boolean result straight
 * from DeviceOptManager and show a toast right away. The exercise-lack command goes through
 * UkOptManager and reports through an OptListener callback. Each action shows a success or a fail
 * toast.
 */
package com.eltavel.fitup.device.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.UkOptManager;
import com.eltavel.fitup.deviceopt.listener.OptListener;
import com.wind.me.xskinloader.SkinManager;

public class DebugActivity extends BaseActivity implements View.OnClickListener {
    private final String tag = DebugActivity.class.getSimpleName();
    //心率通知开关
    private Button btn_open_hr_notify, btn_close_hr_notify;
    //详细日志通知开关
    private Button btn_open_debug_notify, btn_close_debug_notify;
    private ImageButton ib_back;
    private Button btn_exercise_lack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        initView();
        initData();
        // addListener runs after initView, because it registers on the buttons that initView looks
        // up.
        addListener();
    }

    private void initView() {
        ib_back = findViewById(R.id.ib_back);
        btn_open_hr_notify = findViewById(R.id.btn_open_hr_notify);
        btn_close_hr_notify = findViewById(R.id.btn_close_hr_notify);
        btn_open_debug_notify = findViewById(R.id.btn_open_debug_notify);
        btn_close_debug_notify = findViewById(R.id.btn_close_debug_notify);
        btn_exercise_lack = findViewById(R.id.btn_exercise_lack);

    }

    private void addListener() {
        ib_back.setOnClickListener(this);
        btn_open_hr_notify.setOnClickListener(this);
        btn_close_hr_notify.setOnClickListener(this);
        btn_open_debug_notify.setOnClickListener(this);
        btn_close_debug_notify.setOnClickListener(this);
        btn_exercise_lack.setOnClickListener(this);
    }

    private void initData() {

    }

    @Override
    public void onClick(View view) {
        // Each button id maps to one action. The paired open and close buttons call the same
        // method with true or false.
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.btn_open_hr_notify:
                setHrNotify(true);
                break;
            case R.id.btn_close_hr_notify:
                setHrNotify(false);
                break;
            case R.id.btn_open_debug_notify:
                setDebugNotify(true);
                break;
            case R.id.btn_close_debug_notify:
                setDebugNotify(false);
                break;
            case R.id.btn_exercise_lack:
                setExerciseLack();
                break;
            default:
                break;
        }
    }

    /**
     * 开启或关闭心率通知
     */
    private void setHrNotify(boolean isOpen) {
        // The toast is chosen from the boolean this call returns, so no callback is involved. A
        // false result shows the fail toast.
        if (DeviceOptManager.getInstance(this).setHrNotify(isOpen)) {
            showSuccessToast(getString(R.string.app_setting_success));
        } else {
            showInfoToast(getString(R.string.app_setting_fail));
        }
    }

    /**
     * 开启或关闭详细日志通知
     */
    private void setDebugNotify(boolean isOpen) {
        // This works the same way as setHrNotify, but for the detailed-log notification switch.
        if (DeviceOptManager.getInstance(this).setDebugNotify(isOpen)) {
            showSuccessToast(getString(R.string.app_setting_success));
        } else {
            showInfoToast(getString(R.string.app_setting_fail));
        }
    }

    private void setExerciseLack() {
        // Unlike the two toggles above, this command reports its result through onFail or
        // onSuccess, and each callback shows its own toast.
        UkOptManager.getInstance(this).setExerciseLack(new OptListener() {
            @Override
            public void onFail() {
                showInfoToast(getString(R.string.app_setting_fail));
            }

            @Override
            public void onSuccess() {
                showSuccessToast(getString(R.string.app_setting_success));
            }
        });
    }

}
