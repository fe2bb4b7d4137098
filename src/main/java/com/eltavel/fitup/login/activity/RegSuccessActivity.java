/*
 * Shows a registration-success screen that passes the new account on to the next step. onCreate
 * reads account, userID and password from the launching Intent, binds the views and starts a
 * three-second CountDownTimer. When the timer finishes, the screen closes and opens
 * RegUserInfoActivity with all three values. The login button instead closes the screen and opens
 * LoginActivity with only the account. onDestroy cancels the timer, so leaving early stops the
 * automatic hand-off.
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

public class RegSuccessActivity extends BaseActivity implements View.OnClickListener{

    private ImageButton ib_back;

    private TextView tv_auto_go;

    private Button btn_go_login;

    /**
     * Filled by getData, like userID and password; it stays null if the Intent lacks the extra and
     * is then forwarded as null.
     */
    private String account;

    private String userID;

    private String password;

    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reg_success);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        getData();
        initView();
        initData();
        addListener();
    }

    private void getData () {
        Intent intent = getIntent();
        if (intent != null) {
            account = intent.getStringExtra("account");
            userID = intent.getStringExtra("userID");
            password = intent.getStringExtra("password");
        }
    }

    private void initView() {
        ib_back = findViewById(R.id.ib_back);
        tv_auto_go = findViewById(R.id.tv_auto_go);
        btn_go_login = findViewById(R.id.btn_go_login);
    }

    private void initData() {
        // 3000 ms total with 1000 ms ticks, so onFinish runs once, about three seconds after
        // onCreate, unless the timer is cancelled first.
        timer = new CountDownTimer(3000, 1000) {
            public void onTick(long millisUntilFinished) {
            }
            public void onFinish() {
                Intent intent = new Intent();
                intent.setClass(RegSuccessActivity.this, RegUserInfoActivity.class);
                intent.putExtra("account", account);
                intent.putExtra("password", password);
                intent.putExtra("userID", userID);
                // Calling finish before startActivity removes this screen from the back stack, so
                // Back from the next screen does not return here.
                finish();
                startActivity(intent);
            }
        }.start();
    }

    private void addListener() {
        ib_back.setOnClickListener(this);
        btn_go_login.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back :
                finish();
                break;
            case R.id.btn_go_login :
                Intent intent = new Intent();
                intent.setClass(this, LoginActivity.class);
                intent.putExtra("account", account);
                finish();
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is created in initData during onCreate, and the null check covers a destroy
        // that happens before it exists.
        if (timer != null) {
            timer.cancel();
        }
    }
}
