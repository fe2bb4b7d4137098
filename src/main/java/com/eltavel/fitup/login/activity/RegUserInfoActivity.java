/*
 * Collects gender, height, weight and birthday for a newly registered account and sends them as
 * the user's profile, while logging the account in and pulling its server data in the background.
 * On creation it reads account, password and userID from the Intent and posts message 1 to
 * MyHandler, which starts login. A successful login stores the session and runs getUserInfo,
 * downloadWeight, downloadBadge, downloadInfo and dowloadSyncInfo in that order, and each step
 * starts the next whether it succeeded or failed. Each picker dialog is built once, kept in a
 * field and reused, and writes its choice into shared fields (isMale, height, mWeight, birth) that
 * submitInfo reads. Submitting uses the sessionID and resultBean that the login chain fills; on
 * server success, MyHandler's message 2 opens the main screen after one second.
 */
package com.eltavel.fitup.login.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.BaseResultBean;
import com.eltavel.fitup.common.MyApplication;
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
import com.eltavel.fitup.login.model.LoginResultBean;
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
import com.eltavel.fitup.utils.CalendarUtils;
import com.eltavel.fitup.utils.DataCollectionUtils;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.LanguageUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.widget.FullDialog;
import com.eltavel.fitup.widget.SlidePickerView;
import com.wind.me.xskinloader.SkinManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements View.OnClickListener itself, so the back button, the four value rows and the submit
 * button registered in addListener all go through one onClick switch on view id.
 */
