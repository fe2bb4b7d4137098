/*
 * Runs the verification-code login screen. It shows the account the code went to and runs a resend
 * countdown. When a full code is entered it posts a code login, which starts a chain of requests.
 * On success the shared HTTP client is pointed at a fixed server and the account is stored
 * locally. Then the profile, weight history, badges and differential-sync position are fetched in
 * that order. Only a failed profile fetch stops the chain; weight, badge and sync failures each
 * still go on to the next step. The chain ends in checkInfo, which starts the sub-user download
 * and picks the next screen. A progress dialog is shown when the login request starts and
 * dismissed on each failure path or once the sync step finishes.
 */
package com.eltavel.fitup.login.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.LocaleList;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.BaseResultBean;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.health.activity.MainActivityNew;
import com.eltavel.fitup.health.dao.DifferentialSyncDao;
import com.eltavel.fitup.health.dao.WeightListDao;
import com.eltavel.fitup.health.model.DifferentialSync;
import com.eltavel.fitup.health.model.DowloadSyncInfo;
import com.eltavel.fitup.health.model.DowloadSyncInfoResult;
import com.eltavel.fitup.health.model.SyncInfo;
import com.eltavel.fitup.health.model.UpdateWeightBean;
import com.eltavel.fitup.health.model.WeightInfoBean;
import com.eltavel.fitup.login.dao.SubUserInfoDao;
import com.eltavel.fitup.login.dao.UserInfoDao;
import com.eltavel.fitup.login.dao.UserInfoResultDao;
import com.eltavel.fitup.login.model.CodeLoginBean;
import com.eltavel.fitup.login.model.CodeLoginResBean;
import com.eltavel.fitup.login.model.SendVerCodeBean;
import com.eltavel.fitup.login.model.SubUserInfo;
import com.eltavel.fitup.login.model.SubUserInfoResultBean;
import com.eltavel.fitup.login.model.SubUserRequestBean;
import com.eltavel.fitup.login.model.UserConnectDeviceRecord;
import com.eltavel.fitup.login.model.UserInfo;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.network.FitupHttpUtil;
import com.eltavel.fitup.network.HttpCallBack;
import com.eltavel.fitup.setup.dao.BadgeDao;
import com.eltavel.fitup.setup.model.Badge;
import com.eltavel.fitup.setup.model.DownloadBadgeResultBean;
import com.eltavel.fitup.setup.model.DownloadWeightBean;
import com.eltavel.fitup.setup.model.DownloadWeightResultBean;
import com.eltavel.fitup.setup.model.DownloadbadgeBean;
import com.eltavel.fitup.setup.model.UpdateUserInfoBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.LanguageUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.widget.VerificationCodeInputView;
import com.wind.me.xskinloader.SkinManager;

import java.util.List;
import java.util.Locale;

