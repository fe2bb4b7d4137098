/*
 * Confirms a password reset and closes itself after a three-second countdown, or opens
 * LoginActivity when its button is tapped. onCreate binds the views, starts the timer and
 * registers the clicks. onDestroy cancels the timer so it cannot tick or finish after the screen
 * is gone.
 */
package com.eltavel.fitup.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.wind.me.xskinloader.SkinManager;

/**
 * 重置密码成功页面
 */

public class ResetPwdSuccessActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton ib_back;
    private TextView tv_auto_go;
    private Button btn_go_login;
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pwd_success);
        SkinManager.get().setWindowStatusBarColor(this.getWindow(), R.color.nor_cl_normal_status_bar);
        initView();
        initData();
        addListener();
    }

    private void initView() {
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        tv_auto_go = (TextView) findViewById(R.id.tv_auto_go);
        btn_go_login = (Button) findViewById(R.id.btn_go_login);
    }

    private void initData() {
        // 3000 ms total with 1000 ms ticks. The text shows whole seconds by integer division, so
        // 2900 ms shows 2. onFinish forces 0 and finishes, revealing whatever activity lies
        // beneath.
        timer = new CountDownTimer(3000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tv_auto_go.setText(getString(R.string.app_auto_go1) +
                        millisUntilFinished / 1000 + getString(R.string.app_auto_go2));
            }

            @Override
            public void onFinish() {
                tv_auto_go.setText(getString(R.string.app_auto_go1) +
                        "0" + getString(R.string.app_auto_go2));
                finish();
            }
        };
        timer.start();
    }

    private void addListener() {
        ib_back.setOnClickListener(this);
        btn_go_login.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.btn_go_login:
                Intent intent = new Intent();
                intent.setClass(this, LoginActivity.class);
                // This screen is finished before LoginActivity starts, so Back from login does not
                // return here.
                finish();
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            // Cancelling also stops onFinish from calling finish() again after the user has
            // already left through a button.
            timer.cancel();
        }
    }
}