public class RegUserInfoActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton ib_back;

    private RelativeLayout rl_gender; //性别

    private TextView tv_gender_value; //性别值

    private RelativeLayout rl_height; //身高

    private TextView tv_height_value; //身高值

    private RelativeLayout rl_weight; //体重

    private TextView tv_weight_value; //体重值

    private RelativeLayout rl_birthday; //生日

    private TextView tv_birthday_value; //生日值

    private Button btn_submit; //提交按钮

    private Dialog genderDialog; //性别dialog

    private SlidePickerView spv_gender; //性别选择器

    /**
     * Holds the label of the gender currently under the picker, not a code; the confirm button
     * compares it with the localized app_male string. initData starts it at the male label.
     */
    private String selectGender = ""; //选中的性别

    /**
     * Used by submitInfo to send MALE or FEMALE. Only the gender dialog's confirm button changes
     * it, and its value also preselects the picker when the dialog is reopened.
     */
    private boolean isMale = true; //默认男生

    //------身高相关开始

    private String selectHeight = "174";

    /**
     * selectHeight and selectHeight2 hold the integer and fractional picker entries as text, such
     * as "174" and ".0". Confirming joins them into "174.0" and parses that into height.
     */
    private String selectHeight2 = ".0";

    /**
     * Height sent by submitInfo. It starts at 174 and changes only when the height dialog is
     * confirmed.
     */
    private float height = 174;

    private Dialog heightDialog;

    private SlidePickerView spv_height, spv_height2;

    //------身高相关结束

    //------体重相关开始

    private String selectWeight = "65";

    /**
     * selectWeight and selectWeight2 work like the height pair: "65" and ".0" join into "65.0",
     * which is parsed into mWeight on confirm.
     */
    private String selectWeight2 = ".0";

    /**
     * Weight sent in the profile and also saved by updateWeight as today's weight record; starts
     * at 65.
     */
    private float mWeight = 65;

    private Dialog weightDialog;

    private SlidePickerView spv_weight, spv_weight2;

    //------体重相关结束


    //----------生日相关开始

    private String birth = "1996-06-01";  //生日

    /**
     * Built on the first showCandlarDialog call and reused afterwards; its pickers and listeners
     * stay attached for the life of the activity.
     */
    private Dialog candlarDialog; //日历dialog

    private SlidePickerView spv_year, spv_month, spv_day; //年月日选择器

    /**
     * Zero-padded text of the year, month and day pickers. The year and month listeners rebuild
     * the lower lists from them, and confirming joins them with "-" into birth.
     */
    private String selectYear, selectMonth, selectDay; //选中的年月日

    //----------生日相关结束

    private String account;

    /**
     * Together with account above, taken from the launching Intent and passed to login(); a
     * successful login also writes both to UserInfoDao and SpUtil.
     */
    private String password;

    /**
     * Also comes from the Intent. submitInfo sends it as the profile's owner, while the download
     * chain uses the userID that login returns.
     */
    private String userID;

    /**
     * Set only when login returns result code 0; until then submitInfo sends a null session.
     */
    private String sessionID;

    /**
     * Created lazily in getUserInfo and used to store the fetched profile bean.
     */
    private UserInfoResultDao uDao;

    /**
     * Created lazily when sync info arrives; holds the single DifferentialSync row that
     * dowloadSyncInfo replaces.
     */
    private DifferentialSyncDao dDao;

    private SubUserInfoDao subDao;

    /**
     * Server profile for this account, set by getUserInfo and again by dowloadSyncInfo; null until
     * getUserInfo succeeds. submitInfo edits its UserInfo in place, and updateWeight reads its
     * IDs.
     */
    private UserInfoResultBean resultBean;

    private BadgeDao badgeDao;

    /**
     * Shared by updateWeight on the UI thread and saveWeight on a worker thread; whichever runs
     * first creates it.
     */
    private WeightListDao wld;

    private static String tag = RegUserInfoActivity.class.getSimpleName();

    /**
     * Created in initData before any message is sent. It carries message 1 (start login) and
     * message 2 (open the main screen).
     */
    private MyHandler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reg_userinfo);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        // getData must run before initData, because the login posted from initData reads account
        // and password. initView must run before addListener, which attaches listeners to the
        // views it finds.
        getData();
        initView();
        initData();
        addListener();
    }

    private void getData() {
        Intent intent = getIntent();
        // With a null Intent, account, password and userID all stay null.
        if (intent != null) {
            account = intent.getStringExtra("account");
            password = intent.getStringExtra("password");
            userID = intent.getStringExtra("userID");
        }
    }

    private void initView() {
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        rl_gender = (RelativeLayout) findViewById(R.id.rl_gender);
        tv_gender_value = (TextView) findViewById(R.id.tv_gender_value);
        rl_height = (RelativeLayout) findViewById(R.id.rl_height);
        tv_height_value = (TextView) findViewById(R.id.tv_height_value);
        rl_weight = (RelativeLayout) findViewById(R.id.rl_weight);
        tv_weight_value = (TextView) findViewById(R.id.tv_weight_value);
        rl_birthday = (RelativeLayout) findViewById(R.id.rl_birthday);
        tv_birthday_value = (TextView) findViewById(R.id.tv_birthday_value);
        btn_submit = (Button) findViewById(R.id.btn_submit);
    }

    private void initData() {
        // Login is posted as message 1 rather than called directly, so it runs on the main looper
        // after onCreate returns.
        handler = new MyHandler(this);
        selectGender = getResources().getString(R.string.app_male);
        handler.sendEmptyMessage(1);
    }

    /**
     * Static, and it holds the activity only through a WeakReference, so a queued message such as
     * the delayed message 2 does not keep the activity reachable. If the reference has been
     * cleared, the message is dropped.
     */
    private static class MyHandler extends Handler {

        WeakReference<RegUserInfoActivity> reference;

        public MyHandler(RegUserInfoActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RegUserInfoActivity activity = reference.get();
            if (activity != null) {
                // Message 1 comes from initData and message 2 from updateUserInfo's success
                // callback; any other value is ignored.
                if (msg.what == 1) {
                    activity.login(activity.account, activity.password);
                } else if (msg.what == 2) {
                    activity.toMain();
                }
            }
        }
    }

    /**
     * 跳转到登录界面
     */
    private void toLogin() {
        Intent intent = new Intent();
        intent.setClass(this, LoginActivity.class);
        intent.putExtra("account", account);
        finish();
        startActivity(intent);
    }

    private void toMain() {
        // Closes the progress that stayed open during the profile upload, then replaces this
        // screen with MainActivityNew and passes showScan = 1 to it.
        dismissProgress();
        Intent intent = new Intent();
        intent.setClass(this, MainActivityNew.class);
        intent.putExtra("showScan", 1);
        finish();
        startActivity(intent);
    }


    private void addListener() {
        ib_back.setOnClickListener(this);
        rl_gender.setOnClickListener(this);
        rl_height.setOnClickListener(this);
        rl_weight.setOnClickListener(this);
        rl_birthday.setOnClickListener(this);
        btn_submit.setOnClickListener(this);

    }

    /**
     * 点击事件监听
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Each row opens its picker seeded with the last confirmed value, so reopening a dialog
        // shows that value and not one that was scrolled to and then cancelled.
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.rl_gender:
                showGenderDialog(isMale);
                break;
            case R.id.rl_height:
                showHeightDialog(height);
                break;
            case R.id.rl_weight:
                showWeightDialog(mWeight);
                break;
            case R.id.rl_birthday:
                // The birthday row text is read as year-month-day. When it is empty, today's date
                // from DateUtil seeds the dialog instead, and the three parts of the split become
                // the year, month and day arguments.
                String tv = tv_birthday_value.getText().toString().trim();
                if (tv.isEmpty()) {
                    tv = DateUtil.getTodayDate();
                }
                String[] arr = tv.split("-");
                showCandlarDialog(arr[0], arr[1], arr[2]);
                break;
            case R.id.btn_submit:
                // Both steps run on one tap: the profile goes to the server, and the weight is
                // saved locally and uploaded only when resultBean is set.
                submitInfo();
                updateWeight(resultBean);
                break;
        }
    }

    /**
     * 提交信息
     */
    private void submitInfo() {
        // Starts from a fresh UserInfo but switches to the server's copy once getUserInfo has
        // filled resultBean, so fields not set below keep their server values.
        UserInfo userinfo = new UserInfo();
        if (resultBean != null) {
            //已经有资料,更新一下性别和身高及体重
            userinfo = resultBean.getUserinfo();
        }
        // Covers a resultBean whose getUserinfo() returns null.
        if (userinfo == null) {
            userinfo = new UserInfo();
        }
        userinfo.setGender(isMale ? "MALE" : "FEMALE");

        userinfo.setHeight(height);
        userinfo.setWeight(mWeight);
        // The target weight and the targets and wake-up time below are fixed defaults written on
        // every submit, replacing any server values.
        userinfo.setTargetWeight(50);
        userinfo.setBirthday(birth);
        // Maximum rate is 220 minus the age computed from birth; an age of 30 gives 190.
        userinfo.setMaxRate(220 - DateUtil.getAge(birth));
        userinfo.setTargetStep(10000);
        userinfo.setTargetSleepPeriod(5);
        // The kcal target is 400 when the app's package name equals that one literal, and 1000
        // otherwise.
        userinfo.setTargetKcal(TextUtils.equals(getPackageName(), "com.hl.deepfit") ? 400 : 1000);
        userinfo.setWakeUpHour(6);
        userinfo.setWakeUpMinute(30);
        userinfo.setTimeZone(DateUtil.getTimeZone());
        userinfo.setLangCode(LanguageUtil.getLanguageCode(getApplicationContext()));
        // Writing the edited object back means the bean that updateUserInfo's success callback
        // hands to the application carries the new values.
        if (resultBean != null) {
            resultBean.setUserinfo(userinfo);
        }
        // The request pairs the sessionID from login with the userID from the Intent.
        UpdateUserInfoBean updateUserInfoBean = new UpdateUserInfoBean();
        updateUserInfoBean.setSessionID(sessionID);
        updateUserInfoBean.setUserID(userID);
        updateUserInfoBean.setUserinfo(userinfo);
        updateUserInfo(updateUserInfoBean);
    }

    /**
     * Builds one record for today with the current weight and a time of getCurTime() divided by
     * 1000, and always saves it locally first. The upload needs the IDs stored on the bean, so
     * with a null bean the method stops after the local save.
     */
    private void updateWeight(UserInfoResultBean uirb) {
        WeightInfoBean newObj = new WeightInfoBean();
        newObj.setWeight(mWeight);
        newObj.setDatestr(DateUtil.getTodayDate());
        newObj.setT(DateUtil.getCurTime() / 1000);
        if (wld == null) {
            wld = new WeightListDao(this);
        }
        wld.save(newObj);
        if (uirb == null) {
            return;
        }
        final UpdateWeightBean uwb = new UpdateWeightBean();
        uwb.setUserID(uirb.getUserID());
        uwb.setSessionID(uirb.getSessionID());
        uwb.setData(new WeightInfoBean[]{newObj});
        uploadWeight(uwb);
    }

    private void updateUserInfo(final UpdateUserInfoBean updateUserInfoBean) {
        // Progress opens in onStart and closes on every failure path. On success it stays open
        // until toMain closes it one second later.
        FitupHttpUtil.getInstance((MyApplication) getApplication()).updateUserInfo(updateUserInfoBean, new HttpCallBack() {

            @Override
            public void onNetWorkError() {
                dismissProgress();
                showWarningToast(getString(R.string.app_setting_fail));
            }

            @Override
            public void onStart() {
                showProgress("");
            }

            @Override
            public void onSuccess(String response) {
                // A null body falls through without any further action.
                if (response != null) {
                    Logger.i(RegUserInfoActivity.this, tag, "updateUserInfo response=" + response);
                    Gson gson = new Gson();
                    BaseResultBean rb = gson.fromJson(response, BaseResultBean.class);
                    // Treats a body that parses to nothing, or any nonzero result_code, as
                    // failure; only code 0 continues.
                    if (rb == null || rb.getResult_code() != 0) {
                        dismissProgress();
                        showWarningToast(getString(R.string.app_setting_fail));
                        return;
                    }
                    // Runs only after the server has accepted the profile, and passes it the
                    // submitted UserInfo.
                    DataCollectionUtils.setDataCollection(RegUserInfoActivity.this, updateUserInfoBean.getUserinfo(), 11, "register", 0);
                    // The submitted profile is stored with the account, so a relaunch shows it.
                    ((MyApplication) getApplication()).setUirb(resultBean);
                    // Waits 1000 ms before message 2 reaches MyHandler, which calls toMain; if the
                    // activity has been collected by then, the message does nothing.
                    handler.sendEmptyMessageDelayed(2, 1000);
                }
            }

            @Override
            public void onFail(String msg) {
                Logger.i(RegUserInfoActivity.this, tag, "update userinfo fail");
                dismissProgress();
                showWarningToast(getString(R.string.app_setting_fail));
            }
        });
    }

    private void uploadWeight(final UpdateWeightBean uwb) {
        // Only logs the result; neither success nor failure changes the screen or the local record
        // already saved by updateWeight.
        FitupHttpUtil.getInstance((MyApplication) getApplication()).updateWeight(uwb, new HttpCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String response) {
                Logger.i(RegUserInfoActivity.this, tag, "response=" + response);
            }

            @Override
            public void onFail(String msg) {
                Logger.i(RegUserInfoActivity.this, tag, "update weight fail");
            }

            @Override
            public void onNetWorkError() {

            }
        });
    }

    /**
     * 弹出性别选择框
     */
    private void showGenderDialog(boolean showMale) {
        // The dialog, its picker and its listeners are built only on the first call; later calls
        // go straight to the preselection below.
        if (genderDialog == null) {
            genderDialog = new FullDialog(this);
            LayoutInflater inflater = LayoutInflater.from(this);
            View view = inflater.inflate(R.layout.view_unit, null);
            View view_blank = view.findViewById(R.id.view);
            spv_gender = (SlidePickerView) view.findViewById(R.id.spv_unit);
            Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
            Button btn_sure = (Button) view.findViewById(R.id.btn_sure);
            // The entries are localized labels, so the confirm handler decides the gender by
            // comparing the chosen label with app_male.
            List<String> data = new ArrayList<String>();
            data.add(getString(R.string.app_male));
            data.add(getString(R.string.app_female));
            spv_gender.setData(data);
            spv_gender.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onScroll(boolean toPosition, String selectStr) {

                }

                @Override
                public void onSelect(String selectStr) {
                    selectGender = selectStr;
                }
            });
            // The blank area and the cancel button both close the dialog without touching isMale,
            // so a scrolled but unconfirmed choice is discarded.
            view_blank.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissGenderDialog();
                }
            });
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissGenderDialog();
                }
            });
            btn_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissGenderDialog();
                    // Any label other than app_male means female; a null selection falls back to
                    // male.
                    if (selectGender != null) {
                        String male = getString(R.string.app_male);
                        if (selectGender.equals(male)) {
                            isMale = true;
                        } else {
                            isMale = false;
                        }
                    } else {
                        isMale = true;
                    }
                    tv_gender_value.setText(selectGender);
                }
            });
            genderDialog.setContentView(view);
            // The dialog itself does not cancel on outside touches; the full-screen view_blank
            // area closes it instead.
            genderDialog.setCanceledOnTouchOutside(false);
        }

        // Resets selectGender to match the preselected entry, so confirming without scrolling
        // keeps the current gender.
        if (showMale) {
            selectGender = getString(R.string.app_male);
            spv_gender.setSelected(selectGender);
        } else {
            selectGender = getString(R.string.app_female);
            spv_gender.setSelected(selectGender);
        }
        genderDialog.show();
    }

    private void dismissGenderDialog() {
        if (genderDialog != null) {
            genderDialog.dismiss();
        }
    }

    /**
     * The parameter shadows the field, which is why the confirm listener writes
     * RegUserInfoActivity.this.height explicitly.
     */
    private void showHeightDialog(float height) {
        if (heightDialog == null) {
            heightDialog = new FullDialog(this);
            LayoutInflater inflater = LayoutInflater.from(this);
            View view = inflater.inflate(R.layout.view_height, null);
            View view_blank = view.findViewById(R.id.view);
            Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
            Button btn_sure = (Button) view.findViewById(R.id.btn_sure);
            spv_height = (SlidePickerView) view.findViewById(R.id.spv_height);
            spv_height2 = (SlidePickerView) view.findViewById(R.id.spv_height2);
            TextView tv_height_unit = (TextView) view.findViewById(R.id.tv_height_unit);
            List<String> data = new ArrayList<String>();
            // The integer entries run from 30 to 241 as plain numbers with no padding, in the same
            // text form that selectHeight is given below.
            for (int i = 30; i <= 241; i++) {
                data.add(i + "");
            }
            spv_height.setData(data);

            List<String> data2 = new ArrayList<String>();
            // The fractional entries run from ".0" to ".9", the form stored in selectHeight2, so
            // joining the two parts gives text that Float.parseFloat accepts.
            for (int i = 0; i <= 9; i++) {
                data2.add("." + i);
            }
            spv_height2.setData(data2);
            spv_height.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onScroll(boolean toPosition, String selectStr) {

                }

                @Override
                public void onSelect(String selectStr) {
                    selectHeight = selectStr;
                }
            });
            spv_height2.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onScroll(boolean toPosition, String selectStr) {

                }

                @Override
                public void onSelect(String selectStr) {
                    selectHeight2 = selectStr;
                }
            });

            view_blank.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissHeightDialog();
                }
            });
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissHeightDialog();
                }
            });
            btn_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Joining the parts "172" and ".5" gives "172.5", which is parsed into height
                    // and shown as text.
                    if (selectHeight != null && selectHeight2 != null) {
                        String h = selectHeight + selectHeight2;
                        RegUserInfoActivity.this.height = Float.parseFloat(h);
                        tv_height_value.setText(RegUserInfoActivity.this.height + "");
                    }
                    dismissHeightDialog();
                }
            });
            heightDialog.setContentView(view);
            heightDialog.setCanceledOnTouchOutside(false);
        }
        // Splits the value into picker entries by working in tenths: 172.5 gives h = 1725, left =
        // 172 and right = 5, so "172" and ".5". The int cast truncates, dropping anything below
        // one tenth.
        int h = (int) (height * 10);
        int left = h / 10;
        int right = h % 10;

        selectHeight = left + "";
        selectHeight2 = "." + right;
        spv_height.setSelected(selectHeight);
        spv_height2.setSelected(selectHeight2);
        heightDialog.show();
    }

    private void dismissHeightDialog() {
        if (heightDialog != null) {
            heightDialog.dismiss();
        }
    }

    /**
     * Works the same way as the height dialog, with its own pickers and fields; the parameter
     * shadows mWeight only in name, because the field is written through RegUserInfoActivity.this.
     */
    public void showWeightDialog(float weight) {
        if (weightDialog == null) {
            weightDialog = new FullDialog(this);
            LayoutInflater inflater = LayoutInflater.from(this);
            View view = inflater.inflate(R.layout.view_weight_dialog, null);
            View view_blank = view.findViewById(R.id.view);
            Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
            Button btn_sure = (Button) view.findViewById(R.id.btn_sure);
            spv_weight = (SlidePickerView) view.findViewById(R.id.spv_weight);
            spv_weight2 = (SlidePickerView) view.findViewById(R.id.spv_weight2);
            TextView pv_weight_unit = (TextView) view.findViewById(R.id.tv_weight_unit);
            List<String> data = new ArrayList<String>();
            // The unit label comes from app_weight_unit; the integer entries run from 3 to 633.
            pv_weight_unit.setText(getString(R.string.app_weight_unit));
            for (int i = 3; i <= 633; i++) {
                data.add(i + "");
            }
            spv_weight.setData(data);

            List<String> data2 = new ArrayList<String>();
            for (int i = 0; i <= 9; i++) {
                data2.add("." + i);
            }
            spv_weight2.setData(data2);
            spv_weight.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onScroll(boolean toPosition, String selectStr) {

                }

                @Override
                public void onSelect(String selectStr) {
                    selectWeight = selectStr;
                }
            });
            spv_weight2.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onScroll(boolean toPosition, String selectStr) {

                }

                @Override
                public void onSelect(String selectStr) {
                    selectWeight2 = selectStr;
                }
            });
            view_blank.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissWeightDialog();
                }
            });
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissWeightDialog();
                }
            });
            btn_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissWeightDialog();
                    // The dialog closes before the check, so a confirm with either part empty just
                    // closes it and keeps mWeight unchanged.
                    if (TextUtils.isEmpty(selectWeight) || TextUtils.isEmpty(selectWeight2)) {
                        return;
                    }
                    String w = selectWeight + selectWeight2;
                    // For example, "65" and ".5" join into "65.5", which becomes mWeight and the
                    // text of the weight row.
                    RegUserInfoActivity.this.mWeight = Float.parseFloat(w);

                    tv_weight_value.setText(RegUserInfoActivity.this.mWeight + "");
                }
            });
            weightDialog.setContentView(view);
            weightDialog.setCanceledOnTouchOutside(false);
        }
        // The same tenths split as for height: 65.0 gives we = 650, so "65" and ".0".
        int we = (int) (weight * 10);
        int left = we / 10;
        int right = we % 10;

        selectWeight = left + "";
        selectWeight2 = "." + right;
        spv_weight.setSelected(selectWeight);
        spv_weight2.setSelected(selectWeight2);
        weightDialog.show();
    }

    private void dismissWeightDialog() {
        if (weightDialog != null) {
            weightDialog.dismiss();
        }
    }

    /**
     * 显示日期选择器
     */
    private void showCandlarDialog(String year, String month, String day) {
        // The first call builds everything, applies the date and returns early at the end of this
        // block; later calls only reselect the pickers further down.
        if (candlarDialog == null) {
            candlarDialog = new FullDialog(this);
            LayoutInflater inflater = LayoutInflater.from(this);
            View view = inflater.inflate(R.layout.view_candlar, null);
            View view_blank = view.findViewById(R.id.view);
            Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
            Button btn_sure = (Button) view.findViewById(R.id.btn_sure);
            spv_year = (SlidePickerView) view.findViewById(R.id.spv_year);
            spv_month = (SlidePickerView) view.findViewById(R.id.spv_month);
            spv_day = (SlidePickerView) view.findViewById(R.id.spv_day);
            List<String> data_year = new ArrayList<String>();
            // Years run from 1922 up to the current year from CalendarUtils, so no future year can
            // be picked.
            for (int y = 1922; y <= CalendarUtils.getCurYear(); y++) {
                data_year.add(y + "");
            }
            spv_year.setData(data_year);
            List<String> data_month = new ArrayList<String>();
            for (int m = 1; m <= 12; m++) {
                // Months below 10 get a leading zero, giving "01" to "12", the form that birth and
                // the split in onClick expect.
                if (m < 10) {
                    data_month.add("0" + m);
                } else {
                    data_month.add(m + "");
                }
            }
            spv_month.setData(data_month);
            // The first day list is as long as CalendarUtils.getDay returns for the passed year
            // and month; its entries are zero-padded like the months.
            int total_day = CalendarUtils.getDay(year, month);
            List<String> data_day = new ArrayList<String>();
            for (int d = 1; d <= total_day; d++) {
                if (d < 10) {
                    data_day.add("0" + d);
                } else {
                    data_day.add(d + "");
                }
            }
            spv_day.setData(data_day);
            // An empty part leaves its picker and selection field untouched.
            if (!year.isEmpty()) {
                spv_year.setSelected(year);
                selectYear = year;
            }
            if (!month.isEmpty()) {
                spv_month.setSelected(month);
                selectMonth = month;
            }
            if (!day.isEmpty()) {
                spv_day.setSelected(day);
                selectDay = day;
            }
            long curTime = DateUtil.getCurTime();
            int curYear = DateUtil.getYear(curTime);
            int curMonth = DateUtil.getMonth(curTime);
            int curDay = DateUtil.getDay(curTime);
            int selectedYear = CalendarUtils.parseInt(selectYear);
            // In the current year the month list is cut at the current month, and a later selected
            // month falls back to "01". For example, with a current month of 3, a selection of
            // "07" becomes "01" in the list "01" to "03".
            if (selectedYear == curYear) {
                //选中的为今年
                List<String> data_month2 = new ArrayList<String>();
                for (int m = 1; m <= curMonth; m++) {
                    if (m < 10) {
                        data_month2.add("0" + m);
                    } else {
                        data_month2.add(m + "");
                    }
                }
                spv_month.setData(data_month2);
                // changeMonth is read before any reset, so the current-month check below still
                // compares the month that was selected originally.
                int changeMonth = CalendarUtils.parseInt(selectMonth);
                if (changeMonth > curMonth) {
                    selectMonth = "01";
                }
                spv_month.setSelected(selectMonth);
                if (changeMonth == curMonth) {
                    //选择的是当月
                    List<String> data_day2 = new ArrayList<String>();
                    // In the current month the day list stops at today, and a later selected day
                    // falls back to "01".
                    for (int d = 1; d <= curDay; d++) {
                        if (d < 10) {
                            data_day2.add("0" + d);
                        } else {
                            data_day2.add(d + "");
                        }
                    }
                    spv_day.setData(data_day2);
                    int s_day = CalendarUtils.parseInt(selectDay);
                    if (s_day > curDay) {
                        selectDay = "01";
                    }
                    spv_day.setSelected(selectDay);
                } else {
                    //选择的不是当月
                    int total_day2 = CalendarUtils.getDay(selectYear, selectMonth);
                    List<String> data_day2 = new ArrayList<String>();
                    for (int d = 1; d <= total_day2; d++) {
                        if (d < 10) {
                            data_day2.add("0" + d);
                        } else {
                            data_day2.add(d + "");
                        }
                    }
                    spv_day.setData(data_day2);
                    int s_day = CalendarUtils.parseInt(selectDay);
                    if (s_day > total_day2) {
                        selectDay = "01";
                    }
                    spv_day.setSelected(selectDay);
                }
            } else {
                //选择的不是今年
                int total_day2 = CalendarUtils.getDay(selectYear, selectMonth);
                List<String> data_day2 = new ArrayList<String>();
                for (int d = 1; d <= total_day2; d++) {
                    if (d < 10) {
                        data_day2.add("0" + d);
                    } else {
                        data_day2.add(d + "");
                    }
                }
                spv_day.setData(data_day2);
                int s_day = CalendarUtils.parseInt(selectDay);
                if (s_day > total_day) {
                    selectDay = "01";
                }
                spv_day.setSelected(selectDay);
            }

            // Choosing a year rebuilds both lower pickers: the current year limits the months to
            // the current month, and any other year restores all twelve.
            spv_year.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onScroll(boolean toPosition, String selectStr) {

                }

                @Override
                public void onSelect(String selectStr) {
                    selectYear = selectStr;
                    long curTime = DateUtil.getCurTime();
                    int curYear = DateUtil.getYear(curTime);
                    int curMonth = DateUtil.getMonth(curTime);
                    int curDay = DateUtil.getDay(curTime);
                    int selectedYear = CalendarUtils.parseInt(selectYear);
                    if (selectedYear == curYear) {
                        //选中的为今年
                        List<String> data_month2 = new ArrayList<String>();
                        for (int m = 1; m <= curMonth; m++) {
                            if (m < 10) {
                                data_month2.add("0" + m);
                            } else {
                                data_month2.add(m + "");
                            }
                        }
                        spv_month.setData(data_month2);
                        int changeMonth = CalendarUtils.parseInt(selectMonth);
                        if (changeMonth > curMonth) {
                            selectMonth = "01";
                        }
                        spv_month.setSelected(selectMonth);
                        //选择的是当月
                        List<String> data_day2 = new ArrayList<String>();
                        for (int d = 1; d <= curDay; d++) {
                            if (d < 10) {
                                data_day2.add("0" + d);
                            } else {
                                data_day2.add(d + "");
                            }
                        }
                        spv_day.setData(data_day2);
                        int s_day = CalendarUtils.parseInt(selectDay);
                        if (s_day > curDay) {
                            selectDay = "01";
                        }
                        spv_day.setSelected(selectDay);
                    } else {
                        //选择的不是今年的
                        List<String> data_month2 = new ArrayList<String>();
                        for (int m = 1; m <= 12; m++) {
                            if (m < 10) {
                                data_month2.add("0" + m);
                            } else {
                                data_month2.add(m + "");
                            }
                        }
                        spv_month.setData(data_month2);
                        // For other years the previous month stays selected, and the day list is
                        // sized by CalendarUtils.getDay, with a day past its end reset to "01".
                        spv_month.setSelected(selectMonth);

                        //选择不是本月
                        int total_day2 = CalendarUtils.getDay(selectYear, selectMonth);
                        List<String> data_day2 = new ArrayList<String>();
                        for (int d = 1; d <= total_day2; d++) {
                            if (d < 10) {
                                data_day2.add("0" + d);
                            } else {
                                data_day2.add(d + "");
                            }
                        }
                        spv_day.setData(data_day2);
                        int select_day = CalendarUtils.parseInt(selectDay);
                        if (select_day > total_day2) {
                            selectDay = "01";
                        }
                        spv_day.setSelected(selectDay);
                    }
                }
            });
            // Choosing a month rebuilds only the day list, which is capped at today when both the
            // year and the month are the current ones.
            spv_month.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onScroll(boolean toPosition, String selectStr) {

                }

                @Override
                public void onSelect(String selectStr) {
                    selectMonth = selectStr;
                    long curTime = DateUtil.getCurTime();
                    int curYear = DateUtil.getYear(curTime);
                    int curMonth = DateUtil.getMonth(curTime);
                    int curDay = DateUtil.getDay(curTime);
                    int selectedYear = CalendarUtils.parseInt(selectYear);

                    if (selectedYear == curYear) {
                        //选中的为今年
                        int selectedMonth = CalendarUtils.parseInt(selectMonth);
                        if (selectedMonth == curMonth) {
                            //选中的是当月
                            List<String> data_day = new ArrayList<String>();
                            for (int d = 1; d <= curDay; d++) {
                                if (d < 10) {
                                    data_day.add("0" + d);
                                } else {
                                    data_day.add(d + "");
                                }
                            }
                            spv_day.setData(data_day);
                            int s_day = CalendarUtils.parseInt(selectDay);
                            if (s_day > curDay) {
                                selectDay = "01";
                            }
                            spv_day.setSelected(selectDay);
                        } else {
                            int total_day2 = CalendarUtils.getDay(selectYear, selectMonth);
                            List<String> data_day = new ArrayList<String>();
                            for (int d = 1; d <= total_day2; d++) {
                                if (d < 10) {
                                    data_day.add("0" + d);
                                } else {
                                    data_day.add(d + "");
                                }
                            }
                            spv_day.setData(data_day);
                            int d = CalendarUtils.parseInt(selectDay);
                            if (d > total_day2) {
                                selectDay = "01";
                            }
                            spv_day.setSelected(selectDay);
                        }
                    } else {
                        //选中的不是当年
                        int total_day2 = CalendarUtils.getDay(selectYear, selectMonth);
                        List<String> data_day = new ArrayList<String>();
                        for (int d = 1; d <= total_day2; d++) {
                            if (d < 10) {
                                data_day.add("0" + d);
                            } else {
                                data_day.add(d + "");
                            }
                        }
                        spv_day.setData(data_day);
                        int se = CalendarUtils.parseInt(selectDay);
                        if (se > total_day2) {
                            selectDay = "01";
                        }
                        spv_day.setSelected(selectDay);
                    }

                }
            });
            spv_day.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onScroll(boolean toPosition, String selectStr) {

                }

                @Override
                public void onSelect(String selectStr) {
                    selectDay = selectStr;
                }
            });
            view_blank.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissCandlarDialog();
                }
            });
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissCandlarDialog();
                }
            });
            btn_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Joins the three parts as text; with padded entries this gives the
                    // year-month-day form that onClick splits and that submitInfo passes to
                    // DateUtil.getAge.
                    birth = selectYear + "-" + selectMonth + "-" + selectDay;
                    tv_birthday_value.setText(birth);
                    dismissCandlarDialog();
                }
            });
            candlarDialog.setContentView(view);
            candlarDialog.setCanceledOnTouchOutside(false);
            // show() is called here because the return below skips the shared show at the end of
            // the method.
            candlarDialog.show();
            return;
        }
        // When the dialog is reopened, empty parts fall back to a preset year, month and day.
        if (!year.isEmpty()) {
            spv_year.setSelected(year);
            selectYear = year;
        } else {
            spv_year.setSelected("1996");
            selectYear = "1996";
        }
        if (!month.isEmpty()) {
            spv_month.setSelected(month);
            selectMonth = month;
        } else {
            spv_month.setSelected("6");
            selectMonth = "6";
        }
        if (!day.isEmpty()) {
            spv_day.setSelected(day);
            selectDay = day;
        } else {
            spv_day.setSelected("1");
            selectDay = "1";
        }
        candlarDialog.show();

    }

    private void dismissCandlarDialog() {
        if (candlarDialog != null) {
            candlarDialog.dismiss();
        }
    }

    /**
     * 登录操作
     *
     * @param account
     * @param password
     */
    private void login(final String account, final String password) {
        // Progress opens in onStart and, after a successful login, stays open through getUserInfo,
        // whose callbacks close it.
        FitupHttpUtil.getInstance((MyApplication) getApplication()).login(account, password, new HttpCallBack() {


            @Override
            public void onStart() {
                showProgress("");
            }

            @Override
            public void onSuccess(String response) {
                Gson gson = new Gson();
                LoginResultBean rb = gson.fromJson(response, LoginResultBean.class);
                // A body that parses to nothing ends the chain and closes the progress.
                if (rb == null) {
                    Logger.i(RegUserInfoActivity.this, tag, "login response empty");
                    dismissProgress();
                    return;
                }
                int resultCode = rb.getResult_code();
                Logger.i(RegUserInfoActivity.this, tag, "login result_code=" + resultCode);
                // Only code 0 continues the chain; code 3 and every other code just close the
                // progress.
                switch (resultCode) {
                    case 0:
                        //存在账户信息
                        UserInfoDao accountDao = new UserInfoDao(RegUserInfoActivity.this);
                        // Deleting all rows before the insert keeps exactly one stored account:
                        // the one just logged in.
                        accountDao.deleteAll();
                        accountDao.insert(account, password);
                        SpUtil.setSaveAccount(RegUserInfoActivity.this, account);
                        SpUtil.setSavePWD(RegUserInfoActivity.this, password);
                        // Kept in the field for submitInfo; the same value also goes to
                        // getUserInfo as an argument.
                        sessionID = rb.getSessionID();
                        getUserInfo(account, rb.getSessionID(), rb.getUserID());
                        break;
                    case 3:
                        dismissProgress();
                        break;
                    default:
                        dismissProgress();
                        break;

                }
            }

            @Override
            public void onFail(String msg) {
                Logger.i(RegUserInfoActivity.this, tag, "msg" + msg);
                dismissProgress();
            }

            @Override
            public void onNetWorkError() {
            }
        });
    }

    /**
     * 获取用户信息
     *
     * @param sessionID
     * @param userID
     */
    private void getUserInfo(final String account, final String sessionID, final String userID) {
        FitupHttpUtil.getInstance((MyApplication) getApplication()).getUserInfo(sessionID, userID, new HttpCallBack() {

            @Override
            public void onStart() {

            }

            @Override
            public void onNetWorkError() {
                dismissProgress();
            }

            @Override
            public void onSuccess(String response) {
                // Progress closes as soon as any response arrives, before the downloads below
                // start.
                dismissProgress();
                Logger.i(RegUserInfoActivity.this, tag, "getUserInfo response received");
                Gson gson1 = new Gson();
                UserInfoResultBean rb = gson1.fromJson(response, UserInfoResultBean.class);
                if (rb != null && rb.getResult_code() == 0) {
                    // The session and user IDs are written onto the bean so that updateWeight can
                    // later read them from resultBean.
                    rb.setSessionID(sessionID);
                    rb.setUserID(userID);
                    UserInfo userinfo = rb.getUserinfo();
                    if (userinfo != null) {
                        // The phone is set to the login account, and an empty name becomes "User"
                        // before the bean is stored.
                        userinfo.setPhone(account);
                        if (TextUtils.isEmpty(userinfo.getName())) {
                            userinfo.setName("User");
                        }
                        rb.setUserinfo(userinfo);
                    }
                    ((MyApplication) getApplication()).setUirb(rb);
                    resultBean = rb;
                    if (uDao == null) {
                        uDao = new UserInfoResultDao(RegUserInfoActivity.this);
                    }
                    uDao.insert(rb);
                    // The download chain starts only for result code 0; any other result ends the
                    // work here.
                    DownloadWeightBean downloadWeightBean = new DownloadWeightBean();
                    downloadWeightBean.setUserID(userID);
                    downloadWeightBean.setSessionID(sessionID);
                    downloadWeight(downloadWeightBean, rb);
                }
            }

            @Override
            public void onFail(String msg) {
                dismissProgress();
            }
        });
    }

    /**
     * 下载体重信息
     *
     * @param downloadWeightBean
     */
    private void downloadWeight(final DownloadWeightBean downloadWeightBean, final UserInfoResultBean info) {
        Logger.i(this, tag, "download weight");
        // Every outcome, including a network error or a failure, moves on to downloadBadge, so one
        // failed download never stops the rest of the chain.
        FitupHttpUtil.getInstance((MyApplication) getApplication()).dowloadWeight(downloadWeightBean, new HttpCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onNetWorkError() {
                downloadBadge(downloadWeightBean, info);
            }

            @Override
            public void onSuccess(String response) {
                Logger.i(RegUserInfoActivity.this, tag, "response=" + response);
                Gson gson = new Gson();
                DownloadWeightResultBean dwr = gson.fromJson(response, DownloadWeightResultBean.class);
                if (dwr != null && dwr.getResult_code() == 0) {
                    WeightInfoBean[] wibA = dwr.getData();
                    // A missing or empty list leaves the local weight table untouched; a non-empty
                    // list replaces it.
                    if (wibA != null && wibA.length > 0) {
                        RegUserInfoActivity.this.saveWeight(wibA);
                    }
                }
                downloadBadge(downloadWeightBean, info);
            }

            @Override
            public void onFail(String msg) {
                Logger.i(RegUserInfoActivity.this, tag, "download weight fail");
                downloadBadge(downloadWeightBean, info);
            }
        });
    }

    /**
     * 保存体重信息
     *
     * @param wibA
     */
    private void saveWeight(final WeightInfoBean[] wibA) {
        // Runs the table writes on a new thread, off the main thread. All rows are deleted first,
        // so the server list replaces local weight history, including a record that updateWeight
        // may have saved.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (wld == null) {
                    wld = new WeightListDao(RegUserInfoActivity.this);
                }
                wld.deleteAll();
                for (WeightInfoBean wib : wibA) {
                    wld.save(wib);
                }
            }
        }).start();
    }

    /**
     * 下载badge
     *
     * @param downloadWeightBean
     */
    private void downloadBadge(DownloadWeightBean downloadWeightBean, final UserInfoResultBean info) {
        // Copies the IDs from the weight request into a badge request, so both downloads use the
        // same session.
        final DownloadbadgeBean downloadbadgeBean = new DownloadbadgeBean();
        downloadbadgeBean.setUserID(downloadWeightBean.getUserID());
        downloadbadgeBean.setSessionID(downloadWeightBean.getSessionID());
        downloadBadge(downloadbadgeBean, info);
    }

    private void downloadBadge(final DownloadbadgeBean downloadbadgeBean, final UserInfoResultBean info) {
        Logger.i(this, tag, "downBadge start");
        // Like the weight step, every outcome continues to downloadInfo, and only a non-empty list
        // with code 0 is saved.
        FitupHttpUtil.getInstance((MyApplication) getApplication()).downloadBadgeInfo(downloadbadgeBean, new HttpCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onNetWorkError() {
                downloadInfo(downloadbadgeBean, info);
            }

            @Override
            public void onSuccess(String response) {
                Logger.i(RegUserInfoActivity.this, tag, "response=" + response);
                Gson gson = new Gson();
                DownloadBadgeResultBean dbr = gson.fromJson(response, DownloadBadgeResultBean.class);
                if (dbr != null && dbr.getResult_code() == 0) {
                    Badge[] badgeA = dbr.getData();
                    if (badgeA != null && badgeA.length > 0) {
                        RegUserInfoActivity.this.saveBadge(badgeA);
                    }
                }
                downloadInfo(downloadbadgeBean, info);
            }

            @Override
            public void onFail(String msg) {
                Logger.i(RegUserInfoActivity.this, tag, "download badge fail");
                downloadInfo(downloadbadgeBean, info);
            }
        });
    }

    /**
     * 保存badge
     *
     * @param badgeA
     */
    private void saveBadge(final Badge[] badgeA) {
        // Runs on a new thread and clears the badge table before inserting the downloaded badges
        // one by one.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (badgeDao == null) {
                    badgeDao = new BadgeDao(RegUserInfoActivity.this);
                }
                badgeDao.deleteAll();
                for (Badge b : badgeA) {
                    // Each badge time is multiplied by 1000 before insertion, the reverse of the
                    // division by 1000 in updateWeight.
                    b.setT(b.getT() * 1000L);
                    badgeDao.insert(b);
                }
            }
        }).start();
    }

    private void downloadInfo(DownloadbadgeBean downloadbadgeBean, UserInfoResultBean info) {
        DowloadSyncInfo dsi = new DowloadSyncInfo();
        dsi.setSessionID(downloadbadgeBean.getSessionID());
        dsi.setUserID(downloadbadgeBean.getUserID());
        // 设备MAC，	读取至位置，		当前读取时间
        dsi.setFieldNames(new String[]{"lastReadMAC", "lastReadT", "lastReadPos", "lastChangedDate"});
        dowloadSyncInfo(dsi, info);
    }


    /**
     * 下载手环信息
     *
     * @param dsi
     */
    private void dowloadSyncInfo(final DowloadSyncInfo dsi, final UserInfoResultBean info) {
        // Sets resultBean again from the bean passed down the chain, the same one that getUserInfo
        // stored.
        resultBean = info;
        FitupHttpUtil.getInstance((MyApplication) getApplication()).downloadSyncInfo(dsi, new HttpCallBack() {
            @Override
            public void onStart() {
                Logger.i(RegUserInfoActivity.this, tag, "dowload syncinfo start");
            }

            @Override
            public void onNetWorkError() {
                // The current user ID is recorded on a network error, a failure and a success
                // alike, which makes this the final step of the chain.
                SpUtil.setCurUserID(getApplicationContext(), dsi.getUserID());
            }

            @Override
            public void onSuccess(String response) {
                Logger.i(RegUserInfoActivity.this, tag, "dowload syncinfo success" + response);
                // Closes the progress again; getUserInfo has normally closed it already.
                dismissProgress();
                Gson gson = new Gson();
                DowloadSyncInfoResult result = gson.fromJson(response, DowloadSyncInfoResult.class);
                if (result != null && result.getResult_code() == 0) {
                    SyncInfo info = result.getData();
                    if (info != null) {
                        if (RegUserInfoActivity.this.dDao == null) {
                            RegUserInfoActivity.this.dDao = new DifferentialSyncDao(RegUserInfoActivity.this);
                        }
                        // delete() followed by insert keeps a single DifferentialSync row; the
                        // last read time is multiplied by 1000 before DateUtil.toTime.
                        RegUserInfoActivity.this.dDao.delete();
                        DifferentialSync dsy = new DifferentialSync();
                        dsy.setDeviceMac(info.getLastReadMAC());
                        dsy.setPosition(info.getLastReadPos());
                        dsy.setLastDate(DateUtil.toTime(info.getLastReadT() * 1000L));
                        RegUserInfoActivity.this.dDao.insert(dsy);
                        // The bind date comes from lastChangedDate, one of the four fields
                        // requested in downloadInfo.
                        SpUtil.setBindDate(getApplicationContext(), info.getLastChangedDate());
                    }
                }
                SpUtil.setCurUserID(getApplicationContext(), dsi.getUserID());
            }

            @Override
            public void onFail(String msg) {
                Logger.i(RegUserInfoActivity.this, tag, "dowload syncinfo fail");
                SpUtil.setCurUserID(getApplicationContext(), dsi.getUserID());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
