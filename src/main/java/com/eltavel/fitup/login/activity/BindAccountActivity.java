/*
 * Lets a signed-in user attach a phone number or an email address to an account, chosen by the
 * boolean "flag" intent extra (true means phone). The user asks for a verification code, which the
 * server sends; the send button then locks for a 60-second countdown. The account, code and
 * password are checked locally in a fixed order, then posted together with the intent's user and
 * session IDs. A successful bind starts a user-info fetch. That fetch stores the result in the
 * application object and the local DAO, then opens either the quick-setup screen or the main
 * screen, depending on how complete the profile is.
 */
package com.eltavel.fitup.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.BaseResultBean;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.health.activity.MainActivityNew;
import com.eltavel.fitup.login.dao.UserInfoResultDao;
import com.eltavel.fitup.login.model.BindAccountBean;
import com.eltavel.fitup.login.model.SendVerCodeBean;
import com.eltavel.fitup.login.model.UserInfo;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.network.FitupHttpUtil;
import com.eltavel.fitup.network.HttpCallBack;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.RegexValidateUtil;
import com.eltavel.fitup.utils.Utils;
import com.eltavel.fitup.widget.TipDialog;
import com.wind.me.xskinloader.SkinManager;

public class BindAccountActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Log tag passed to Logger in every network callback below.
     */
    private final String tag = "BindAccountActivity";

    /**
     * Selects the mode for the whole screen: true for phone, false for email. It defaults to true
     * and is replaced by the "flag" extra whenever an intent is present.
     */
    private boolean flag = true;

    /**
     * Both IDs start as empty strings and are overwritten from the intent in getData. The bind
     * button refuses to proceed while either is empty.
     */
    private String userID = "";
    private String sessionID = "";

    private ImageButton ib_back;
    private TextView tv_bind_account_des;

    private EditText et_account;
    private ImageButton ib_account_clear;

    private EditText et_ver_code;
    private ImageButton ib_ver_code_clear;
    private Button btn_send_ver_code;

    private EditText et_pwd;
    private ImageButton ib_pwd_clear;

    private Button btn_bind_account;

    /**
     * Holds the most recently started resend countdown so onDestroy can cancel it. A new timer is
     * assigned on each successful code request.
     */
    private CountDownTimer timer;

    /**
     * Created lazily on the first successful code request and reused afterwards, with only its
     * content text changing.
     */
    private TipDialog tipDialog;

    /**
     * Created on first use inside the user-info success callback.
     */
    private UserInfoResultDao uDao;

    /**
     * The order matters: getData must set flag before initData reads it, and initView must bind
     * every view before initData and addListener touch them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_account);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        getData();
        initView();
        initData();
        addListener();
    }


    /**
     * Reads the launch extras. This is the only place flag, userID and sessionID receive
     * caller-supplied values.
     */
    private void getData() {
        Intent intent = getIntent();
        if (intent != null) {
            flag = intent.getBooleanExtra("flag", true);
            userID = intent.getStringExtra("userID");
            sessionID = intent.getStringExtra("sessionID");
        }
    }

    private void initView() {
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        tv_bind_account_des = (TextView) findViewById(R.id.tv_bind_account_des);
        et_account = (EditText) findViewById(R.id.et_account);
        ib_account_clear = (ImageButton) findViewById(R.id.ib_account_clear);
        et_ver_code = (EditText) findViewById(R.id.et_ver_code);
        ib_ver_code_clear = (ImageButton) findViewById(R.id.ib_ver_code_clear);
        btn_send_ver_code = (Button) findViewById(R.id.btn_send_ver_code);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        ib_pwd_clear = (ImageButton) findViewById(R.id.ib_pwd_clear);
        btn_bind_account = (Button) findViewById(R.id.btn_bind_account);
    }

    /**
     * Switches the account field's hint and the description text between phone and email wording
     * according to flag.
     */
    private void initData() {
        // 初始化绑定页面
        if (flag) {
            et_account.setHint(getString(R.string.app_account));
            tv_bind_account_des.setText(R.string.app_bind_phone_des);
        } else {
            et_account.setHint(getString(R.string.app_email));
            tv_bind_account_des.setText(R.string.app_bind_email_des);
        }
    }

    /**
     * Each of the three text fields gets a watcher that shows its clear button only while the
     * field holds text. All buttons route to onClick.
     */
    private void addListener() {
        ib_back.setOnClickListener(this);
        et_account.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The check is on the raw text, so a field holding only spaces still shows its
                // clear button, even though onClick later trims such input to empty.
                if (!s.toString().isEmpty()) {
                    ib_account_clear.setVisibility(View.VISIBLE);
                } else {
                    ib_account_clear.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        et_ver_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!s.toString().isEmpty()) {
                    ib_ver_code_clear.setVisibility(View.VISIBLE);
                } else {
                    ib_ver_code_clear.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        et_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!s.toString().isEmpty()) {
                    ib_pwd_clear.setVisibility(View.VISIBLE);
                } else {
                    ib_pwd_clear.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        ib_account_clear.setOnClickListener(this);
        ib_ver_code_clear.setOnClickListener(this);
        ib_pwd_clear.setOnClickListener(this);

        btn_send_ver_code.setOnClickListener(this);
        btn_bind_account.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Views are told apart by resource ID. Each validation failure shows a toast and returns
        // before any request is built.
        switch (v.getId()) {
            case R.id.ib_back:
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
            case R.id.btn_send_ver_code:
                // 发送验证码
                if (flag) {
                    String phone = et_account.getText().toString().trim();
                    if (phone.isEmpty()) {
                        showInfoToast(getString(R.string.app_please_input_phone));
                        return;
                    }
                    boolean isPhone = RegexValidateUtil.checkMobileNumber(phone);
                    if (!isPhone) {
                        showInfoToast(getString(R.string.app_please_input_right_phone));
                        return;
                    }
                    SendVerCodeBean request = new SendVerCodeBean();
                    request.setUsername(phone);
                    request.setType("PHONE");
                    // The app_verify_code string resource must contain an integer, or parseInt
                    // throws NumberFormatException and no code is requested.
                    request.setAppName(Integer.parseInt(getString(R.string.app_verify_code)));
                    sendVerCode(request);
                } else {
                    String email = et_account.getText().toString().trim();
                    if (email.isEmpty()) {
                        showInfoToast(getString(R.string.app_please_input_email));
                        return;
                    }
                    boolean isEmail = RegexValidateUtil.checkEmail(email);
                    if (!isEmail) {
                        showInfoToast(getString(R.string.app_please_input_right_email));
                        return;
                    }
                    SendVerCodeBean request = new SendVerCodeBean();
                    request.setUsername(email);
                    request.setType("EMAIL");
                    request.setAppName(Integer.parseInt(getString(R.string.app_verify_code)));
                    sendVerCode(request);
                }
                break;
            case R.id.btn_bind_account:
                // 绑定账号
                String account = et_account.getText().toString().trim();
                String verCode = et_ver_code.getText().toString().trim();
                String pwd = et_pwd.getText().toString().trim();
                // The session checks come first, so a screen opened without valid IDs fails with a
                // generic bind error before the user's input is examined.
                if (userID.isEmpty()) {
                    showInfoToast(getString(R.string.app_bind_error));
                    return;
                }
                if (sessionID.isEmpty()) {
                    showInfoToast(getString(R.string.app_bind_error));
                    return;
                }
                if (account.isEmpty()) {
                    if (flag) {
                        showInfoToast(getResources().getString(R.string.app_please_input_phone));
                    } else {
                        showInfoToast(getString(R.string.app_please_input_email));
                    }
                    return;
                }
                // The account format is checked against the current mode. An email typed while
                // flag is true fails the phone check.
                if (flag) {
                    boolean phone = RegexValidateUtil.checkMobileNumber(account);
                    if (!phone) {
                        showInfoToast(getString(R.string.app_please_input_right_phone));
                        return;
                    }
                } else {
                    boolean email = RegexValidateUtil.checkEmail(account);
                    if (!email) {
                        showInfoToast(getString(R.string.app_please_input_right_email));
                        return;
                    }
                }
                if (verCode.isEmpty()) {
                    showInfoToast(getString(R.string.app_please_input_ver_code));
                    return;
                }
                if (pwd.isEmpty()) {
                    showInfoToast(getResources().getString(R.string.app_please_input_pwd));
                    return;
                }
                // The session ID is not stored in the bean here; bindAccount sets it on the
                // request just before sending.
                BindAccountBean request = new BindAccountBean();
                request.setUserID(userID);
                request.setUsername(account);
                request.setPassword(pwd);
                request.setCode(verCode);
                bindAccount(request, sessionID);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the countdown keeps its callbacks from updating the button after the activity
        // is gone.
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Asks the server to send a code to request's username. No progress indicator is shown. On
     * success, a tip dialog names the destination and the countdown starts.
     */
    private void sendVerCode(final SendVerCodeBean request) {
        FitupHttpUtil.getInstance((MyApplication) this.getApplication()).sendVerCode(request, new HttpCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String reponse) {
                Logger.i(BindAccountActivity.this, tag, "reponse=" + reponse);
                // A result_code of 0 counts as success. A null parse result or any other code is
                // reported as a send failure.
                BaseResultBean bean = new Gson().fromJson(reponse, BaseResultBean.class);
                if (bean != null && bean.getResult_code() == 0) {
                    showTipDialog(request.getUsername());
                    // The timer runs for 60,000 ms with a 1,000 ms tick, disabling the button for
                    // about a minute.
                    timer = new CountDownTimer(60 * 1000, 1 * 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            btn_send_ver_code.setEnabled(false);
                            // The remaining milliseconds are shown as whole seconds by integer
                            // division; for example, 42,730 ms displays as "(42)".
                            btn_send_ver_code.setText("(" + millisUntilFinished / 1000 + ")");
                        }

                        @Override
                        public void onFinish() {
                            // When the countdown finishes, the button is enabled again and its
                            // label changes to the resend wording.
                            btn_send_ver_code.setEnabled(true);
                            btn_send_ver_code.setText(getString(R.string.app_re_send));
                        }
                    };
                    timer.start();
                } else {
                    showInfoToast(getString(R.string.app_send_ver_code_fail));
                }
            }

            @Override
            public void onFail(String exception) {
                showInfoToast(getString(R.string.app_send_ver_code_fail));
            }

            @Override
            public void onNetWorkError() {
                showInfoToast(getString(R.string.app_net_work_error));
            }
        });
    }

    /**
     * Fills the app_ver_code_tip1 template with the account the code went to, through
     * Utils.replaceString, and shows the dialog.
     */
    private void showTipDialog(String account) {
        // The dismiss button's listener is attached only once, when the dialog is first built.
        if (tipDialog == null) {
            tipDialog = new TipDialog(BindAccountActivity.this);
            tipDialog.setOpt(getString(R.string.app_spo2_i_get), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissTipDialog();
                }
            });
        }
        String showAccount = Utils.replaceString(getResources().getString(R.string.app_ver_code_tip1), account);
        tipDialog.setContent(showAccount);
        tipDialog.show();
    }

    /**
     * The isShowing check lets this be called when the dialog was never shown, or was already
     * closed, without effect.
     */
    private void dismissTipDialog() {
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
    }

    /**
     * Sends the bind request behind a progress indicator. On success it moves on to getUserInfo
     * with the same session and user IDs.
     */
    private void bindAccount(final BindAccountBean request, final String sessionID) {
        // The session ID is passed in both inside the bean and separately, for getUserInfo in the
        // success path.
        request.setSessionID(sessionID);
        FitupHttpUtil.getInstance((MyApplication) this.getApplication()).bindAccount(request, new HttpCallBack() {
            @Override
            public void onStart() {
                // Each of the three outcome callbacks below dismisses this indicator.
                showProgress("");
            }

            @Override
            public void onSuccess(String reponse) {
                Logger.i(BindAccountActivity.this, tag, reponse);
                dismissProgress();
                BaseResultBean bean = new Gson().fromJson(reponse, BaseResultBean.class);
                // Success uses the same result_code == 0 rule as sendVerCode. On failure, the
                // toast names phone or email according to flag.
                if (bean != null && bean.getResult_code() == 0) {
                    getUserInfo(sessionID, request.getUserID());
                } else {
                    if (flag) {
                        showInfoToast(getString(R.string.app_bind_phone_fail));
                    } else {
                        showInfoToast(getString(R.string.app_bind_email_fail));
                    }
                }
            }

            // On this path the outcome is only logged; no message is shown to the user.
            @Override
            public void onFail(String exception) {
                Logger.i(BindAccountActivity.this, tag, "bind account fail");
                dismissProgress();
            }

            @Override
            public void onNetWorkError() {
                dismissProgress();
                showInfoToast(getString(R.string.app_net_work_error));
            }
        });
    }

    /**
     * Fetches the profile after a successful bind and decides where to navigate. The IDs are
     * copied into final locals so the callback can write them into the result.
     */
    private void getUserInfo(String sessionID, String userID) {
        final String sessionid = sessionID;
        final String userid = userID;
        // The app_quick_type resource must parse as an integer. A value of 0 selects
        // QuickSetupActivity, and any other value selects QuickSetupActivity2.
        int quickType = Integer.parseInt(getString(R.string.app_quick_type));
        FitupHttpUtil.getInstance((MyApplication) this.getApplication()).getUserInfo(sessionID, userID, new HttpCallBack() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String reponse) {
                Logger.i(BindAccountActivity.this, tag, "response=" + reponse);
                UserInfoResultBean bean = new Gson().fromJson(reponse, UserInfoResultBean.class);
                // A null parse and a nonzero result_code both end with the same get-info-fail
                // toast and no navigation.
                if (bean == null) {
                    showInfoToast(getString(R.string.app_get_info_fail));
                    return;
                }
                if (bean.getResult_code() == 0) {
                    // 获取userinfo信息成功
                    bean.setSessionID(sessionid);
                    bean.setUserID(userid);
                    ((MyApplication) BindAccountActivity.this.getApplication()).setUirb(bean);
                    if (uDao == null) {
                        uDao = new UserInfoResultDao(BindAccountActivity.this);
                    }
                    uDao.insert(bean);
                    UserInfo userInfo1 = bean.getUserinfo();
                    // A missing profile sends the user to quick setup with extra "type" set to 1,
                    // and this screen closes.
                    if (userInfo1 == null) {
                        Intent intent = new Intent();
                        if (quickType == 0) {
                            intent.setClass(BindAccountActivity.this, QuickSetupActivity.class);
                        } else {
                            intent.setClass(BindAccountActivity.this, QuickSetupActivity2.class);
                        }
                        intent.putExtra("type", 1);
                        startActivity(intent);
                        finish();
                    } else {
                        // The profile counts as incomplete if any of six fields is unset: gender
                        // or birthday is null, or height, weight, target steps or target sleep is
                        // 0. For example, a profile with every field set except targetSleep = 0
                        // still goes to quick setup.
                        if (userInfo1.getGender() == null || 0 == userInfo1.getHeight()
                                || 0 == userInfo1.getWeight() || userInfo1.getBirthday() == null
                                || 0 == userInfo1.getTargetStep() || 0 == userInfo1.getTargetSleep()) {
                            Intent intent = new Intent();
                            if (quickType == 0) {
                                intent.setClass(BindAccountActivity.this, QuickSetupActivity.class);
                            } else {
                                intent.setClass(BindAccountActivity.this, QuickSetupActivity2.class);
                            }
                            intent.putExtra("type", 1);
                            startActivity(intent);
                            finish();
                        } else {
                            // Only a complete profile reaches the main screen. No extras are
                            // passed, and this activity finishes on every navigation path.
                            Intent intent = new Intent();
                            intent.setClass(BindAccountActivity.this, MainActivityNew.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                } else {
                    showInfoToast(getString(R.string.app_get_info_fail));
                }
            }

            @Override
            public void onFail(String exception) {
                showInfoToast(getString(R.string.app_get_info_fail));
            }

            @Override
            public void onNetWorkError() {
                showInfoToast(getString(R.string.app_net_work_error));
            }
        });
    }
}
