/*
 * Lets the user reset a password using an account, a verification code and a new password.
 * onCreate reads the phone-or-email mode from the launching intent, shapes the account field for
 * that mode, pings the server through keepAlive and wires the listeners. Text watchers keep the
 * clear buttons and the submit button's enabled state in step with the three fields. The send
 * button posts a code request and, on success, runs a 60-second resend countdown. Submission
 * validates the fields, picks and persists a server base URL from the account type, then calls the
 * reset endpoint and opens the success screen when the result code is 0.
 */
package com.eltavel.fitup.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.BaseResultBean;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.login.model.SendVerCodeBean;
import com.eltavel.fitup.network.FitupHttpUtil;
import com.eltavel.fitup.network.HttpCallBack;
import com.eltavel.fitup.utils.AppInfoUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.RegexValidateUtil;
import com.eltavel.fitup.utils.ScreenUtil;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.utils.Utils;
import com.eltavel.fitup.widget.TipDialog;
import com.eltavel.fitup.widget.TipDialog2;
import com.wind.me.xskinloader.SkinManager;

/**
 * 重置密码页面
 */

public class ResetPwdActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Log tag passed to Logger for every message written by this screen.
     */
    private final String tag = "ResetPwdActivity";
    private ImageButton ib_back;
    private EditText et_account;
    private ImageButton ib_account_clear;
    private EditText et_ver_code;
    private ImageButton ib_ver_code_clear;
    private Button btn_send_ver_code;
    private EditText et_pwd;
    private ImageButton ib_pwd_clear;
    private Button btn_submit;
    private RelativeLayout rl_not_get_code;
    private TextView tv_not_get_code;
    /**
     * Both dialogs are created lazily on first use and reused afterwards: tipDialog in
     * showInfoDialog, verTipDialog in showTipDialog.
     */
    private TipDialog2 tipDialog;
    private TipDialog verTipDialog;
    /**
     * Resend countdown, replaced on each successful code send and cancelled in onDestroy so its
     * ticks stop touching the button once the screen is gone.
     */
    private CountDownTimer timer;
    private boolean flag = true; //false 表示邮箱注册, true手机注册
    /**
     * Underline drawn under tv_not_get_code; onWindowFocusChanged resizes it.
     */
    private View view_get_code;
    /**
     * Submission is triggered by a click on this view; onClick handles view_btn, while btn_submit
     * only has its enabled state toggled by the watchers.
     */
    private View view_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pwd);
        SkinManager.get().setWindowStatusBarColor(this.getWindow(), R.color.nor_cl_normal_status_bar);
        // Order matters: getData must set flag before initData reads it, and initView must bind
        // the views before initData and addListener use them.
        getData();
        initView();
        initData();
        addListener();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The measured width is only known after layout, so it is read on focus change rather than
        // in onCreate. The underline takes the text's width and a height of 0.7dp converted to
        // pixels.
        int width = tv_not_get_code.getMeasuredWidth();
        Logger.i(this, tag, "width=" + width);
        int height = ScreenUtil.dip2px(getApplicationContext(), 0.7f);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view_get_code.getLayoutParams();
        lp.width = width;
        lp.height = height;
        view_get_code.setLayoutParams(lp);
    }

    private void getData() {
        Intent intent = getIntent();
        if (intent != null) {
            // Default true keeps phone mode when the intent is null or has no "flag" extra.
            flag = intent.getBooleanExtra("flag", true);
        }
    }

    private void initView() {
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        et_account = (EditText) findViewById(R.id.et_account);
        ib_account_clear = (ImageButton) findViewById(R.id.ib_account_clear);
        et_ver_code = (EditText) findViewById(R.id.et_ver_code);
        ib_ver_code_clear = (ImageButton) findViewById(R.id.ib_ver_code_clear);
        btn_send_ver_code = (Button) findViewById(R.id.btn_send_ver_code);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        ib_pwd_clear = (ImageButton) findViewById(R.id.ib_pwd_clear);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        rl_not_get_code = (RelativeLayout) findViewById(R.id.rl_not_get_code);
        tv_not_get_code = (TextView) findViewById(R.id.tv_not_get_code);
        view_get_code = findViewById(R.id.view_get_code);
        view_btn = findViewById(R.id.view_btn);
    }

    private void initData() {
        // Phone mode gets a numeric keyboard and at most 16 characters; email mode gets an email
        // keyboard and at most 64.
        if (flag) {
            et_account.setHint(getString(R.string.app_account));
            et_account.setInputType(InputType.TYPE_CLASS_NUMBER);
            et_account.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        } else {
            et_account.setHint(getString(R.string.app_email));
            et_account.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            et_account.setFilters(new InputFilter[]{new InputFilter.LengthFilter(64)});
        }
        // The keepAlive result is only logged and does not block the form.
        keepAlive();
    }

    private void addListener() {
        ib_back.setOnClickListener(this);
        et_account.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The send button is enabled whenever the account field is non-empty, whether or
                // not it is a valid phone or email; validity is checked on click.
                String account = s.toString();
                if (!account.isEmpty()) {
                    ib_account_clear.setVisibility(View.VISIBLE);
                    btn_send_ver_code.setEnabled(true);
                } else {
                    ib_account_clear.setVisibility(View.INVISIBLE);
                    btn_send_ver_code.setEnabled(false);
                }
                // Submit is enabled only when all three fields are non-empty. Each of the three
                // watchers repeats this test, so whichever field changed last decides the state.
                if (!TextUtils.isEmpty(account)
                        && !TextUtils.isEmpty(et_ver_code.getText().toString())
                        && !TextUtils.isEmpty(et_pwd.getText().toString())) {
                    btn_submit.setEnabled(true);
                } else {
                    btn_submit.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        et_account.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // The clear button shows only while the field is focused and non-empty; losing
                // focus hides it and closes the soft keyboard.
                if (hasFocus) {
                    if (!TextUtils.isEmpty(et_account.getText().toString())) {
                        ib_account_clear.setVisibility(View.VISIBLE);
                    }
                } else {
                    ib_account_clear.setVisibility(View.INVISIBLE);
                    //隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }
        });

        //自动弹出键盘
        et_account.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 500 ms after addListener, giving the account field focus and opening the
                // keyboard once the screen has been laid out; flags 0 means no extra show options.
                et_account.requestFocus();
                //获取系统输入法管理类的实例
                InputMethodManager inputManager =
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                //第二个参数是可选标志
                if (inputManager != null) {
                    inputManager.showSoftInput(et_account, 0);
                }
            }
        }, 500);

        et_ver_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the clear button and the submit state change here; the code's length is
                // checked at submission.
                String verifyCode = s.toString();
                if (!verifyCode.isEmpty()) {
                    ib_ver_code_clear.setVisibility(View.VISIBLE);
                } else {
                    ib_ver_code_clear.setVisibility(View.INVISIBLE);
                }
                if (!TextUtils.isEmpty(verifyCode)
                        && !TextUtils.isEmpty(et_account.getText().toString())
                        && !TextUtils.isEmpty(et_pwd.getText().toString())) {
                    btn_submit.setEnabled(true);
                } else {
                    btn_submit.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        et_ver_code.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    if (!TextUtils.isEmpty(et_ver_code.getText().toString())) {
                        ib_ver_code_clear.setVisibility(View.VISIBLE);
                    }
                } else {
                    ib_ver_code_clear.setVisibility(View.INVISIBLE);
                    //隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }
        });

        et_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same pattern as the other fields: the clear button follows emptiness, and submit
                // needs all three fields filled.
                String pwd = s.toString();
                if (!pwd.isEmpty()) {
                    ib_pwd_clear.setVisibility(View.VISIBLE);
                } else {
                    ib_pwd_clear.setVisibility(View.INVISIBLE);
                }
                if (!TextUtils.isEmpty(pwd)
                        && !TextUtils.isEmpty(et_ver_code.getText().toString())
                        && !TextUtils.isEmpty(et_account.getText().toString())) {
                    btn_submit.setEnabled(true);
                } else {
                    btn_submit.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        et_pwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    if (!TextUtils.isEmpty(et_pwd.getText().toString())) {
                        ib_pwd_clear.setVisibility(View.VISIBLE);
                    }
                } else {
                    ib_pwd_clear.setVisibility(View.INVISIBLE);
                    //隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }
        });

        // The clear buttons, the send button, the not-get-code row and the submit view all route
        // through onClick below.
        ib_account_clear.setOnClickListener(this);
        ib_ver_code_clear.setOnClickListener(this);
        ib_pwd_clear.setOnClickListener(this);
        btn_send_ver_code.setOnClickListener(this);
        rl_not_get_code.setOnClickListener(this);
        view_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.rl_not_get_code:
                // The current mode is passed on so the help screen receives the same
                // phone-or-email flag.
                Intent intent = new Intent(this, CodeQuestionActivity.class);
                intent.putExtra("flag", flag);
                startActivity(intent);
                break;
            case R.id.ib_account_clear:
                // setText("") fires the account watcher, which hides the clear button and disables
                // both the send and submit buttons.
                et_account.setText("");
                break;
            case R.id.ib_ver_code_clear:
                et_ver_code.setText("");
                break;
            case R.id.ib_pwd_clear:
                et_pwd.setText("");
                break;
            case R.id.btn_send_ver_code:
                // Trimmed so surrounding spaces do not fail the regex checks.
                String account = et_account.getText().toString().trim();
                if (account.isEmpty()) {
                    showWarningToast(getString(R.string.app_input_account));
                } else {
                    boolean isPhone = RegexValidateUtil.checkMobileNumber(account);
                    boolean isEmail = RegexValidateUtil.checkEmail(account);
                    // Either a phone number or an email is accepted in both modes; flag only
                    // chooses which warning text to show.
                    if (!isPhone && !isEmail) {
                        if (flag) {
                            showWarningToast(getString(R.string.app_please_input_right_phone));
                        } else {
                            showWarningToast(getString(R.string.app_please_input_right_email));
                        }
                    } else {
                        SendVerCodeBean bean = new SendVerCodeBean();
                        bean.setUsername(account);
                        // A value that passes the phone check is sent as PHONE even if it also
                        // passes the email check.
                        if (isPhone) {
                            bean.setType("PHONE");
                        } else {
                            bean.setType("EMAIL");
                        }
                        // The app_verify_code string resource must hold a base-10 integer, or
                        // parseInt throws NumberFormatException during the click.
                        bean.setAppName(Integer.parseInt(getString(R.string.app_verify_code)));
                        sendVerCode(bean);
                        // Disabled right away to block repeat requests. The failure and
                        // network-error callbacks re-enable it; after a successful send the
                        // countdown controls it.
                        btn_send_ver_code.setEnabled(false);
                    }
                }
                break;
            case R.id.view_btn:
                String number = et_account.getText().toString().trim();
                String verifyCode = et_ver_code.getText().toString().trim();
                String pwd = et_pwd.getText().toString().trim();

                // Checks run in this order and stop at the first failure: empty account, account
                // format for the current mode, empty code, code length, empty password.
                if (number.isEmpty()) {
                    if (flag) {
                        showWarningToast(getString(R.string.app_please_input_phone));
                    } else {
                        showWarningToast(getString(R.string.app_please_input_email));
                    }
                    return;
                }
                if (flag) {
                    if (!RegexValidateUtil.checkMobileNumber(number)) {
                        showWarningToast(getString(R.string.app_please_input_right_phone));
                        return;
                    }
                } else {
                    if (!RegexValidateUtil.checkEmail(number)) {
                        showWarningToast(getString(R.string.app_please_input_right_email));
                        return;
                    }
                }
                if (verifyCode.isEmpty()) {
                    showWarningToast(getString(R.string.app_please_input_ver_code));
                    return;
                }
                // The code must be exactly 6 characters after trimming, so "12345" and "1234567"
                // are both rejected; digits are not checked.
                if (verifyCode.length() != 6) {
                    showWarningToast(getString(R.string.app_input_right_ver_code));
                    return;
                }
                // The password is trimmed and only checked for being non-empty.
                if (TextUtils.isEmpty(pwd)) {
                    showWarningToast(getResources().getString(R.string.app_please_input_pwd));
                    return;
                }
                // Phone accounts and some domestic mail domains use the domestic server, other mail the overseas one
                if (RegexValidateUtil.checkMobileNumber(number)) {
                    FitupHttpUtil.BaseUrl = "https://api-cn.example:7443/";
                }
                // If a value passed both checks, this email branch runs last and its choice wins.
                // The domain test is a substring match on "@name.", so any ending after the dot
                // matches.
                if (RegexValidateUtil.checkEmail(number)) {
                    if (number.contains("@qq.") || number.contains("@sina.") || number.contains("@163.")) {
                        FitupHttpUtil.BaseUrl = "https://api-cn.example:7443/";
                    } else {
                        FitupHttpUtil.BaseUrl = "https://api-us.example:7443/";
                    }
                }
                // BaseUrl is assigned before updateURL and before resetPwd, so the reset request
                // goes to the chosen server. SpUtil also stores that URL.
                FitupHttpUtil.getInstance((MyApplication) getApplication()).updateURL();
                SpUtil.setServiceURL(this, FitupHttpUtil.BaseUrl);
                resetPwd(number, pwd, verifyCode);
                break;
        }
    }

    private void hideInput() {
        String phoneBand = AppInfoUtil.getBand();
        if (!TextUtils.isEmpty(phoneBand) && phoneBand.equalsIgnoreCase("huawei")) {
            View view = getWindow().getDecorView().findFocus();
            if (view instanceof EditText) {
                int inputType = ((EditText) view).getInputType();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks and onFinish, which would otherwise update
        // btn_send_ver_code after destroy.
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * The dialog's content and button are set only when it is first built; later calls just show
     * the same instance again.
     */
    private void showInfoDialog() {
        if (tipDialog == null) {
            tipDialog = new TipDialog2(this);
            tipDialog.setContent(getString(R.string.app_get_code_des));
            tipDialog.setOpt(getString(R.string.app_spo2_i_get), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissInfoDialog();
                }
            });
        }
        tipDialog.show();
    }

    private void dismissInfoDialog() {
        if (tipDialog != null) {
            tipDialog.dismiss();
        }
    }

    /**
     * 获取验证码
     */
    private void sendVerCode(final SendVerCodeBean bean) {
        // The response body is parsed as BaseResultBean, and result_code 0 means the code was
        // sent.
        FitupHttpUtil.getInstance((MyApplication) getApplication()).sendVerCode(bean, new HttpCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String reponse) {
                Logger.i(ResetPwdActivity.this, tag, "reponse=" + reponse);
                Gson gson = new Gson();
                BaseResultBean result = gson.fromJson(reponse, BaseResultBean.class);
                // The null check covers Gson returning null for an empty body.
                if (result != null && result.getResult_code() == 0) {
                    showTipDialog(bean.getUsername());
                    // 60000 ms total with 1000 ms ticks. The label shows whole seconds by integer
                    // division, so 59400 ms shows "59s". onFinish re-enables the button with the
                    // resend text.
                    timer = new CountDownTimer(60000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            btn_send_ver_code.setEnabled(false);
                            btn_send_ver_code.setText(millisUntilFinished / 1000 + "s");
                        }

                        @Override
                        public void onFinish() {
                            btn_send_ver_code.setEnabled(true);
                            btn_send_ver_code.setText(getString(R.string.app_re_send));
                        }
                    };
                    timer.start();
                } else {
                    // A response that is null or has a nonzero result_code shows the send-failure
                    // toast.
                    showWarningToast(getString(R.string.app_send_ver_code_fail));
                }
            }

            @Override
            public void onFail(String msg) {
                // The button is re-enabled so the user can request a new code.
                btn_send_ver_code.setEnabled(true);
                showWarningToast(getString(R.string.app_send_ver_code_fail));
            }

            @Override
            public void onNetWorkError() {
                showWarningToast(getString(R.string.app_net_work_error));
                btn_send_ver_code.setEnabled(true);
            }
        });
    }

    /**
     * The dialog is built once, but its text is refreshed on each call: Utils.replaceString fills
     * the given account into app_ver_code_tip1.
     */
    private void showTipDialog(String account) {
        if (verTipDialog == null) {
            verTipDialog = new TipDialog(this);
            verTipDialog.setOpt(getString(R.string.app_spo2_i_get), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissTipDialog();
                }
            });
        }
        String content = getResources().getString(R.string.app_ver_code_tip1);
        String newC = Utils.replaceString(content, account);
        verTipDialog.setContent(newC);
        verTipDialog.show();
    }

    private void dismissTipDialog() {
        // Dismisses only when the dialog exists and is currently showing.
        if (verTipDialog != null && verTipDialog.isShowing()) {
            verTipDialog.dismiss();
        }
    }

    /**
     * Sends the account, new password and code. Result code 0 opens the success screen, 21, 22 and
     * 23 each show their own warning string, and a null result or any other code shows the generic
     * reset failure.
     */
    private void resetPwd(String account, String pwd, String code) {
        FitupHttpUtil.getInstance((MyApplication) getApplication()).resetPwd(account, pwd, code, new HttpCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String reponse) {
                Logger.i(ResetPwdActivity.this, tag, "response=" + reponse);
                Gson gson = new Gson();
                BaseResultBean result = gson.fromJson(reponse, BaseResultBean.class);
                if (result != null) {
                    int resultCode = result.getResult_code();
                    if (resultCode == 0) {
                        Intent intent = new Intent();
                        intent.setClass(ResetPwdActivity.this, ResetPwdSuccessActivity.class);
                        // finish() before startActivity removes this screen, so Back from the
                        // success page does not return to the form; startActivity still launches
                        // from an activity that is finishing.
                        finish();
                        startActivity(intent);
                    } else if (resultCode == 21) {
                        showWarningToast(getString(R.string.app_msg_system_error));
                    } else if (resultCode == 22) {
                        showWarningToast(getString(R.string.app_mail_system_error));
                    } else if (resultCode == 23) {
                        showWarningToast(getString(R.string.app_error_ver_code));
                    } else {
                        showWarningToast(getString(R.string.app_reset_pwd_fail));
                    }
                } else {
                    showWarningToast(getString(R.string.app_reset_pwd_fail));
                }

            }

            @Override
            public void onFail(String msg) {
                showWarningToast(getString(R.string.app_reset_pwd_fail));
            }

            @Override
            public void onNetWorkError() {
                dismissProgress();
                showWarningToast(getString(R.string.app_net_work_error));
            }
        });
    }

    /**
     * 保活
     */
    private void keepAlive() {
        // Each callback only writes a log line; nothing else on this screen depends on the
        // outcome.
        FitupHttpUtil.getInstance((MyApplication) getApplication()).keepAlive(new HttpCallBack() {
            @Override
            public void onStart() {
                Logger.i(ResetPwdActivity.this, tag, "keep alive start");
            }

            @Override
            public void onSuccess(String reponse) {
                Logger.i(ResetPwdActivity.this, tag, "keep alive success");
            }

            @Override
            public void onFail(String msg) {
                Logger.i(ResetPwdActivity.this, tag, "keep alive fail");
            }

            @Override
            public void onNetWorkError() {
                Logger.i(ResetPwdActivity.this, tag, "net work error");
            }
        });
    }
}
