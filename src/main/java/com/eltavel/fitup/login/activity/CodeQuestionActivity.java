/*
 * Screen with tips for when a verification code does not arrive. It reads the boolean "flag" extra
 * to choose the phone or the email text, sets the skinned status bar colour, and closes when the
 * back button is tapped.
 */
package com.eltavel.fitup.login.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.wind.me.xskinloader.SkinManager;

/**
 * 收不到验证码页面: tips for a verification code that did not arrive. The "flag" extra says how the
 * code was sent (true 手机号, false 邮箱), as on the register and reset-password screens.
 */
public class CodeQuestionActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton ib_back;
    private TextView tv_code_question;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code_question);
        // Applied after setContentView so that the window and its decor already exist.
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        tv_code_question = (TextView) findViewById(R.id.tv_code_question);
        // If the extra is missing the default is true, so a caller that passes no flag gets the
        // phone-number tips.
        boolean flag = getIntent().getBooleanExtra("flag", true);
        tv_code_question.setText(flag ? R.string.app_code_question_phone : R.string.app_code_question_email);
        ib_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The back button is the only view given this listener, so any other id is ignored.
        if (v.getId() == R.id.ib_back) {
            finish();
        }
    }
}
