/*
 * Runs a sign-up screen that collects an account, a verification code and a password typed twice,
 * then registers the account through FitupHttpUtil. The intent's "flag" extra picks phone or email
 * mode, which sets the account field's hint, input type and length limit and the wording of
 * warnings. Sending a code picks a server base URL from the account, saves it, asks the server for
 * the code and, on success, shows a notice and starts a 60-second countdown on the send button.
 * Registration checks all four fields in doReg, posts them and, on result code 0, finishes this
 * screen and opens RegSuccessActivity. onCreate fixes the setup order: read the extra, bind views,
 * apply the mode, then attach listeners.
 */
package com.eltavel.fitup.login.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.BaseResultBean;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.login.model.RegResultBean;
import com.eltavel.fitup.login.model.SendVerCodeBean;
import com.eltavel.fitup.network.FitupHttpUtil;
import com.eltavel.fitup.network.HttpCallBack;
import com.eltavel.fitup.setup.activity.PrivacyActivity;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.RegexValidateUtil;
import com.eltavel.fitup.utils.ScreenUtil;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.utils.Utils;
import com.eltavel.fitup.widget.FullDialog;
import com.eltavel.fitup.widget.TipDialog;
import com.eltavel.fitup.widget.TipDialog2;
import com.wind.me.xskinloader.SkinManager;

/**
 * Implements OnClickListener itself, so the back, clear, send-code, help-row and view_btn clicks
 * all route through the single onClick switch keyed by view id.
 */