public class CodeInputActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Log tag passed to every Logger call in this class.
     */
    private static String tag = CodeInputActivity.class.getSimpleName();
    /**
     * Account read from the launching intent. It is shown in the prompt text, sent with resend and
     * login requests, and saved as the stored account.
     */
    private String inputAccount;
    /**
     * Countdown length in seconds. It comes from the "sendCode" extra and defaults to 60; an
     * explicit 0 is also turned into 60 in initData.
     */
    private int sendCode = 0;//发送验证码的时间
    private ImageButton ib_back;
    private TextView tv_phone_show;
    private Button btn_back_code;
    private VerificationCodeInputView code_view;
    private String inputCode;
    /**
     * One timer is shared by setData and sendVerCode. onDestroy cancels it.
     */
    private CountDownTimer timer;
    /**
     * Each DAO field starts null and is created on first use by whichever method needs it.
     */
    private DifferentialSyncDao dDao;
    private WeightListDao wld;
    private BadgeDao badgeDao;
    /**
     * Language code of the preferred locale. checkInfo uses it to switch off metric and Celsius
     * units for English.
     */
    private String language2;
    private SubUserInfoDao subDao;
    private UserInfoResultDao uDao;

    /**
     * The call order matters: initData must fill inputAccount before initView formats it, and
     * initView must find btn_back_code before the timer in setData writes to it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code_input);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        initData();
        initView();
        setData();
        addListener();
    }

    /**
     * 初始化
     */
    private void initView() {
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        tv_phone_show = (TextView) findViewById(R.id.tv_phone_show);
        code_view = (VerificationCodeInputView) findViewById(R.id.code_view);
        btn_back_code = (Button) findViewById(R.id.btn_back_code);
        // The account is put into the prompt string through its format argument.
        tv_phone_show.setText(getResources().getString(R.string.app_code_send_text, inputAccount));
    }

    /**
     * 接收数据
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            inputAccount = intent.getStringExtra("inputAccount");
            // The default of 60 applies only when the extra is absent.
            sendCode = intent.getIntExtra("sendCode", 60);
        }
        // A caller that passes 0 explicitly also gets 60 seconds, so the timer below never gets a
        // zero duration.
        if (sendCode == 0) {
            sendCode = 60;
        }
        Locale defaultLocale = null;
        // From API 24 the first entry of the user's locale list is used; older versions fall back
        // to the single default locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            defaultLocale = LocaleList.getDefault().get(0); // 首选语言
        } else {
            defaultLocale = Locale.getDefault();
        }
        // getLanguage gives only the language part, for example "en" for both US and UK English
        // locales.
        language2 = defaultLocale.getLanguage();
    }

    private void setData() {
        // The total time is sendCode seconds in milliseconds, ticking every second. With sendCode
        // 60 that is 60000 ms.
        timer = new CountDownTimer(sendCode * 1000, 1000) {
            public void onTick(long mLockSec) {
                // The resend button stays disabled while the countdown runs, so a new code can be
                // requested only after it finishes.
                btn_back_code.setEnabled(false);
                // The remaining milliseconds are shown as whole seconds. For example, 59400 ms /
                // 1000 shows as "(59S)".
                btn_back_code.setText(getResources().getString(R.string.app_re_send) + "(" + mLockSec / 1000 + "S)");
            }

            public void onFinish() {
                btn_back_code.setEnabled(true);
                btn_back_code.setText(getString(R.string.app_re_send));
            }
        };
        // The timer starts as soon as the screen opens, because a code was sent before this screen
        // was launched.
        timer.start();
    }

    private void addListener() {
        ib_back.setOnClickListener(this);
        btn_back_code.setOnClickListener(this);
        // onInput is left empty; only a complete code triggers work.
        code_view.setOnInputListener(new VerificationCodeInputView.OnInputListener() {
            @Override
            public void onInput() {

            }

            @Override
            public void onComplete(String input) {
                Logger.d(CodeInputActivity.this, tag, "input:" + input);
                // Each completed entry sends a new login request with the account and the typed
                // code.
                inputCode = input;
                CodeLoginBean clb = new CodeLoginBean(inputAccount, inputCode);
                checkCode(clb);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The back button closes the screen; the resend button builds a new send-code request for
        // the same account.
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.btn_back_code:
                SendVerCodeBean bean = new SendVerCodeBean();
                bean.setUsername(inputAccount);
                // The request type is fixed to "PHONE".
                bean.setType("PHONE");
                // The app identifier comes from a string resource parsed as an int, so that
                // resource must hold digits or parseInt throws NumberFormatException.
                bean.setAppName(Integer.parseInt(getString(R.string.app_verify_code)));
                sendVerCode(bean);
                break;
        }
    }

    /**
     * Sends a new code. On a zero result_code it restarts the countdown; any other outcome only
     * shows a toast.
     */
    private void sendVerCode(SendVerCodeBean bean) {
        //发送验证码
        FitupHttpUtil.getInstance((MyApplication) getApplication()).sendVerCode(bean, new HttpCallBack() {

            @Override
            public void onNetWorkError() {
                showWarningToast(getString(R.string.app_net_work_error));
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String response) {
                Logger.i(CodeInputActivity.this, tag, "reponse=" + response);
                // Gson returns null for an empty body, which the check below treats as a failure.
                BaseResultBean baseResultBean = new Gson().fromJson(response, BaseResultBean.class);
                if (baseResultBean != null && baseResultBean.getResult_code() == 0) {
                    // The timer is normally already built by setData, so this 60-second timer is
                    // created only when the field is null.
                    if (timer == null) {
                        timer = new CountDownTimer(60000, 1000) {
                            public void onTick(long mLockSec) {
                                btn_back_code.setEnabled(false);
                                btn_back_code.setText(getResources().getString(R.string.app_re_send) + "(" + mLockSec / 1000 + "S)");
                            }

                            public void onFinish() {
                                btn_back_code.setEnabled(true);
                                btn_back_code.setText(getString(R.string.app_re_send));
                            }
                        };
                    }
                    // start() on an existing CountDownTimer restarts it from its full duration,
                    // which disables the button again.
                    timer.start();
                } else {
                    showWarningToast(getString(R.string.app_send_ver_code_fail));
                }
            }

            @Override
            public void onFail(String msg) {
                showWarningToast(getString(R.string.app_send_ver_code_fail));
            }
        });

    }

    /**
     * Posts the account and code. On success the rest of the login chain continues through
     * getUserInfo with the returned session and user IDs.
     */
    private void checkCode(CodeLoginBean clb) {
        FitupHttpUtil.getInstance((MyApplication) getApplication()).codeLogin(clb, new HttpCallBack() {
            @Override
            public void onNetWorkError() {
                showWarningToast(getString(R.string.app_net_work_error));
                dismissProgress();
            }

            @Override
            public void onStart() {
                // The dialog shown here stays up across the following requests until a failure
                // path or the sync step dismisses it.
                showProgress("");
            }

            @Override
            public void onSuccess(String response) {
                Logger.i(CodeInputActivity.this, tag, "reponse=" + response);

                final CodeLoginResBean loginRes = new Gson().fromJson(response, CodeLoginResBean.class);
                if (loginRes != null && loginRes.getResult_code() == 0) {
                    // The static base URL is replaced first. updateURL then makes the shared
                    // client pick it up, and the same value is written to preferences.
                    FitupHttpUtil.BaseUrl = "https://api.vendor.example:7443/";
                    FitupHttpUtil.getInstance((MyApplication) getApplication()).updateURL();
                    SpUtil.setServiceURL(CodeInputActivity.this, FitupHttpUtil.BaseUrl);
                    //数据库保存
                    UserInfoDao userInfoDao = new UserInfoDao(CodeInputActivity.this);
                    // The table is cleared before the insert so only this login's account row is
                    // kept.
                    userInfoDao.deleteAll();
                    // The password stored with the account, and in preferences, is a constant
                    // string, because the user never typed one on this path.
                    userInfoDao.insert(inputAccount, "000000");
                    SpUtil.setSaveAccount(CodeInputActivity.this, inputAccount);
                    SpUtil.setSavePWD(CodeInputActivity.this, "000000");

                    // The progress dialog is not dismissed here, because the chain continues.
                    getUserInfo(inputAccount, loginRes.getSessionID(), loginRes.getUserID());
                } else {
                    showWarningToast(getString(R.string.app_error_ver_code));
                    dismissProgress();
                }
            }

            @Override
            public void onFail(String msg) {
                showWarningToast(getString(R.string.app_error_ver_code));
                dismissProgress();
            }
        });
    }


    /**
     * Fetches the profile. On a zero result_code it normalises the data, publishes it and starts
     * the weight download; a null body or a non-zero code ends the chain with a toast.
     */
    private void getUserInfo(String account, String sessionID, String userID) {
        FitupHttpUtil.getInstance((MyApplication) getApplication()).getUserInfo(sessionID, userID, new HttpCallBack() {
            @Override
            public void onNetWorkError() {
                dismissProgress();
                showWarningToast(getString(R.string.app_net_work_error));
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String response) {
                Logger.i(CodeInputActivity.this, tag, "response=" + response);
                UserInfoResultBean uirb = new Gson().fromJson(response, UserInfoResultBean.class);
                if (uirb == null) {
                    dismissProgress();
                    showWarningToast(getString(R.string.app_get_info_fail));
                    UserManager.getInstance(CodeInputActivity.this).setRecords(null);
                } else {
                    if (uirb.getResult_code() == 0) {
                        // The session and user IDs from the login are put into the result bean,
                        // because checkInfo and the update calls later read them from it.
                        uirb.setSessionID(sessionID);
                        uirb.setUserID(userID);
                        UserInfo userInfo = uirb.getUserinfo();
                        if (userInfo != null) {
                            List<UserConnectDeviceRecord> deviceRecords = userInfo.getDeviceHistory();
                            // Device history is published only when it is non-empty; otherwise the
                            // records are set to null, as in the other branches.
                            if (deviceRecords != null && deviceRecords.size() > 0) {
                                UserManager.getInstance(CodeInputActivity.this).setRecords(deviceRecords);
                                userInfo.setDeviceHistory(deviceRecords);
                                for (int i = 0; i < deviceRecords.size(); i++) {
                                    UserConnectDeviceRecord userConnectDeviceRecord = deviceRecords.get(i);
                                    // Only records with a positive lastUpdateT are turned into
                                    // Devices objects and passed to the application, one call per
                                    // such record.
                                    if (userConnectDeviceRecord.getLastUpdateT() > 0) {
                                        Devices cdb = new Devices();
                                        cdb.setName(userConnectDeviceRecord.getDeviceName());
                                        cdb.setMac(userConnectDeviceRecord.getDeviceAddress());
                                        cdb.setDevNum(userConnectDeviceRecord.getDeviceNumber());
                                        cdb.setDevFm(userConnectDeviceRecord.getDeviceVersion());
                                        ((MyApplication) getApplication()).setMyDevices(cdb);
                                    }
                                }
                            } else {
                                UserManager.getInstance(CodeInputActivity.this).setRecords(null);
                            }
                            // The phone field is overwritten with the login account, and an empty
                            // or null name becomes "User".
                            userInfo.setPhone(account);
                            if (TextUtils.isEmpty(userInfo.getName())) {
                                userInfo.setName("User");
                            }
                            uirb.setUserinfo(userInfo);
                        } else {
                            UserManager.getInstance(CodeInputActivity.this).setRecords(null);
                        }
                        ((MyApplication) getApplication()).setUirb(uirb);

                        if (uDao == null) {
                            uDao = new UserInfoResultDao(CodeInputActivity.this);
                        }
                        uDao.insert(uirb);

                        // The weight request reuses the main user's IDs; the badge and sync steps
                        // copy them from this bean.
                        DownloadWeightBean dwb = new DownloadWeightBean();
                        dwb.setUserID(userID);
                        dwb.setSessionID(sessionID);
                        downloadWeight(dwb, uirb);
                    } else {
                        // A non-zero result_code stops the chain here, so the screen stays open
                        // without moving on.
                        dismissProgress();
                        showWarningToast(getString(R.string.app_get_info_fail));
                    }
                }
            }

            @Override
            public void onFail(String msg) {
                dismissProgress();
                showWarningToast(getString(R.string.app_get_info_fail));
            }
        });
    }


    /**
     * 下载体重
     *
     * @param bean
     */
    private void downloadWeight(final DownloadWeightBean bean, final UserInfoResultBean info) {
        Logger.i(CodeInputActivity.this, tag, "download weight");
        FitupHttpUtil.getInstance((MyApplication) getApplication()).dowloadWeight(bean, new HttpCallBack() {

            @Override
            public void onNetWorkError() {
                downloadBadge(bean, info);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String response) {
                Logger.i(CodeInputActivity.this, tag, "response=" + response);
                DownloadWeightResultBean dwrb = new Gson().fromJson(response, DownloadWeightResultBean.class);
                if (dwrb != null && dwrb.getResult_code() == 0) {
                    WeightInfoBean[] weights = dwrb.getData();
                    if (weights != null && weights.length > 0) {
                        // saveWeight writes on a background thread, so the badge request may start
                        // before the weights are stored.
                        saveWeight(weights);
                    }
                }
                downloadBadge(bean, info);
            }

            @Override
            public void onFail(String msg) {
                Logger.i(CodeInputActivity.this, tag, "download weight fail");
                downloadBadge(bean, info);
            }
        });
    }

    /**
     * 下载徽章参数
     *
     * @param bean
     */
    private void downloadBadge(DownloadWeightBean bean, UserInfoResultBean info) {
        DownloadbadgeBean dbb = new DownloadbadgeBean();
        dbb.setUserID(bean.getUserID());
        dbb.setSessionID(bean.getSessionID());
        downloadBadge(dbb, info);
    }

    /**
     * 下载徽章
     *
     * @param downloadbadgeBean
     */
    private void downloadBadge(final DownloadbadgeBean downloadbadgeBean, final UserInfoResultBean info) {
        Logger.i(CodeInputActivity.this, tag, "downBadge start");
        FitupHttpUtil.getInstance((MyApplication) getApplication()).downloadBadgeInfo(downloadbadgeBean, new HttpCallBack() {

            @Override
            public void onNetWorkError() {
                downloadInfo(downloadbadgeBean, info);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String response) {
                Logger.i(CodeInputActivity.this, tag, "response=" + response);
                DownloadBadgeResultBean dbrb = new Gson().fromJson(response, DownloadBadgeResultBean.class);
                if (dbrb != null && dbrb.getResult_code() == 0) {
                    Badge[] badges = dbrb.getData();
                    if (badges != null && badges.length > 0) {
                        saveBadge(badges);
                    }
                }
                //下载数据
                downloadInfo(downloadbadgeBean, info);
            }

            @Override
            public void onFail(String msg) {
                Logger.i(CodeInputActivity.this, tag, "download badge fail");
                //下载数据
                downloadInfo(downloadbadgeBean, info);
            }
        });
    }

    /**
     * 下载数据
     *
     * @param bean
     */
    private void downloadInfo(DownloadbadgeBean bean, UserInfoResultBean info) {
        DowloadSyncInfo downloadSyncInfo = new DowloadSyncInfo();
        downloadSyncInfo.setSessionID(bean.getSessionID());
        downloadSyncInfo.setUserID(bean.getUserID());
        downloadSyncInfo.setFieldNames(new String[]{"lastReadMAC", "lastReadT", "lastReadPos", "lastChangedDate"});
        dowloadSyncInfo(downloadSyncInfo, info);
    }

    /**
     * Last step of the main chain. Each callback dismisses the progress dialog, stores the current
     * user ID and calls checkInfo with the profile bean.
     */
    private void dowloadSyncInfo(final DowloadSyncInfo syncInfo, final UserInfoResultBean info) {
        FitupHttpUtil.getInstance((MyApplication) getApplication()).downloadSyncInfo(syncInfo, new HttpCallBack() {

            @Override
            public void onNetWorkError() {
                dismissProgress();
                SpUtil.setCurUserID(getApplicationContext(), syncInfo.getUserID());
                checkInfo(info);
            }

            @Override
            public void onStart() {
                Logger.i(CodeInputActivity.this, CodeInputActivity.tag, "dowload syncinfo start");
            }

            @Override
            public void onSuccess(String response) {
                Logger.i(CodeInputActivity.this, CodeInputActivity.tag, "dowload syncinfo success" + response);
                dismissProgress();
                DowloadSyncInfoResult result = new Gson().fromJson(response, DowloadSyncInfoResult.class);
                if (result.getResult_code() == 0) {
                    // This local info is a SyncInfo and exists only inside this block; the
                    // checkInfo call after the block uses the captured UserInfoResultBean
                    // parameter of the same name.
                    SyncInfo info = result.getData();
                    if (info != null) {
                        //清除原来数据，设置当前项目
                        if (dDao == null) {
                            dDao = new DifferentialSyncDao(CodeInputActivity.this);
                        }
                        // The stored sync record is replaced rather than added to, so one record
                        // is kept.
                        dDao.delete();
                        DifferentialSync sync = new DifferentialSync();
                        sync.setDeviceMac(info.getLastReadMAC());
                        sync.setPosition(info.getLastReadPos());
                        // lastReadT is multiplied by 1000 before formatting. For example, 120
                        // becomes 120000 ms, which means it is treated as seconds.
                        sync.setLastDate(DateUtil.toTime(info.getLastReadT() * 1000L));
                        dDao.insert(sync);
                        //设置最后修改时间
                        SpUtil.setBindDate(getApplicationContext(), info.getLastChangedDate());
                    }
                }
                SpUtil.setCurUserID(getApplicationContext(), syncInfo.getUserID());
                checkInfo(info);
            }

            @Override
            public void onFail(String msg) {
                Logger.i(CodeInputActivity.this, CodeInputActivity.tag, "dowload syncinfo fail");
                dismissProgress();
                SpUtil.setCurUserID(getApplicationContext(), syncInfo.getUserID());
                checkInfo(info);
            }
        });
    }

    /**
     * 检查用户信息
     */
    private void checkInfo(UserInfoResultBean uirb) {
        SubUserRequestBean srb = new SubUserRequestBean();
        srb.setUserID(uirb.getUserID());
        srb.setSessionID(uirb.getSessionID());
        getSubUserInfo(srb);

        // A quick-type resource of 0 selects QuickSetupActivity; any other value selects
        // QuickSetupActivity2. The resource must be numeric.
        int type = Integer.parseInt(getString(R.string.app_quick_type));
        UserInfo info = uirb.getUserinfo();
        if (info == null) {
            Intent intent = new Intent();
            if (type == 0) {
                intent.setClass(CodeInputActivity.this, QuickSetupActivity.class);
            } else {
                intent.setClass(CodeInputActivity.this, QuickSetupActivity2.class);
            }
            intent.putExtra("type", 2);
            startActivity(intent);
            finish();
        } else {
            // For English locales the metric and Celsius preferences are set to false before the
            // profile check.
            if (language2 != null && language2.startsWith("en")) {
                SpUtil.setMertricSystem(this, false);
                SpUtil.setCelsius(this, false);
            }
            String gender = info.getGender();
            String birthday = info.getBirthday();
            float h = info.getHeight();
            float w = info.getWeight();
            int step = info.getTargetStep();
            int calc = info.getTargetKcal();
            int period = info.getTargetSleepPeriod();
            Logger.i(this, tag, "gender = " + gender + "birthday = " + birthday + "height = " + h + "weight = " + w + "step = " + step + "calc = " + calc + "period = " + period + "language2=" + language2);
            // One missing field is enough for this branch. For example, a height of 0.0 sends the
            // profile here even if every other field is set.
            if (gender == null || birthday == null || 0.0f == h || 0.0f == w || step == 0 || calc == 0 || period == 0) {
                // setUser overwrites every default field, not only the missing ones, so existing
                // gender or height values are replaced too.
                setUser(uirb, info);
                // For an incomplete profile, navigation to the main screen happens only in
                // updateUserInfo's callbacks. A network error or onFail there shows a message
                // and still opens the main screen.
                updateUser(uirb, info);
                // The default weight is saved locally and uploaded; the upload callbacks only log,
                // so navigation does not wait for them.
                updateWeight(uirb);
                ((MyApplication) getApplication()).setUirb(uirb);
            } else {
                Intent intent = new Intent();
                intent.setClass(getApplication(), MainActivityNew.class);
                // showScan is 0 on this path and 1 after default values were filled in
                // updateUserInfo.
                intent.putExtra("showScan", 0);
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * 设置用户信息
     *
     * @param uirb
     */
    private void setUser(UserInfoResultBean uirb, UserInfo info) {
        String birthday = "1996-06-01";
        info.setGender("MALE");
        info.setHeight(Float.parseFloat("174.0"));
        info.setWeight(Float.parseFloat("65.0"));
        info.setTargetWeight(Float.parseFloat("50.0"));
        info.setBirthday(birthday);
        info.setMaxRate(220 - DateUtil.getAge(birthday));
        info.setTargetStep(10000);
        info.setTargetSleepPeriod(5);
        int calc;
        // The calorie target depends on the running package name: 400 for one specific application
        // id, 1000 for any other.
        if (TextUtils.equals(getPackageName(), "com.hl.deepfit")) {
            calc = 400;
        } else {
            calc = 1000;
        }
        info.setTargetKcal(calc);
        info.setWakeUpHour(6);
        info.setWakeUpMinute(30);
        // The time zone and language code come from the device through the utility classes, not
        // from fixed values.
        int zoneid = DateUtil.getTimeZone();
        info.setTimeZone(zoneid);
        String code = LanguageUtil.getLanguageCode(getApplicationContext());
        info.setLangCode(code);
        uirb.setUserinfo(info);
    }

    /**
     * Records a 65.0 weight for today, matching the default profile weight. It saves it locally
     * and sends it in a one-element upload.
     */
    private void updateWeight(UserInfoResultBean uirb) {
        WeightInfoBean bean = new WeightInfoBean();
        bean.setWeight(Float.parseFloat("65.0"));
        bean.setDatestr(DateUtil.getTodayDate());
        // The timestamp is DateUtil.getCurTime() divided by 1000 using integer division.
        bean.setT(DateUtil.getCurTime() / 1000);
        if (wld == null) {
            wld = new WeightListDao(CodeInputActivity.this);
        }
        wld.save(bean);
        UpdateWeightBean wbean = new UpdateWeightBean();
        wbean.setUserID(uirb.getUserID());
        wbean.setSessionID(uirb.getSessionID());
        wbean.setData(new WeightInfoBean[]{bean});
        uploadWeight(wbean);
    }

    /**
     * Wraps the filled-in profile with the main user's IDs for the update request.
     */
    private void updateUser(UserInfoResultBean uirb, UserInfo info) {
        UpdateUserInfoBean bean = new UpdateUserInfoBean();
        bean.setUserID(uirb.getUserID());
        bean.setSessionID(uirb.getSessionID());
        bean.setUserinfo(info);
        updateUserInfo(bean);
    }

    /**
     * 更新用户信息
     *
     * @param bean
     */
    private void updateUserInfo(UpdateUserInfoBean bean) {
        FitupHttpUtil.getInstance((MyApplication) getApplication()).updateUserInfo(bean, new HttpCallBack() {

            @Override
            public void onNetWorkError() {
                showWarningToast(getString(R.string.app_net_work_error));
                Intent intent = new Intent();
                intent.setClass(CodeInputActivity.this, MainActivityNew.class);
                intent.putExtra("showScan", 1);
                startActivity(intent);
                finish();
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String response) {
                Logger.i(CodeInputActivity.this, tag, "response=" + response);
                BaseResultBean baseResultBean = new Gson().fromJson(response, BaseResultBean.class);
                if (baseResultBean != null && baseResultBean.getResult_code() == 0) {
                    Intent intent = new Intent();
                    intent.setClass(CodeInputActivity.this, MainActivityNew.class);
                    intent.putExtra("showScan", 1);
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent();
                    intent.setClass(CodeInputActivity.this, MainActivityNew.class);
                    intent.putExtra("showScan", 1);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onFail(String msg) {
                Logger.i(CodeInputActivity.this, tag, "update userinfo fail");
                showWarningToast(getString(R.string.app_get_info_fail));
                Intent intent = new Intent();
                intent.setClass(CodeInputActivity.this, MainActivityNew.class);
                intent.putExtra("showScan", 1);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * 上传体重
     */
    private void uploadWeight(UpdateWeightBean bean) {
        FitupHttpUtil.getInstance((MyApplication) getApplication()).updateWeight(bean, new HttpCallBack() {

            @Override
            public void onNetWorkError() {
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String response) {
                Logger.i(CodeInputActivity.this, tag, "response=" + response);
            }

            @Override
            public void onFail(String msg) {
                Logger.i(CodeInputActivity.this, tag, "update weight fail");
            }
        });
    }

    /**
     * Replaces this account's stored sub-users with the server list. It then starts a
     * weight-then-badge download for each one using that sub-user's own IDs.
     */
    private void getSubUserInfo(final SubUserRequestBean requestBean) {
        FitupHttpUtil.getInstance((MyApplication) getApplication()).getSubUsers(requestBean, new HttpCallBack() {
            @Override
            public void onNetWorkError() {
                dismissProgress();
                showWarningToast(getString(R.string.app_net_work_error));
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String response) {
                Logger.i(CodeInputActivity.this, tag, "response=" + response);
                SubUserInfoResultBean subUserInfoResultBean = new Gson().fromJson(response, SubUserInfoResultBean.class);
                if (subUserInfoResultBean == null) {
                    dismissProgress();
                    showWarningToast(getString(R.string.app_get_info_fail));
                } else if (subUserInfoResultBean.getResult_code() == 0) {
                    List<SubUserInfo> users = subUserInfoResultBean.getSubUsers();
                    if (subDao == null) {
                        subDao = new SubUserInfoDao(CodeInputActivity.this);
                    }
                    // The old rows for the main user ID are deleted before the new list is
                    // inserted.
                    subDao.delete2(requestBean.getUserID());
                    SubUserInfo suinfo;
                    for (int i = 0; i < users.size(); i++) {
                        suinfo = users.get(i);
                        // The server's session and user IDs for each entry are moved into the sub
                        // fields. The main account's IDs are written in their place, so each row
                        // links a sub-user to its owner.
                        String sessionid = suinfo.getSessionID();
                        String uid = suinfo.getUserID();
                        suinfo.setSessionID(requestBean.getSessionID());
                        suinfo.setUserID(requestBean.getUserID());
                        suinfo.setSubSessionID(sessionid);
                        suinfo.setSubUserID(uid);
                        // A null name falls back to the sub-user name.
                        if (suinfo.getName() == null) {
                            suinfo.setName(suinfo.getSubUserName());
                        }
                        subDao.insert(suinfo);

                        DownloadWeightBean dwb = new DownloadWeightBean();
                        dwb.setUserID(suinfo.getSubUserID());
                        dwb.setSessionID(suinfo.getSubSessionID());
                        downloadWeight2(dwb, suinfo);
                    }
                } else {
                    dismissProgress();
                    showWarningToast(getString(R.string.app_get_info_fail));
                }
            }

            @Override
            public void onFail(String msg) {
                dismissProgress();
                showWarningToast(getString(R.string.app_get_info_fail));
            }
        });
    }

    /**
     * 下载体重
     *
     * @param bean
     */
    private void downloadWeight2(final DownloadWeightBean bean, final SubUserInfo info) {
        Logger.i(CodeInputActivity.this, tag, "download weight");
        FitupHttpUtil.getInstance((MyApplication) getApplication()).dowloadWeight(bean, new HttpCallBack() {

            @Override
            public void onNetWorkError() {
                downloadBadge2(bean, info);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String response) {
                Logger.i(CodeInputActivity.this, tag, "response=" + response);
                DownloadWeightResultBean dwrb = new Gson().fromJson(response, DownloadWeightResultBean.class);
                if (dwrb != null && dwrb.getResult_code() == 0) {
                    WeightInfoBean[] weights = dwrb.getData();
                    if (weights != null && weights.length > 0) {
                        saveWeight2(weights, info.getSubUserID());
                    }
                }
                downloadBadge2(bean, info);
            }

            @Override
            public void onFail(String msg) {
                Logger.i(CodeInputActivity.this, tag, "download weight fail");
                downloadBadge2(bean, info);
            }
        });
    }

    /**
     * 下载徽章参数
     *
     * @param bean
     */
    private void downloadBadge2(DownloadWeightBean bean, SubUserInfo suinfo) {
        DownloadbadgeBean dbb = new DownloadbadgeBean();
        dbb.setUserID(bean.getUserID());
        dbb.setSessionID(bean.getSessionID());
        downloadBadge2(dbb, suinfo);
    }

    /**
     * 下载徽章
     *
     * @param downloadbadgeBean
     */
    private void downloadBadge2(final DownloadbadgeBean downloadbadgeBean, final SubUserInfo suinfo) {
        Logger.i(CodeInputActivity.this, tag, "downBadge start");
        FitupHttpUtil.getInstance((MyApplication) getApplication()).downloadBadgeInfo(downloadbadgeBean, new HttpCallBack() {

            @Override
            public void onNetWorkError() {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String response) {
                Logger.i(CodeInputActivity.this, tag, "response=" + response);
                DownloadBadgeResultBean dbrb = new Gson().fromJson(response, DownloadBadgeResultBean.class);
                if (dbrb != null && dbrb.getResult_code() == 0) {
                    Badge[] badges = dbrb.getData();
                    if (badges != null && badges.length > 0) {
                        saveBadge2(badges, suinfo.getSubUserID());
                    }
                }
            }

            @Override
            public void onFail(String msg) {
                Logger.i(CodeInputActivity.this, tag, "download badge fail");
            }
        });
    }

    /**
     * Replaces the main user's badges on a new thread. Each badge's t is scaled by 1000 before
     * insert, for example 120 becomes 120000, and the passed Badge objects are modified in place.
     */
    private void saveBadge(final Badge[] data) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (badgeDao == null) {
                    badgeDao = new BadgeDao(CodeInputActivity.this);
                }
                // deleteAll clears the current user's badges. saveBadge2, which runs once per
                // sub-user, clears only that sub-user's.
                badgeDao.deleteAll();
                for (Badge b : data) {
                    b.setT(b.getT() * 1000L);
                    badgeDao.insert(b);
                }
            }
        }).start();
    }

    /**
     * Same as saveBadge, but it deletes and inserts only rows for the given sub-user ID, so one
     * sub-user's save leaves the others intact.
     */
    private void saveBadge2(final Badge[] data, final String userID) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (badgeDao == null) {
                    badgeDao = new BadgeDao(CodeInputActivity.this);
                }
                badgeDao.deleteAll2(userID);
                for (Badge b : data) {
                    b.setT(b.getT() * 1000L);
                    badgeDao.insert2(b, userID);
                }
            }
        }).start();
    }


    /**
     * Replaces the main user's stored weights on a new thread; the array is saved in order after
     * the delete.
     */
    private void saveWeight(final WeightInfoBean[] weights) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (wld == null) {
                    wld = new WeightListDao(CodeInputActivity.this);
                }
                wld.deleteAll();
                for (WeightInfoBean bean : weights) {
                    wld.save(bean);
                }
            }
        }).start();
    }

    /**
     * Replaces only the given sub-user's weights. The main user's and other sub-users' rows are
     * left in place.
     */
    private void saveWeight2(final WeightInfoBean[] weights, final String userID) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (wld == null) {
                    wld = new WeightListDao(CodeInputActivity.this);
                }
                wld.deleteAll2(userID);
                for (WeightInfoBean bean : weights) {
                    wld.save2(bean, userID);
                }
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from updating the button after the activity is destroyed.
        if (timer != null) {
            timer.cancel();
        }
    }
}