public class RegigerActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Log tag used by most Logger calls here; the success log in reg uses "reg" instead.
     */
    private final String tag = "RegigerActivity";
    private ImageButton ib_back, ib_account_clear, ib_ver_code_clear, ib_pwd_clear, ib_check_pwd_clear;
    private EditText et_account, et_ver_code, et_pwd, et_check_pwd;
    private Button btn_send_ver_code, btn_reg;
    private RelativeLayout rl_not_get_code;
    private TextView tv_not_get_code;
    /**
     * Created anew in sendVerCode after each accepted send; onDestroy cancels it so its ticks stop
     * writing to the button once the screen is gone.
     */
    private CountDownTimer timer;
    private TipDialog verTipDialog;/*验证码发送提示*/
    private TipDialog2 tipDialog;/*收不到验证码说明*/
    private Dialog privacyDialog;/*隐私政策提示*/
    /**
     * Only getData overwrites this; it is also passed on to CodeQuestionActivity so the help
     * screen gets the same mode.
     */
    private boolean flag = true; /*true手机号注册  false邮箱注册*/
    /**
     * view_get_code is resized in onWindowFocusChanged to sit under tv_not_get_code; view_btn, not
     * btn_reg, carries the click that runs doReg.
     */
    private View view_get_code, view_btn;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reg);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        // Order matters: initData reads flag, which getData must set first, and initData and
        // addListener both use the views that initView binds.
        getData();
        initView();
        initData();
        addListener();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);/*有焦点后，activity已经测量完成*/
        // A measured width exists only after layout, so this runs here rather than in onCreate; it
        // runs again on every focus change, loss included, and reapplies the same size.
        int width = tv_not_get_code.getMeasuredWidth();
        Logger.i(this, tag, "width=" + width);
        // 0.7 dp converted to pixels for the screen density, giving the underline a thin fixed
        // height.
        int height = ScreenUtil.dip2px(getApplicationContext(), 0.7f);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view_get_code.getLayoutParams();
        params.width = width;
        params.height = height;
        view_get_code.setLayoutParams(params);
    }

    /**
     * description: 获取传入数据
     */
    private void getData(){
        Intent intent = getIntent();
        if(intent != null){
            // With no extra, or no intent at all, phone mode stays on, because both this default
            // and the field initializer are true.
            flag = intent.getBooleanExtra("flag", true);
        }
    }

    /**
     * description: 初始化控件
     */
    private void initView(){
        ib_back = findViewById(R.id.ib_back);
        et_account = findViewById(R.id.et_account);
        ib_account_clear = findViewById(R.id.ib_account_clear);
        btn_send_ver_code = findViewById(R.id.btn_send_ver_code);
        et_ver_code = findViewById(R.id.et_ver_code);
        ib_ver_code_clear = findViewById(R.id.ib_ver_code_clear);
        et_pwd = findViewById(R.id.et_pwd);
        ib_pwd_clear = findViewById(R.id.ib_pwd_clear);
        et_check_pwd = findViewById(R.id.et_check_pwd);
        ib_check_pwd_clear = findViewById(R.id.ib_check_pwd_clear);
        btn_reg = findViewById(R.id.btn_reg);
        rl_not_get_code = findViewById(R.id.rl_not_get_code);
        tv_not_get_code = findViewById(R.id.tv_not_get_code);
        view_get_code = findViewById(R.id.view_get_code);
        view_btn = findViewById(R.id.view_btn);
    }

    /**
     * description: 初始化数据
     */
    private void initData(){
        if(flag){
            et_account.setHint(getString(R.string.app_account));
            // Phone mode shows a numeric keypad and caps input at 16 characters; the LengthFilter
            // also cuts longer pasted text.
            et_account.setInputType(InputType.TYPE_CLASS_NUMBER);
            et_account.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});/*最大长度16*/
        }else{
            et_account.setHint(getString(R.string.app_email));
            // Email mode allows up to 64 characters.
            et_account.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            et_account.setFilters(new InputFilter[]{new InputFilter.LengthFilter(64)});
        }
        // A keep-alive request goes out as soon as the screen is set up; its callbacks only log.
        keepAlive();
    }

    /**
     * description: 添加监听
     */
    private void addListener(){
        ib_back.setOnClickListener(this);
        // Registration is triggered by view_btn; btn_reg gets no click listener here, and the
        // watchers below only toggle whether it is enabled.
        view_btn.setOnClickListener(this);

        et_account.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                String tempStr = charSequence.toString();
                // The send-code button is enabled whenever the account holds any text; whether it
                // is a valid phone or email is checked only on click.
                if (!tempStr.isEmpty()) {
                    ib_account_clear.setVisibility(View.VISIBLE);
                    btn_send_ver_code.setEnabled(true);
                } else {
                    ib_account_clear.setVisibility(View.INVISIBLE);
                    btn_send_ver_code.setEnabled(false);
                }
                // The same four-field check is repeated in each field's watcher, so btn_reg is
                // enabled only when the edited field and the other three all hold text; emptying
                // any of them disables it again.
                if (!TextUtils.isEmpty(tempStr) && !TextUtils.isEmpty(et_ver_code.getText().toString()) && !TextUtils.isEmpty(et_pwd.getText().toString()) && !TextUtils.isEmpty(et_check_pwd.getText().toString())) {
                    btn_reg.setEnabled(true);
                } else {
                    btn_reg.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        et_account.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // On focus the clear button appears only if there is text to clear, and it always
                // hides on blur; the text watcher shows it again while typing. The other three
                // fields follow the same pattern.
                if (hasFocus) {
                    if (!TextUtils.isEmpty(et_account.getText().toString())) {
                        ib_account_clear.setVisibility(View.VISIBLE);
                    }
                } else {
                    ib_account_clear.setVisibility(View.INVISIBLE);
                }
            }
        });

        et_ver_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                String tempStr = charSequence.toString();
                if (!tempStr.isEmpty()) {
                    ib_ver_code_clear.setVisibility(View.VISIBLE);
                } else {
                    ib_ver_code_clear.setVisibility(View.INVISIBLE);
                }
                // Same rule as the account watcher, with the verification code as the field just
                // edited.
                if (!TextUtils.isEmpty(tempStr) && !TextUtils.isEmpty(et_account.getText().toString()) && !TextUtils.isEmpty(et_pwd.getText().toString()) && !TextUtils.isEmpty(et_check_pwd.getText().toString())) {
                    btn_reg.setEnabled(true);
                } else {
                    btn_reg.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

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
                }
            }
        });

        et_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                String tempStr = charSequence.toString();
                if (!tempStr.isEmpty()) {
                    ib_pwd_clear.setVisibility(View.VISIBLE);
                } else {
                    ib_pwd_clear.setVisibility(View.INVISIBLE);
                }
                if (!TextUtils.isEmpty(tempStr) && !TextUtils.isEmpty(et_ver_code.getText().toString()) && !TextUtils.isEmpty(et_account.getText().toString()) && !TextUtils.isEmpty(et_check_pwd.getText().toString())) {
                    btn_reg.setEnabled(true);
                } else {
                    btn_reg.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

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
                }
            }
        });

        et_check_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                String tempStr = charSequence.toString();
                if (!tempStr.isEmpty()) {
                    ib_check_pwd_clear.setVisibility(View.VISIBLE);
                } else {
                    ib_check_pwd_clear.setVisibility(View.INVISIBLE);
                }
                if (!TextUtils.isEmpty(tempStr) && !TextUtils.isEmpty(et_ver_code.getText().toString()) && !TextUtils.isEmpty(et_pwd.getText().toString()) && !TextUtils.isEmpty(et_account.getText().toString())) {
                    btn_reg.setEnabled(true);
                } else {
                    btn_reg.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        et_check_pwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    if (!TextUtils.isEmpty(et_check_pwd.getText().toString())) {
                        ib_check_pwd_clear.setVisibility(View.VISIBLE);
                    }
                } else {
                    ib_check_pwd_clear.setVisibility(View.INVISIBLE);
                }
            }
        });
        // The clear buttons, the send button and the help row share onClick below.
        ib_account_clear.setOnClickListener(this);
        ib_ver_code_clear.setOnClickListener(this);
        ib_pwd_clear.setOnClickListener(this);
        ib_check_pwd_clear.setOnClickListener(this);
        btn_send_ver_code.setOnClickListener(this);
        rl_not_get_code.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_send_ver_code:
                // Trimmed, so input made only of spaces counts as empty and gets the "please
                // input" warning for the current mode.
                String username = et_account.getText().toString().trim();
                if(!TextUtils.isEmpty(username)){
                    // Either pattern is accepted whatever the mode; the mode only chooses which
                    // warning text appears.
                    boolean isPhone = RegexValidateUtil.checkMobileNumber(username);
                    boolean isEmail = RegexValidateUtil.checkEmail(username);
                    if(isPhone || isEmail){
                        SendVerCodeBean bean = new SendVerCodeBean();
                        bean.setUsername(username);
                        // When both patterns match, the phone branch wins and the request is typed
                        // PHONE.
                        if(isPhone){
                            FitupHttpUtil.BaseUrl = "https://api-cn.example:7443/";
                            bean.setType("PHONE");
                        }else{
                            bean.setType("EMAIL");
                            if(username.contains("@qq.") || username.contains("@sina.") || username.contains("@163.")){
                                FitupHttpUtil.BaseUrl = "https://api-cn.example:7443/";
                            }else{
                                FitupHttpUtil.BaseUrl = "https://api-intl.example:7443/";
                            }
                        }
                        // BaseUrl is a static field shared through FitupHttpUtil; updateURL must
                        // follow the assignment so the client takes up the new host, and SpUtil
                        // then stores the value.
                        FitupHttpUtil.getInstance((MyApplication) getApplication()).updateURL();
                        SpUtil.setServiceURL(this, FitupHttpUtil.BaseUrl);
                        // The app_verify_code string resource must hold an integer; parseInt
                        // throws NumberFormatException otherwise.
                        bean.setAppName(Integer.parseInt(getString(R.string.app_verify_code)));
                        sendVerCode(bean);
                        // Disabled as soon as the request is made to block repeat sends;
                        // sendVerCode's callbacks enable it again on failure or when the countdown
                        // ends.
                        btn_send_ver_code.setEnabled(false);
                    }else{
                        if(flag){
                            showWarningToast(getString(R.string.app_please_input_right_phone));
                        }else{
                            showWarningToast(getString(R.string.app_please_input_right_email));
                        }
                    }
                }else{
                    if(flag){
                        showWarningToast(getResources().getString(R.string.app_please_input_phone));
                    }else{
                        showWarningToast(getResources().getString(R.string.app_please_input_email));
                    }
                }
                break;
            case R.id.ib_back:
                // Back closes the screen without a prompt.
                finish();
                break;
            case R.id.ib_account_clear:
                et_account.setText("");
                break;
            case R.id.ib_ver_code_clear:
                et_ver_code.setText("");
                break;
            case R.id.ib_pwd_clear:
                et_pwd.setText("");
                break;
            case R.id.ib_check_pwd_clear:
                et_check_pwd.setText("");
                break;
            case R.id.view_btn:
                doReg();
                break;
            case R.id.rl_not_get_code:/* 点击收不到验证码跳转  */
                // Hands the current mode on so the help screen can match phone or email.
                Intent intent = new Intent(this, CodeQuestionActivity.class);
                intent.putExtra("flag", flag);
                startActivity(intent);
                break;

        }
    }

    /**
     * description: 注册
     */
    private void doReg(){
        // All four fields are trimmed before checking, so spaces around the passwords are dropped
        // before they are compared and sent.
        String account = et_account.getText().toString().trim();
        String code = et_ver_code.getText().toString().trim();
        String password = et_pwd.getText().toString().trim();
        String passwordCheck = et_check_pwd.getText().toString().trim();

        // Checks run in field order and stop at the first failure, so one tap shows at most one
        // warning.
        if(account.isEmpty()){
            if(flag){
                showWarningToast(getResources().getString(R.string.app_please_input_phone));
            }else{
                showWarningToast(getString(R.string.app_please_input_email));
            }
            return;
        }else{
            // Unlike the send-code step, the account must match the current mode's pattern; an
            // email typed in phone mode is rejected here.
            if (flag) {
                if (!RegexValidateUtil.checkMobileNumber(account)) {
                    showWarningToast(getString(R.string.app_please_input_right_phone));
                    return;
                }
            }else {
                if (!RegexValidateUtil.checkEmail(account)) {
                    showWarningToast(getString(R.string.app_please_input_right_email));
                    return;
                }
            }
        }
        if(code.isEmpty()){
            showWarningToast(getString(R.string.app_please_input_ver_code));
            return;
        }else{
            // The code must be exactly 6 characters after trimming: "12345" (5) and "1234567" (7)
            // both get the wrong-code warning. Whether the characters are digits is not checked.
            if (code.length() != 6) {
                showWarningToast(getString(R.string.app_input_right_ver_code));
                return;
            }
        }
        if(password.isEmpty()){
            showWarningToast(getResources().getString(R.string.app_please_input_pwd));
            return;
        }
        if(passwordCheck.isEmpty()){
            showWarningToast(getResources().getString(R.string.app_please_input_check_pwd));
            return;
        }
        // Compared after trimming, so "abc" and " abc " count as equal.
        if(!password.equals(passwordCheck)){
            showWarningToast(getResources().getString(R.string.app_check_pwd_error));
            return;
        }
        // Reached only when every check above has passed.
        reg(account, password, code);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // timer stays null until a code has been sent successfully.
        if(timer != null){
            timer.cancel();
        }
    }

    /**
     * description: 注册
     * @param account 账号
     * @param password 密码
     * @param code 验证码
     */

    private void reg(final String account, final String password, final String code){
        // Sends the account, the password, the app name string and the code; onStart shows a
        // progress dialog, and each of the three outcomes dismisses it.
        FitupHttpUtil.getInstance((MyApplication) getApplication()).reg(account, password, getString(R.string.app_name), code, new HttpCallBack() {

            @Override
            public void onStart() {
                showProgress("");
            }

            @Override
            public void onSuccess(String json) {
                Logger.i(RegigerActivity.this, tag, "response=" + json);
                dismissProgress();

                Gson gson = new Gson();
                // Gson returns null for an empty body, and that case gets the generic failure
                // toast.
                RegResultBean bean = gson.fromJson(json, RegResultBean.class);
                if (bean == null) {
                    showWarningToast(getString(R.string.app_reg_fail));
                } else {
                    int result = bean.getResult_code();
                    // Result 0 is the only success path: the account, password and userID go to
                    // RegSuccessActivity as extras.
                    if(result == 0){
                        Logger.i(RegigerActivity.this, "reg", "reg success " + account);
                        Intent intent = new Intent();
                        intent.setClass(RegigerActivity.this, RegSuccessActivity.class);
                        intent.putExtra("account", account);
                        intent.putExtra("password", password);
                        intent.putExtra("userID", bean.getUserID());
                        // Finishing removes this screen, so going back from the success screen
                        // does not return to the filled form.
                        finish();
                        startActivity(intent);
                    }else if(result == 21){/*验证信息发送不成功*/
                        showWarningToast(getString(R.string.app_msg_system_error));
                    }else if(result == 22){
                        showWarningToast(getString(R.string.app_mail_system_error));
                    }else if(result == 23){/*验证码错误*/
                        showWarningToast(getString(R.string.app_error_ver_code));
                    }else if(result == 9){
                        if(flag){
                            showWarningToast(getString(R.string.app_register_pro_text1));
                        }else{
                            showWarningToast(getString(R.string.app_register_pro_text2));
                        }
                    }else{
                        showWarningToast(getString(R.string.app_reg_fail));
                    }

                }
            }

            @Override
            public void onFail(String msg) {
                // Any failure message is only logged; the user sees the generic registration
                // failure.
                Logger.i(RegigerActivity.this, tag, "msg=" + msg);
                dismissProgress();
                showWarningToast(getString(R.string.app_reg_fail));

            }

            @Override
            public void onNetWorkError() {
                dismissProgress();
                showWarningToast(getString(R.string.app_net_work_error));

            }
        });
    }
    /**
     * description: 获取验证码
     */
    private void sendVerCode(final SendVerCodeBean bean){

        // onStart is empty here, so no progress dialog appears while the code is being sent.
        FitupHttpUtil.getInstance((MyApplication) getApplication()).sendVerCode(bean, new HttpCallBack() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String reponse) {
                Logger.i(RegigerActivity.this, tag, "reponse=" + reponse);
                BaseResultBean resultBean = new Gson().fromJson(reponse, BaseResultBean.class);
                // Only result_code 0 counts as sent; a null bean or any other code restores the
                // button with the re-send label and shows a warning.
                if(resultBean != null && resultBean.getResult_code() == 0){
                    showTipDialog(bean.getUsername());
                    // 60 s in total with a tick each second; each tick writes the whole seconds
                    // left, so 42700 ms becomes "42s".
                    timer = new CountDownTimer(60*1000, 1000){
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // Disabled again on every tick because the account watcher enables the
                            // button whenever the account text changes during the countdown.
                            if(btn_send_ver_code.isEnabled()){
                                btn_send_ver_code.setEnabled(false);
                            }
                            btn_send_ver_code.setText(millisUntilFinished/1000 + "s");
                        }

                        @Override
                        public void onFinish() {
                            // When the countdown ends the button is enabled and relabelled for
                            // re-sending.
                            if(!btn_send_ver_code.isEnabled()){
                                btn_send_ver_code.setEnabled(true);
                            }
                            btn_send_ver_code.setText(getString(R.string.app_re_send));
                        }
                    };
                    timer.start();
                }else{
                    btn_send_ver_code.setEnabled(true);
                    btn_send_ver_code.setText(getString(R.string.app_re_send));
                    showWarningToast(getString(R.string.app_send_ver_code_fail));
                }
            }

            @Override
            public void onFail(String msg) {
                Logger.d(RegigerActivity.this, tag, "sendCode onFail==" + msg);
                btn_send_ver_code.setEnabled(true);
                btn_send_ver_code.setText(getString(R.string.app_re_send));
                showWarningToast(getString(R.string.app_send_ver_code_fail));
            }

            @Override
            public void onNetWorkError() {
                // Unlike onFail, this path leaves the button label as it is.
                dismissProgress();
                btn_send_ver_code.setEnabled(true);
                showWarningToast(getString(R.string.app_net_work_error));
            }
        });

    }

    /**
     * description: 显示验证码提示窗口
     */
    private void showTipDialog(String account){
        // Built once and reused; the content is rebuilt on every call, so a later send names the
        // newer account.
        if(verTipDialog == null){
            verTipDialog = new TipDialog(this);
            verTipDialog.setOpt(getString(R.string.app_spo2_i_get), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissTipDialog();
                }
            });
        }
        // Inserts the account into the app_ver_code_tip1 template through Utils.replaceString.
        String content = Utils.replaceString(getResources().getString(R.string.app_ver_code_tip1), account);
        verTipDialog.setContent(content);
        verTipDialog.show();
    }

    /**
     * description: 关闭验证码提示窗口
     */
    private void dismissTipDialog(){
        if(verTipDialog != null && verTipDialog.isShowing()){
            verTipDialog.dismiss();
        }
    }

    /**
     * description: 接受不到验证码说明
     */
    private void showInfoDialog(){
        // Built once with fixed content; later calls only show it again.
        if(tipDialog == null){
            tipDialog = new TipDialog2(this);
            tipDialog.setContent(getString(R.string.app_get_code_des));
            tipDialog.setOpt(getString(R.string.app_spo2_i_get), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissInfoDialog();
                }
            });
        }
        tipDialog.show();
    }


    /**
     * description: 关闭说明
     */
    private void dismissInfoDialog(){
        if(tipDialog != null){
            tipDialog.dismiss();
        }
    }

    /**
     * description: 显示隐私政策
     */
    private void showPrivacyDialog(){
        // Built only on the first call; the inflated view, its texts and listeners stay with the
        // dialog for later shows.
        if(privacyDialog == null){
            privacyDialog = new FullDialog(this);
            View cView = LayoutInflater.from(this).inflate(R.layout.view_login_inform, null);
            CheckBox cb_pricacy = cView.findViewById(R.id.rb_privacy);
            TextView tv_content2 = cView.findViewById(R.id.tv_content2);
            TextView tv_content3 = cView.findViewById(R.id.tv_content3);
            TextView tv_content4 = cView.findViewById(R.id.tv_content4);
            TextView tv_content5 = cView.findViewById(R.id.tv_content5);
            // Items are numbered 1 to 9 by prefixing each string; items 3 to 9 share tv_content5
            // and are separated by line breaks.
            tv_content2.setText("《" + getString(R.string.app_privacy_policy) + "》");
            tv_content3.setText("1." + getString(R.string.app_login_inform_des2));
            tv_content4.setText("2." + getString(R.string.app_login_inform_des3));
            tv_content5.setText("3." + getString(R.string.app_login_inform_des4)
                    + "\n4." + getString(R.string.app_login_inform_des5)
                    + "\n5." + getString(R.string.app_login_inform_des6)
                    + "\n6." + getString(R.string.app_login_inform_des7)
                    + "\n7." + getString(R.string.app_login_inform_des8)
                    + "\n8." + getString(R.string.app_login_inform_des9)
                    + "\n9." + getString(R.string.app_login_inform_des10));
            Button btn_privacy_no = cView.findViewById(R.id.btn_cancel);
            final Button btn_privacy_yes = cView.findViewById(R.id.btn_sure);
            // Tapping the policy title closes the dialog and opens PrivacyActivity with request
            // code 1, which onActivityResult handles.
            tv_content2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissPrivacyDialog();
                    Intent intent = new Intent();
                    intent.setClass(RegigerActivity.this, PrivacyActivity.class);
                    startActivityForResult(intent, 1);
                }
            });
            // The agree button follows the checkbox: checking it enables the button, unchecking
            // disables it.
            cb_pricacy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if(isChecked){
                        btn_privacy_yes.setEnabled(true);
                    }else{
                        btn_privacy_yes.setEnabled(false);
                    }
                }
            });

            // Agreeing closes the dialog and runs the same checks and registration as view_btn.
            btn_privacy_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissPrivacyDialog();
                    doReg();
                }
            });
            // Declining closes the dialog and leaves the screen.
            btn_privacy_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissPrivacyDialog();
                    finish();
                }
            });
            privacyDialog.setContentView(cView);
            // Touches outside the dialog do not close it, so the user must press a button or
            // follow the policy link.
            privacyDialog.setCanceledOnTouchOutside(false);
        }
        privacyDialog.show();
    }

    /**
     * description: 关闭隐私政策
     */
    private void dismissPrivacyDialog(){
        if(privacyDialog != null){
            privacyDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Registration resumes only for request code 1 with result code 3; any other result leaves
        // the screen as it is.
        if (requestCode == 1 && resultCode == 3) {
            doReg();
        }
    }

    /**
     * description: 向服务器发送保活请求
     */

    private void keepAlive(){
        // Every callback only logs; the response is not read and nothing on screen changes.
        FitupHttpUtil.getInstance((MyApplication) getApplication()).keepAlive(new HttpCallBack() {

            @Override
            public void onStart() {
                Logger.i(RegigerActivity.this, tag, "keep alive start");
            }

            @Override
            public void onSuccess(String json) {
                Logger.i(RegigerActivity.this, tag, "keep alive success");

            }

            @Override
            public void onFail(String msg) {
                Logger.i(RegigerActivity.this, tag, "keep alive fail");
            }

            @Override
            public void onNetWorkError() {
                Logger.i(RegigerActivity.this, tag, "net work error");
            }
        });
    }
}
