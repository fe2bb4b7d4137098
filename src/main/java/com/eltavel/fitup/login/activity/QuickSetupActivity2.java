/*
 * Collects a new user's profile and goals on a four-page pager, then saves them either as a local
 * visitor profile or to the logged-in account. The rows on the pages open dialogs that are built
 * on first use. Their pickers write pending fields while scrolling, and each confirm button copies
 * those into the confirmed fields and row texts that the save methods read later. The intent's
 * type extra picks the flow: types 0 and 1 may first show a privacy consent dialog and end in
 * setVisit, which writes the profile and a first weight point to local storage, while type 2 fills
 * the account's UserInfo and sends it and the weight to the server. Avatar changes run through a
 * chain of activity results, camera or gallery and then crop, before the image is shown and, for a
 * logged-in user, uploaded.
 */
package com.eltavel.fitup.login.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.LocaleList;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.AppConstants;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.BaseResultBean;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.health.activity.MainActivityNew;
import com.eltavel.fitup.health.dao.WeightListDao;
import com.eltavel.fitup.health.model.UpdateWeightBean;
import com.eltavel.fitup.health.model.WeightInfoBean;
import com.eltavel.fitup.login.dao.UserInfoResultDao;
import com.eltavel.fitup.login.dao.VisitInfoDao;
import com.eltavel.fitup.login.model.UserInfo;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.login.model.VisitInfoResultBean;
import com.eltavel.fitup.network.FitupHttpUtil;
import com.eltavel.fitup.network.HttpCallBack;
import com.eltavel.fitup.setup.activity.PrivacyActivity;
import com.eltavel.fitup.setup.activity.UserAgreementActivity;
import com.eltavel.fitup.setup.adapter.QuickSetupAdapter;
import com.eltavel.fitup.setup.model.UpdateAvatarBean;
import com.eltavel.fitup.setup.model.UpdateAvatarResultBean;
import com.eltavel.fitup.setup.model.UpdateUserInfoBean;
import com.eltavel.fitup.utils.BitmapUtil;
import com.eltavel.fitup.utils.CalendarUtils;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.FileUtil;
import com.eltavel.fitup.utils.FloatUtil;
import com.eltavel.fitup.utils.ImageUtil;
import com.eltavel.fitup.utils.InputMethodUtils;
import com.eltavel.fitup.utils.LanguageUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.utils.SportMathConvetUtil;
import com.eltavel.fitup.widget.CirclePagerIndicator;
import com.eltavel.fitup.widget.FullDialog;
import com.eltavel.fitup.widget.NoScrollerViewPager;
import com.eltavel.fitup.widget.PhotoShellDialog;
import com.eltavel.fitup.widget.RoundedImageView;
import com.eltavel.fitup.widget.SlidePickerView;
import com.eltavel.fitup.widget.TipDialog2;
import com.wind.me.xskinloader.SkinManager;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class QuickSetupActivity2 extends BaseActivity implements
        View.OnClickListener {

    /**
     * Log tag passed to every Logger call in this class.
     */
    private final String tag = "QuickSetupActivity2";

    /**
     * Pager navigation buttons. ib_pre starts hidden because the pager opens on index 0, and it is
     * hidden again whenever the user steps back to index 0. ib_close is hidden when type is 0.
     */
    private ImageButton ib_close, ib_pre, ib_next;
    /**
     * Pages change in this class only through setCurrentItem calls made by the ib_pre and ib_next
     * handlers. cpi_setup is bound to it in initData to show the current page.
     */
    private NoScrollerViewPager vp_quick_setup;
    private CirclePagerIndicator cpi_setup;//小圆点

    /**
     * The four page roots. initView inflates them with no parent and initData hands them to
     * QuickSetupAdapter in this order, which gives pager indices 0 to 3. The field
     * view_quick_setup1 holds the view_quick_setup0 layout.
     */
    private View view_quick_setup1, view_quick_setup7, view_quick_setup8, view_quick_setup9;
    /**
     * Rows of the second page (view_quick_setup7). Most value rows pair a value text with a score
     * text. Several confirm buttons make the score text visible and play the st_score animation on
     * it, with fill-after so it stays at its end state.
     */
    private RelativeLayout rl_score_info;
    private RelativeLayout rl_avatar;
    private RoundedImageView riv_avatar;
    private TextView tv_avatar_score;
    private RelativeLayout rl_user_name;
    private TextView tv_nick_name;
    private TextView tv_name_score;
    private RelativeLayout rl_gender;
    private TextView tv_gender_value;
    private TextView tv_gender_score;
    private RelativeLayout rl_birthday;
    private TextView tv_birthday_value;
    private TextView tv_birthday_score;
    private RelativeLayout rl_weight;
    private TextView tv_weight_value;
    private TextView tv_weight_score;
    private RelativeLayout rl_height;
    private TextView tv_height_value;
    private TextView tv_height_score;

    /**
     * Rows of the third page. tv_work_value shows the label for workType, and tv_job_value shows
     * the space-separated labels of the chosen jobs.
     */
    private RelativeLayout rl_work_type;
    private TextView tv_work_value;
    private TextView tv_work_score;
    private RelativeLayout rl_job_info;
    private TextView tv_job_value;
    private TextView tv_job_score;

    /**
     * Rows of the fourth page. tv_weak_goal shows the wake-up time as hour and minute joined by a
     * colon. The other goal texts show the confirmed step, calorie, weight and sleep values.
     */
    private RelativeLayout rl_step_goal;
    private TextView tv_step_goal;
    private RelativeLayout rl_calories_goal;
    private TextView tv_calories_goal;
    private RelativeLayout rl_weight_goal;
    private TextView tv_weight_goal;
    private RelativeLayout rl_sleep_goal;
    private TextView tv_sleep_goal;
    private RelativeLayout rl_weak_goal;
    private TextView tv_weak_goal;

    /**
     * Dialogs are built on their first show and reused after that with new selections. The
     * exception is privacyDialog, which showPrivacyDialog builds anew on each call. The field
     * named dialog is the step-goal dialog, candlarDialog is the birthday picker, targetDialog is
     * the target-weight picker and heightDialog2 is the feet-and-inches picker.
     */
    private Dialog privacyDialog, nameDialog, genderDialog, jobDialog, workDialog, heightDialog, heightDialog2, weightDialog, targetDialog, candlarDialog, scoreDialog;
    private Dialog dialog, kcalDialog, sleepDialog, startDialog;
    /**
     * Set in showPrivacyDialog. The consent checkbox enables and disables btn_privacy_yes.
     */
    private Button btn_privacy_no, btn_privacy_yes;
    /**
     * Clear button of the name dialog. A TextWatcher on et_name makes it visible only while the
     * field holds text.
     */
    private ImageButton ib_clean;

    private EditText et_name;

    private RadioGroup rg_work_type;
    /**
     * One checkbox per job id: cb_job_typeN stands for id N, from 1 to 23. The same mapping is
     * used when stored ids are shown and when checked boxes are read back on confirm.
     */
    private CheckBox cb_job_type1, cb_job_type2, cb_job_type3, cb_job_type4, cb_job_type5, cb_job_type6,
            cb_job_type7, cb_job_type8, cb_job_type9, cb_job_type10, cb_job_type11, cb_job_type12, cb_job_type13, cb_job_type14, cb_job_type15, cb_job_type16,
            cb_job_type17, cb_job_type18, cb_job_type19, cb_job_type20, cb_job_type21, cb_job_type22, cb_job_type23;
    /**
     * Slide pickers are looked up when their dialog is first built, so they stay null until then.
     * Each show method touches them only after that build step.
     */
    private SlidePickerView spv_height_foot, spv_height_inch, spv_height, spv_height2, spv_weight, spv_weight2, spv_target, spv_target2, spv_year, spv_month, spv_day;
    private SlidePickerView spv_gender, spv_start_hour, spv_start_min;
    private SlidePickerView spv_step, spv_kcal, spv_sleep;

    /**
     * Language code of the first default locale, read in initData. showPrivacyDialog uses it to
     * choose between its two layouts.
     */
    private String language2;
    /**
     * Read once in initData. It fixes the units of every row text and picker range. mHeight,
     * mWeight and targetWeight keep metric values: imperial input is converted on confirm and
     * converted back for display.
     */
    private boolean isMetric;
    private TipDialog2 perTipDialog;

    /**
     * Created in initData. This class uses it only to post the delayed showing and hiding of the
     * soft keyboard around the name dialog.
     */
    private Handler handler;

    /**
     * Data access objects created lazily on first use. The close button clears uDao and dao,
     * setVisit stores the visitor profile through dao, and wld records weight history.
     */
    private UserInfoResultDao uDao;
    private WeightListDao wld;
    private VisitInfoDao dao;

    /**
     * Avatar flow state. photoShareUri is the camera output uri, read back under request codes 9
     * and 1. outputFile and avatarPath are the crop output file and its path. photoPath is the
     * path returned by the avatar upload: setUser stores it for a logged-in user, while setVisit
     * stores avatarPath instead.
     */
    private PhotoShellDialog photoDialog;
    private Uri photoShareUri;
    private File outputFile;
    private String avatarPath;
    private String photoPath;

    /**
     * Flow selector taken from the intent's "type" extra, 0 when absent. Values 0 and 1 take the
     * visitor path and may show the privacy dialog. Value 2 saves to the logged-in account when
     * one exists. startExpore does nothing for any other value.
     */
    private int type = 0;
    /**
     * Committed nickname. It is overwritten with the row text each time the name dialog opens.
     * setVisit reads it and falls back to "User" when it is null or empty; setUser also reads it.
     */
    private String selectName;//昵称
    /**
     * Pending picker value in the gender dialog. isMale holds the confirmed gender.
     */
    private String selectGender;//性别
    /**
     * Birthday fields shared by the date picker listeners, the confirm button,
     * dismissCandlarDialog and the save methods. The pickers supply two-digit strings, and the
     * save methods pad any one-digit month or day, so "3" is saved as "03".
     */
    private String selectYear = "1990", selectMonth = "01", selectDay = "01";//生日
    /**
     * Pieces of the metric height and weight pickers: an integer part and a fraction written as a
     * dot and one digit. Confirm concatenates and parses them, so "170" and ".5" give 170.5.
     */
    private String selectHeight = "160", selectHeight2 = ".0", selectWeight = "50", selectWeight2 = ".0", selectTargetWeight = "50.0";
    /**
     * Integer and fraction pieces of the target-weight picker, combined the same way on confirm.
     */
    private String selectTarget, selectTarget2;
    /**
     * Last values reported by the step and calorie pickers. Their confirm buttons parse these into
     * targetStep and targetKcal.
     */
    private String selectStep = "10000", selectKcal = "1000";
    /**
     * Pending values for the sleep and wake-up pickers. selectHour and selectMinute also supply
     * the initial wake-up row text and the values the wake-up dialog opens with.
     */
    private String selectPeriod = "5", selectHour = "06", selectMinute = "30";
    /**
     * Read by setSkin, which maps 1 to 6 to a colour string and any other value, including the
     * initial 0, to an empty string.
     */
    private int selectSkin = 0;
    /**
     * Confirmed job ids in ascending order. There are at most three, because the checkbox listener
     * unchecks any fourth box. An empty array means no job was chosen.
     */
    private int[] selectJobs = new int[0];
    /**
     * Confirmed gender. It starts as false, so initData shows the female label at start.
     */
    private boolean isMale = false;
    /**
     * Confirmed body values in metric units. initData renders them, and the save methods copy them
     * into UserInfo.
     */
    private float mWeight = 50.0f;
    private float mHeight = 160.0f;
    private float targetWeight = 50.0f;
    private int skinType = 0;
    /**
     * Pending parts of the feet-and-inches picker. initData prints selectHeightInch first, so the
     * initial imperial row reads 5'3'', while the confirm button prints selectHeightFoot first.
     */
    private String selectHeightInch = "5", selectHeightFoot = "3";

    /**
     * Confirmed goals. Only the confirm buttons of their dialogs change them, and setVisit and
     * setUser copy them into UserInfo.
     */
    private int targetStep = 10000;
    private int targetKcal = 1000;
    private int targetSleepPeriod = 5;
    /**
     * Written only by the wake-up dialog's confirm button, and read when the profile is saved. The
     * defaults match the initial selectHour and selectMinute.
     */
    private int upHour = 6, upMinute = 30;

    /**
     * workType is the confirmed work category: 0 for none and 1 to 6 for the radio buttons.
     * selectWorkType is the radio group's pending value, copied into workType on confirm.
     */
    private int workType = 0, selectWorkType = 0;

    /**
     * getData must run before initData because initData reads type. initView must run before
     * initData and addListener because both use the views it finds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d(this, tag, "onCreate");
        setContentView(R.layout.activity_quick_setup);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        setSwipeBackEnable(false);//禁止滑动返回
        getData();
        initView();
        initData();
        addListener();
    }


    /**
     * A missing intent or missing extra leaves type at its default 0.
     */
    private void getData() {
        Intent intent = getIntent();
        if (intent != null) {
            type = intent.getIntExtra("type", 0);
        }
    }


    /**
     * Finds the activity's own views, then inflates the three content pages and finds each row
     * inside its page's view. The rows cannot be found through the activity because the pages are
     * attached only when the adapter adds them to the pager.
     */
    private void initView() {
        ib_close = (ImageButton) findViewById(R.id.ib_close);
        ib_pre = (ImageButton) findViewById(R.id.ib_pre);
        ib_next = (ImageButton) findViewById(R.id.ib_next);
        vp_quick_setup = (NoScrollerViewPager) findViewById(R.id.vp_quick_setup);
        cpi_setup = (CirclePagerIndicator) findViewById(R.id.cpi_setup);

        view_quick_setup1 = LayoutInflater.from(this).inflate(R.layout.view_quick_setup0, null);
        view_quick_setup7 = LayoutInflater.from(this).inflate(R.layout.view_quick_setup7, null);
        rl_score_info = (RelativeLayout) view_quick_setup7.findViewById(R.id.rl_score_info);
        rl_avatar = (RelativeLayout) view_quick_setup7.findViewById(R.id.rl_avatar);
        riv_avatar = (RoundedImageView) view_quick_setup7.findViewById(R.id.riv_avatar);
        tv_avatar_score = (TextView) view_quick_setup7.findViewById(R.id.tv_avatar_score);
        rl_user_name = (RelativeLayout) view_quick_setup7.findViewById(R.id.rl_user_name);
        tv_nick_name = (TextView) view_quick_setup7.findViewById(R.id.tv_nick_name);
        tv_name_score = (TextView) view_quick_setup7.findViewById(R.id.tv_name_score);
        rl_gender = (RelativeLayout) view_quick_setup7.findViewById(R.id.rl_gender);
        tv_gender_value = (TextView) view_quick_setup7.findViewById(R.id.tv_gender_value);
        tv_gender_score = (TextView) view_quick_setup7.findViewById(R.id.tv_gender_score);
        rl_birthday = (RelativeLayout) view_quick_setup7.findViewById(R.id.rl_birthday);
        tv_birthday_value = (TextView) view_quick_setup7.findViewById(R.id.tv_birthday_value);
        tv_birthday_score = (TextView) view_quick_setup7.findViewById(R.id.tv_birthday_score);
        rl_weight = (RelativeLayout) view_quick_setup7.findViewById(R.id.rl_weight);
        tv_weight_value = (TextView) view_quick_setup7.findViewById(R.id.tv_weight_value);
        tv_weight_score = (TextView) view_quick_setup7.findViewById(R.id.tv_weight_score);
        rl_height = (RelativeLayout) view_quick_setup7.findViewById(R.id.rl_height);
        tv_height_value = (TextView) view_quick_setup7.findViewById(R.id.tv_height_value);
        tv_height_score = (TextView) view_quick_setup7.findViewById(R.id.tv_height_score);


        view_quick_setup8 = LayoutInflater.from(this).inflate(R.layout.view_quick_setup8, null);
        rl_work_type = (RelativeLayout) view_quick_setup8.findViewById(R.id.rl_work_type);
        tv_work_value = (TextView) view_quick_setup8.findViewById(R.id.tv_work_value);
        tv_work_score = (TextView) view_quick_setup8.findViewById(R.id.tv_work_score);
        rl_job_info = (RelativeLayout) view_quick_setup8.findViewById(R.id.rl_job_info);
        tv_job_value = (TextView) view_quick_setup8.findViewById(R.id.tv_job_value);
        tv_job_score = (TextView) view_quick_setup8.findViewById(R.id.tv_job_score);


        view_quick_setup9 = LayoutInflater.from(this).inflate(R.layout.view_quick_setup9, null);
        rl_step_goal = (RelativeLayout) view_quick_setup9.findViewById(R.id.rl_step_goal);
        tv_step_goal = (TextView) view_quick_setup9.findViewById(R.id.tv_step_goal);
        rl_calories_goal = (RelativeLayout) view_quick_setup9.findViewById(R.id.rl_calories_goal);
        tv_calories_goal = (TextView) view_quick_setup9.findViewById(R.id.tv_calories_goal);
        rl_weight_goal = (RelativeLayout) view_quick_setup9.findViewById(R.id.rl_weight_goal);
        tv_weight_goal = (TextView) view_quick_setup9.findViewById(R.id.tv_weight_goal);
        rl_sleep_goal = (RelativeLayout) view_quick_setup9.findViewById(R.id.rl_sleep_goal);
        tv_sleep_goal = (TextView) view_quick_setup9.findViewById(R.id.tv_sleep_goal);
        rl_weak_goal = (RelativeLayout) view_quick_setup9.findViewById(R.id.rl_weak_goal);
        tv_weak_goal = (TextView) view_quick_setup9.findViewById(R.id.tv_weak_goal);
    }

    /**
     * Fills the initial row texts from the default fields, wires the pager to its pages and
     * indicator, and decides whether the privacy dialog appears.
     */
    private void initData() {
        // Must exist before any dialog is shown, because the name dialog posts to it.
        handler = new MyHandler(this);
        Locale locale = null;
        // From Android N the first entry of the default LocaleList is used. Earlier versions offer
        // only Locale.getDefault.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = LocaleList.getDefault().get(0);
        } else {
            locale = Locale.getDefault();
        }
        language2 = locale.getLanguage();

        isMetric = SpUtil.getMertricSystem(this);

        // The pager starts at index 0, where there is no previous page.
        ib_pre.setVisibility(View.INVISIBLE);
        if (type == 0) {
            ib_close.setVisibility(View.INVISIBLE);
        }
        //初始化导航
        List<View> views = new ArrayList<View>();
        // The order fixes the indices: ib_next treats index 3, the goals page, as the last one.
        views.add(view_quick_setup1);
        views.add(view_quick_setup7);
        views.add(view_quick_setup8);
        views.add(view_quick_setup9);
        QuickSetupAdapter adapter2 = new QuickSetupAdapter(views);
        vp_quick_setup.setAdapter(adapter2);
        cpi_setup.setViewPager(vp_quick_setup);

        // isMale is still false at this point, so the female label is shown.
        if (isMale) {
            tv_gender_value.setText(getString(R.string.app_male));
        } else {
            tv_gender_value.setText(getString(R.string.app_female));
        }
        // The row keeps a year-month-day text joined by hyphens. The birthday click handler and
        // dismissCandlarDialog split it on "-" and need exactly those three parts.
        String date = selectYear + "-" + selectMonth + "-" + selectDay;
        tv_birthday_value.setText(date);

        // Metric rows print the floats directly, so the defaults read with one decimal, such as
        // "160.0". Imperial weights are converted from kilograms to pounds and rounded to one
        // decimal, and a zero weight leaves the row empty.
        if (isMetric) {
            tv_height_value.setText("" + mHeight);
            tv_weight_value.setText("" + mWeight);
            tv_weight_goal.setText("" + targetWeight);
        } else {
            tv_height_value.setText(selectHeightInch + "'" + selectHeightFoot + "''");
            tv_weight_value.setText(mWeight == 0 ? "" : "" + FloatUtil.parser1Round(SportMathConvetUtil.parseKg2lb(mWeight)));
            tv_weight_goal.setText(targetWeight == 0 ? "" : "" + FloatUtil.parser1Round(SportMathConvetUtil.parseKg2lb(targetWeight)));
        }
        // Goal rows show the defaults 10000 and 1000, the sleep period 5 and the wake-up text
        // "06:30".
        tv_step_goal.setText("" + targetStep);
        tv_calories_goal.setText("" + targetKcal);
        tv_sleep_goal.setText("" + targetSleepPeriod);
        tv_weak_goal.setText(selectHour + ":" + selectMinute);

        // Only the visitor flows check consent. A user who never accepted gets the first-consent
        // version. A user who accepted but has the update flag set gets the update version.
        // Otherwise no dialog appears.
        if (type == 0 || type == 1) {
            boolean isPrivacy = SpUtil.getPrivacy(this);
            boolean isPrivacyUpdate = SpUtil.getIsPrivacy(this);
            if (!isPrivacy) {
                showPrivacyDialog(isPrivacy, isPrivacyUpdate);
            } else {
                if (isPrivacyUpdate) {
                    showPrivacyDialog(isPrivacy, isPrivacyUpdate);
                }
            }
        }
    }

    /**
     * Every clickable control is routed to onClick, which dispatches on the view id.
     */
    private void addListener() {
        ib_close.setOnClickListener(this);
        ib_pre.setOnClickListener(this);
        ib_next.setOnClickListener(this);

        rl_score_info.setOnClickListener(this);
        rl_avatar.setOnClickListener(this);
        rl_user_name.setOnClickListener(this);
        rl_gender.setOnClickListener(this);
        rl_birthday.setOnClickListener(this);
        rl_height.setOnClickListener(this);
        rl_weight.setOnClickListener(this);
        rl_work_type.setOnClickListener(this);
        rl_job_info.setOnClickListener(this);
        rl_step_goal.setOnClickListener(this);
        rl_calories_goal.setOnClickListener(this);
        rl_weight_goal.setOnClickListener(this);
        rl_sleep_goal.setOnClickListener(this);
        rl_weak_goal.setOnClickListener(this);

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Clears the stored login result, the visitor profile and the bean held by
            // MyApplication before opening a login screen and finishing.
            case R.id.ib_close:
                if (uDao == null) {
                    uDao = new UserInfoResultDao(getApplicationContext());
                }
                uDao.delete();
                ((MyApplication) getApplication()).setUirb(null);
                if (dao == null) {
                    dao = new VisitInfoDao(getApplicationContext());
                }
                dao.delete();
                //跳转到登录页面
                Intent intent = new Intent();
                // Visitor flows return to one of two login-type screens, chosen by whether the
                // string resource app_only_pro parses to 1; Integer.parseInt throws if that
                // resource is not a number. All other flows return to LoginActivity.
                if (type == 0 || type == 1) {
                    if (Integer.parseInt(getString(R.string.app_only_pro)) == 1) {
                        intent.setClass(getApplication(), LoginTypeActivity2.class);
                    } else {
                        intent.setClass(getApplication(), LoginTypeActivity.class);
                    }
                } else {
                    intent.setClass(this, LoginActivity.class);
                }
                startActivity(intent);
                this.finish();
                break;
            case R.id.ib_pre:
                // Stepping back from index 1 lands on index 0, so the previous button is hidden
                // again. At index 0 nothing happens.
                int current = vp_quick_setup.getCurrentItem();
                if (current > 0) {
                    vp_quick_setup.setCurrentItem(current - 1);
                    if (current == 1) {
                        ib_pre.setVisibility(View.INVISIBLE);
                    }
                }
                break;
            case R.id.ib_next:
                // At index 3 the profile is saved instead of paging. From any lower index the
                // pager advances one page and the previous button becomes visible.
                int current2 = vp_quick_setup.getCurrentItem();
                if (current2 == 3) {
                    //结束页面,存库
                    startExpore();
                } else {
                    vp_quick_setup.setCurrentItem(current2 + 1);
                    ib_pre.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.rl_avatar://拍照
                toTakePhoto();
                break;

            case R.id.rl_user_name:
                // The current row text seeds the editor, so a confirmed name appears again the
                // next time the dialog opens.
                String userName = tv_nick_name.getText().toString().trim();
                showNameEditDialog(userName);
                break;

            case R.id.rl_gender:
                showGenderDialog(isMale);
                break;
            case R.id.rl_birthday:
                // The row text must split into three parts. When it is empty, today's date from
                // DateUtil is used in the same hyphenated form.
                String selectDate = tv_birthday_value.getText().toString().trim();
                if (selectDate.isEmpty()) {
                    selectDate = DateUtil.getTodayDate();
                }
                String[] arr = selectDate.split("-");
                showCandlarDialog(arr[0], arr[1], arr[2]);
                break;
            case R.id.rl_work_type:
                showWorkDialog(workType);
                break;
            case R.id.rl_job_info:
                showJobDialog(selectJobs);
                break;
            case R.id.rl_height:
                // Metric users edit centimetres directly. Imperial users get whole feet from the
                // cast, which truncates, plus the remaining centimetres converted to inches and
                // rounded. A remainder of 11.6 inches rounds to 12 and is clamped to 11, the
                // highest entry of the inch picker.
                if (isMetric) {
                    showHeightDialog(mHeight);//默认cm
                } else {
                    int foot = (int) SportMathConvetUtil.parseCm2Ft(mHeight);
                    float inch = SportMathConvetUtil.parseCm2In(mHeight - SportMathConvetUtil.parseFt2Cm(foot));
                    int in = Math.round(inch);
                    if (in > 11) {
                        in = 11;
                    }
                    showHeightDialog2(foot, in);
                }
                break;
            case R.id.rl_weight:
                // For imperial users the weight is converted to pounds and rounded to one decimal
                // before the dialog splits it into an integer part and a tenth.
                if (isMetric) {
                    showWeightDialog(mWeight);//默认kg
                } else {
                    showWeightDialog(FloatUtil.parser1Round(SportMathConvetUtil.parseKg2lb(mWeight)));
                }
                break;
            case R.id.rl_weight_goal:
                // Same conversion as the weight row, applied to targetWeight.
                if (isMetric) {
                    showTargetDialog(targetWeight);
                } else {
                    showTargetDialog(FloatUtil.parser1Round(SportMathConvetUtil.parseKg2lb(targetWeight)));
                }
                break;
            case R.id.rl_step_goal:
                showTargetStepDialog(targetStep);
                break;
            case R.id.rl_calories_goal:
                showTargetKcalDialog(targetKcal);
                break;
            case R.id.rl_sleep_goal:
                showTargetSleepPeroidDialog(targetSleepPeriod);
                break;
            case R.id.rl_weak_goal:
                showStartDialog(selectHour, selectMinute);
                break;
            case R.id.rl_score_info:
                showScorenfoDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Entry point for the avatar row. All choices are made in the photo dialog.
     */
    private void toTakePhoto() {
        showPhotoDialog();
    }

    /**
     * The dialog and its listener are created once. Later calls only show it again.
     */
    private void showPhotoDialog() {
        if (photoDialog == null) {
            photoDialog = new PhotoShellDialog(this);
            photoDialog.setListener(new PhotoShellDialog.PhotoShellListener() {
                @Override
                public void onTakePhoto() {
                    // From Android M the camera permission is checked at run time. Without it, the
                    // explanation dialog asks for the permission with request code 1 and
                    // onRequestPermissionsResult retries the capture. With it, the camera starts
                    // with request code 9.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA)
                                != PackageManager.PERMISSION_GRANTED) {
                            showInfoDialog(getString(R.string.app_permission10_des), new String[]{Manifest.permission.CAMERA}, 1);
                        } else {
                            takePhotoCache(9);
                        }
                    } else {
                        takePhotoCache(9);
                    }
                }

                @Override
                public void onChoosePhoto() {
                    // From Android R the picker opens without any storage permission. From M up to
                    // that level both write and read storage must be granted, otherwise they are
                    // requested with code 2.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        choosePic(2);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    != PackageManager.PERMISSION_GRANTED
                                    || ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) !=
                                    PackageManager.PERMISSION_GRANTED) {
                                showInfoDialog(getString(R.string.app_permission5_des), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
                            } else {
                                choosePic(2);
                            }
                        } else {
                            choosePic(2);
                        }
                    }
                }

                @Override
                public void onCancel() {

                }
            });
        }
        photoDialog.show();
    }

    /**
     * msg, perArr and requestCode are applied only when the dialog is built. Its button calls
     * dismissInfoDialog, which clears the field, so the next call builds a new dialog with the new
     * arguments.
     */
    private void showInfoDialog(String msg, String[] perArr, int requestCode) {
        if (perTipDialog == null) {
            perTipDialog = new TipDialog2(this);
            perTipDialog.setContent(msg);
            perTipDialog.setOpt(getString(R.string.app_spo2_i_get)
                    , getString(R.string.app_permission_pro), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The tip dialog closes first, then the system permission request
                            // starts. The answer arrives in onRequestPermissionsResult with the
                            // same request code.
                            dismissInfoDialog();
                            ActivityCompat.requestPermissions(QuickSetupActivity2.this, perArr, requestCode);
                        }
                    });
        }
        perTipDialog.show();
    }

    /**
     * Setting the field to null makes showInfoDialog build a fresh dialog next time.
     */
    private void dismissInfoDialog() {
        if (perTipDialog != null) {
            perTipDialog.dismiss();
            perTipDialog = null;
        }
    }

    /**
     * Request codes match those passed to showInfoDialog: 1 is the camera, 2 is storage, and 3
     * leads to takePhoto. Each branch looks only at the first grant result; for code 2 that is the
     * write permission, the first entry of the requested array. An empty result array, which
     * Android returns when the request is interrupted, shows the failure toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            if (grantResults.length > 0) {
                int camera = grantResults[0];
                if (camera == PackageManager.PERMISSION_GRANTED) {
                    takePhotoCache(9);
                } else {
                    showInfoToast(getString(R.string.app_get_permission_fail));
                }
            } else {
                showInfoToast(getString(R.string.app_get_permission_fail));
            }
        } else if (requestCode == 2) {
            if (grantResults.length > 0) {
                int writePer = grantResults[0];
                if (writePer == PackageManager.PERMISSION_GRANTED) {
                    choosePic(2);
                } else {
                    showInfoToast(getString(R.string.app_get_permission_fail));
                }
            } else {
                showInfoToast(getString(R.string.app_get_permission_fail));
            }

        } else if (requestCode == 3) {
            if (grantResults.length > 0) {
                int writePer = grantResults[0];
                if (writePer == PackageManager.PERMISSION_GRANTED) {
                    takePhoto(1);
                } else {
                    showInfoToast(getString(R.string.app_get_permission_fail));
                }
            } else {
                showInfoToast(getString(R.string.app_get_permission_fail));
            }
        }
    }

    /**
     * Resolves a MediaStore content uri for a file path. A row found through the DATA column
     * yields the media uri with its id appended. Otherwise a new row is inserted for an existing
     * file, and a missing file gives null.
     */
    private Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            Uri baseUri = Uri.parse("content://media/external/images/media");
            cursor.close();
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    /**
     * Recreates the avatar file empty so the camera writes into a fresh file. It then stores the
     * file's uri in photoShareUri, which onActivityResult reads under the request code passed in,
     * 9 from the photo dialog. An IOException is only logged, and the camera is launched anyway.
     */
    private void takePhotoCache(int takePhoto) {

        //创建File对象，用于存储拍照后的照片
        File imgPath = FileUtil.getAvatarFile(this);
        try {
            if (imgPath.exists()) {
                imgPath.delete();
            }
            imgPath.createNewFile();
            Logger.d(this, tag, "imgPath=" + imgPath.getPath());
        } catch (IOException e) {
            e.printStackTrace();
        }

        //从文件中创建uri
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        photoShareUri = FileUtil.getUriForFile(this, imgPath);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoShareUri);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);//为1是画质较高
        startActivityForResult(intent, takePhoto);
    }

    /**
     * Launches the camera with a uri built here: a FileProvider content uri from Android N, whose
     * authority comes from the app_file_provider string, and a plain file uri before that. The
     * result returns under the code passed in, 1 when called from onRequestPermissionsResult.
     */
    private void takePhoto(int takePhoto) {
        File imgPath = FileUtil.getAvatarFile(this);
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//通过FileProvider创建一个content类型的Uri
            photoShareUri = FileProvider.getUriForFile(this, getString(R.string.app_file_provider), imgPath);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
        } else {
            photoShareUri = Uri.fromFile(imgPath);//设置拍照后图片保存到的路径  fileUri
        }
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);// 拍照动作
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoShareUri);
        startActivityForResult(intent, takePhoto);
    }

    /**
     * The picked image's uri comes back in the result intent's data, which onActivityResult reads
     * under request code 2.
     */
    private void choosePic(int choosePic) {
        Logger.i(this, tag, "choose pic");
        Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(i, choosePic);
    }

    /**
     * Starts a system crop with a square aspect and a 200 by 200 output written to EXTRA_OUTPUT
     * rather than returned in the intent. The result arrives under request code 3. From Android R
     * the outputFile argument is not used: a new file in FileUtil's cache path, named by the
     * current time, replaces the outputFile field and avatarPath.
     */
    private void startImageZoom(Uri uri, File outputFile) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", true);
        intent.putExtra("scale", true);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("return-data", false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {//大于等于30
            Logger.d(this, tag, "大于等于30");
            String dir = FileUtil.getCachePath();
            this.outputFile = new File(dir, System.currentTimeMillis() + ".jpg");
            avatarPath = this.outputFile.getAbsolutePath();
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.parse("file://" + this.outputFile.getAbsolutePath()));
        } else {//小于30
            Logger.d(this, tag, "小于30");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outputFile));
        }
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION); //添加这一句表示对目标应用临时授权该Uri所代表的文件
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, 3);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, and the avatar stays as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Crop target for the camera image: a new file in the app cache named by the
                // current time in milliseconds, whose path becomes avatarPath. ImageUtil builds
                // the crop intent with size 200, and its result returns under code 3.
                case 9:// 如果是直接从相机获取
                    if (photoShareUri != null) {
                        try {
                            outputFile = new File(getCacheDir(), System.currentTimeMillis() + ".jpg");
                            if (outputFile.exists()) {
                                outputFile.delete();
                            }
                            outputFile.createNewFile();
                            avatarPath = outputFile.getAbsolutePath();
                            Logger.d(this, tag, "outputFile091=" + outputFile.getPath() + "\tavatarPath091=" + avatarPath);
                            Intent intent = ImageUtil.startPhotoZoom(photoShareUri, avatarPath, 200);
                            startActivityForResult(intent, 3);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Logger.d(this, tag, "photoShareUri = null");
                    }
                    break;
                // Result of takePhoto: the crop output goes into a photo folder under FileUtil's
                // cache path, created when missing, and startImageZoom crops the camera file.
                case 1:
                    if (photoShareUri != null) {
                        File path = new File(FileUtil.getCachePath() + "/photo/");
                        if (!path.exists()) {
                            path.mkdirs();
                        }
                        avatarPath = FileUtil.getCachePath() + "/photo/" + System.currentTimeMillis() + ".jpg";
                        outputFile = new File(avatarPath);
                        startImageZoom(photoShareUri, outputFile);
                    }
                    break;
                // Gallery result: the picked uri in data is cropped into a new cache file, the
                // same way as the camera case.
                case 2:
                    if (data != null) {
                        try {
                            Logger.d(this, tag, "data != null");
                            outputFile = new File(getCacheDir(), System.currentTimeMillis() + ".jpg");
                            if (outputFile.exists()) {
                                outputFile.delete();
                            }
                            outputFile.createNewFile();
                            avatarPath = outputFile.getAbsolutePath();
                            Intent intent = ImageUtil.startPhotoZoom(data.getData(), avatarPath, 200);
                            Logger.d(this, tag, "startActivity");
                            startActivityForResult(intent, 3);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Logger.d(this, tag, "data = null");
                    }
                    break;

                case 3:
                    // Decodes the cropped file. With a logged-in bean that holds a UserInfo, the
                    // image is uploaded as Base64 JPEG and shown only after the server accepts it.
                    // With no bean (a visitor), it is shown at once. A bean without UserInfo, or a
                    // null bitmap, ends the case with nothing shown.
                    if (outputFile != null) {
                        FileUtil.getFilePathString(this, FileUtil.getUriForFile(this, outputFile), avatarPath);
                        Bitmap bitmap = BitmapUtil.decodeUriAsBitmap(this, Uri.fromFile(outputFile));
                        if (bitmap != null) {
                            UserInfoResultBean uirb = ((MyApplication) getApplication()).getUirb();
                            if (uirb != null) {
                                UserInfo userInfo = uirb.getUserinfo();
                                if (userInfo != null) {
                                    UpdateAvatarBean bean = new UpdateAvatarBean();
                                    bean.setUserID(uirb.getUserID());
                                    bean.setSessionID(uirb.getSessionID());
                                    String base64 = BitmapUtil.bitmap2Base64(bitmap);
                                    bean.setProfilePhoto(base64);
                                    bean.setExtension("jpg");
                                    updateAvatar(bean, bitmap);
                                }
                            } else {//游客
                                riv_avatar.setImageBitmap(bitmap);
                                showSuccessToast(getString(R.string.app_update_avatar_success));
                            }
                        }

                    }
                    break;
            }
        }
    }

    /**
     * Progress shows on start and is dismissed in each result callback. Only result_code 0 counts
     * as success. On success the server's photo path is kept in photoPath for setUser, the bitmap
     * is shown and the avatar score animates.
     */
    private void updateAvatar(UpdateAvatarBean avatar, final Bitmap bm) {
        FitupHttpUtil.getInstance((MyApplication) getApplication()).updateAvatar(avatar, new HttpCallBack() {
            @Override
            public void onNetWorkError() {
                dismissProgress();
                showInfoToast(getString(R.string.app_net_work_error));
            }

            @Override
            public void onStart() {
                showProgress("");
            }

            @Override
            public void onFail(String msg) {
                Logger.i(QuickSetupActivity2.this, tag, "msg=" + msg);
                dismissProgress();
                showInfoToast(getString(R.string.app_update_avatar_fail));
            }

            @Override
            public void onSuccess(String response) {
                Logger.i(QuickSetupActivity2.this, tag, "response=" + response);
                dismissProgress();
                UpdateAvatarResultBean resultBean = new Gson().fromJson(response, UpdateAvatarResultBean.class);
                if (resultBean != null && resultBean.getResult_code() == 0) {
                    photoPath = resultBean.getProfilePhoto();
                    riv_avatar.setImageBitmap(bm);
                    tv_avatar_score.setVisibility(View.VISIBLE);
                    Animation animation = AnimationUtils.loadAnimation(QuickSetupActivity2.this, R.anim.st_score);
                    animation.setDuration(1000);
                    animation.setInterpolator(new AccelerateDecelerateInterpolator());
                    animation.setFillAfter(true);
                    tv_avatar_score.startAnimation(animation);
                    showSuccessToast(getString(R.string.app_update_avatar_success));
                } else {
                    showInfoToast(getString(R.string.app_update_avatar_fail));
                }
            }
        });
    }

    /**
     * Built once; later calls only reset its text and cursor. Confirm stores the name locally for
     * visitor flows. For other flows it sends the name to the server, closes the dialog only after
     * updateUserName succeeds, and does nothing when no login bean exists.
     */
    private void showNameEditDialog(String name) {
        if (nameDialog == null) {
            nameDialog = new FullDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.view_name_edit, null);
            et_name = (EditText) view.findViewById(R.id.et_name);
            ib_clean = (ImageButton) view.findViewById(R.id.ib_clean);
            Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
            Button btn_complite = (Button) view.findViewById(R.id.btn_complite);

            et_name.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Keeps the clear button hidden while the field is empty.
                    if (s.toString().isEmpty()) {
                        ib_clean.setVisibility(View.INVISIBLE);
                    } else {
                        ib_clean.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            ib_clean.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    et_name.setText("");
                }
            });

            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissNameDialog();
                }
            });

            btn_complite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String userName = et_name.getText().toString().trim();
                    // Visitor flows keep the name in selectName until setVisit saves the profile.
                    if (type == 0 || type == 1) {
                        selectName = userName;
                        tv_nick_name.setText(selectName);
                        tv_name_score.setVisibility(View.VISIBLE);
                        Animation animation = AnimationUtils.loadAnimation(QuickSetupActivity2.this, R.anim.st_score);
                        animation.setDuration(1000);
                        animation.setInterpolator(new AccelerateDecelerateInterpolator());
                        animation.setFillAfter(true);
                        tv_name_score.startAnimation(animation);
                        dismissNameDialog();
                    } else {
                        // The update request carries a fresh UserInfo that holds only the name,
                        // plus the account's user and session ids.
                        UserInfoResultBean uirb = ((MyApplication) getApplication()).getUirb();
                        if (uirb != null) {
                            UserInfo userInfo = new UserInfo();
                            userInfo.setName(userName);
                            UpdateUserInfoBean uuib = new UpdateUserInfoBean();
                            uuib.setUserID(uirb.getUserID());
                            uuib.setSessionID(uirb.getSessionID());
                            uuib.setUserinfo(userInfo);
                            updateUserName(uuib, userName);
                        }
                    }
                }
            });

            // Sets the clear button for the first open. On later opens, setText below fires the
            // watcher, which sets it.
            if (name.isEmpty()) {
                ib_clean.setVisibility(View.INVISIBLE);
            } else {
                ib_clean.setVisibility(View.VISIBLE);
            }
            nameDialog.setContentView(view);
            nameDialog.setCanceledOnTouchOutside(true);
        }

        // Resetting selectName to the row text means a cancelled edit leaves it equal to what the
        // row shows.
        selectName = name;
        et_name.setText(name);
        // Puts the cursor at the end of the text, but not past the integer resource
        // name_edit_length. With a 25-character name and a limit of 20, the cursor goes to 20.
        int total = name.length();
        int maxLength = getResources().getInteger(R.integer.name_edit_length);
        int index = total;
        if (total > maxLength) {
            index = maxLength;
        }
        et_name.setSelection(index);
        et_name.requestFocus();

        nameDialog.show();
        // The keyboard is requested through the handler 200 ms after show(). dismissNameDialog
        // uses the same delay to hide it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodUtils.showInputMethod(QuickSetupActivity2.this);
            }
        }, 200);
    }


    /**
     * Can run before the dialog exists; then only the keyboard hide is posted.
     */
    private void dismissNameDialog() {
        if (nameDialog != null) {
            nameDialog.dismiss();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodUtils.hideInputMethod(QuickSetupActivity2.this);
            }
        }, 200);
    }


    /**
     * Progress spans the request. Result code 0 commits the name, closes the dialog and animates
     * the score. Code 28 shows the duplicate-nickname toast, and any other code or an unparsable
     * body shows the generic failure toast, leaving the dialog open. A null response only
     * dismisses the progress.
     */
    private void updateUserName(UpdateUserInfoBean uuib, final String userName) {
        FitupHttpUtil.getInstance((MyApplication) getApplication()).updateUserInfo(uuib, new HttpCallBack() {
            @Override
            public void onNetWorkError() {
                dismissProgress();
                showInfoToast(getString(R.string.app_net_work_error));
            }

            @Override
            public void onStart() {
                showProgress("");
            }

            @Override
            public void onSuccess(String response) {
                dismissProgress();
                if (response != null) {
                    Logger.i(QuickSetupActivity2.this, tag, "response=" + response);
                    BaseResultBean resultBean = new Gson().fromJson(response, BaseResultBean.class);
                    if (resultBean != null) {
                        if (resultBean.getResult_code() == 0) {
                            selectName = userName;
                            tv_nick_name.setText(selectName);
                            dismissNameDialog();
                            tv_name_score.setVisibility(View.VISIBLE);
                            Animation animation = AnimationUtils.loadAnimation(QuickSetupActivity2.this, R.anim.st_score);
                            animation.setDuration(1000);
                            animation.setInterpolator(new AccelerateDecelerateInterpolator());
                            animation.setFillAfter(true);
                            tv_name_score.startAnimation(animation);
                        } else if (resultBean.getResult_code() == 28) {
                            showInfoToast(getString(R.string.app_duplicate_nickname));
                        } else {
                            showInfoToast(getString(R.string.app_update_name_fail));
                        }
                    } else {
                        showInfoToast(getString(R.string.app_update_name_fail));
                    }
                }
            }

            @Override
            public void onFail(String msg) {
                Logger.i(QuickSetupActivity2.this, tag, "update userinfo fail");
                dismissProgress();
                showInfoToast(getString(R.string.app_update_name_fail));
            }
        });
    }

    /**
     * Built once with the male and female labels from resources. Each open sets selectGender and
     * the picker from the isMale argument, and the picker's onSelect overwrites selectGender while
     * scrolling.
     */
    private void showGenderDialog(boolean isMale) {
        if (genderDialog == null) {
            genderDialog = new FullDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.view_unit, null);
            View mask = view.findViewById(R.id.view);
            spv_gender = (SlidePickerView) view.findViewById(R.id.spv_unit);
            Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
            Button btn_sure = (Button) view.findViewById(R.id.btn_sure);

            List<String> genders = new ArrayList<String>();
            genders.add(getString(R.string.app_male));
            genders.add(getString(R.string.app_female));
            spv_gender.setData(genders);

            spv_gender.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    selectGender = text;
                }

                @Override
                public void onScroll(boolean isScroll, String curText) {

                }
            });

            mask.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissGenderDialog();
                }
            });

            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissGenderDialog();
                }
            });

            btn_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The gender is decided by comparing the picked label with the male string,
                    // and a null selection counts as male. The score animates after any confirm.
                    dismissGenderDialog();
                    if (selectGender != null) {
                        String male = getString(R.string.app_male);
                        if (selectGender.equals(male)) {
                            QuickSetupActivity2.this.isMale = true;
                            tv_gender_value.setText(R.string.app_male);
                            dismissGenderDialog();
                        } else {
                            QuickSetupActivity2.this.isMale = false;
                            tv_gender_value.setText(R.string.app_female);
                            dismissGenderDialog();
                        }
                    } else {
                        QuickSetupActivity2.this.isMale = true;
                        tv_gender_value.setText(R.string.app_male);
                        dismissGenderDialog();
                    }
                    tv_gender_score.setVisibility(View.VISIBLE);
                    Animation animation = AnimationUtils.loadAnimation(QuickSetupActivity2.this, R.anim.st_score);
                    animation.setDuration(1000);
                    animation.setInterpolator(new AccelerateDecelerateInterpolator());
                    animation.setFillAfter(true);
                    tv_gender_score.startAnimation(animation);
                }
            });

            genderDialog.setContentView(view);
            genderDialog.setCanceledOnTouchOutside(false);
        }
        if (isMale) {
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
     * Built once with feet 2 to 8 and inches 0 to 11. Every open writes the arguments into the
     * selection fields and the pickers, so a cancelled scroll does not carry over.
     */
    private void showHeightDialog2(int height,int height2) {
        if (heightDialog2 == null) {
            heightDialog2 = new FullDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.view_height2, null);
            View mask = view.findViewById(R.id.view);
            Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
            Button btn_sure = (Button) view.findViewById(R.id.btn_sure);
            spv_height_foot = (SlidePickerView) view.findViewById(R.id.spv_height_foot);
            spv_height_inch = (SlidePickerView) view.findViewById(R.id.spv_height_inch);

            List<String> list = new ArrayList<String>();
            for (int i = 2; i <= 8; i++) {
                list.add(""+i);
            }
            spv_height_foot.setData(list);

            List<String> list2 = new ArrayList<String>();
            for (int i = 0; i <= 11; i++) {
                list2.add(""+i);
            }
            spv_height_inch.setData(list2);


            spv_height_foot.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    selectHeightFoot = text;
                }

                @Override
                public void onScroll(boolean isScroll, String curText) {

                }
            });


            spv_height_inch.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    selectHeightInch = text;
                }

                @Override
                public void onScroll(boolean isScroll, String curText) {

                }
            });

            mask.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissHeightDialog2();
                }
            });

            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissHeightDialog2();
                }
            });

            btn_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both parts must be present. Then the row shows feet and inches, such as
                    // 5'7'' for 5 and 7, and mHeight becomes the sum of both converted to
                    // centimetres, rounded to one decimal.
                    if (selectHeightFoot != null && !selectHeightFoot.isEmpty() && selectHeightInch != null
                            && !selectHeightInch.isEmpty()) {
                        tv_height_value.setText(selectHeightFoot + "'" + selectHeightInch + "''");
                        float select1 = Float.parseFloat(selectHeightFoot);
                        float select2 = Float.parseFloat(selectHeightInch);
                        mHeight = SportMathConvetUtil.parseFt2Cm(select1) + SportMathConvetUtil.parseIn2Cm(select2);
                        mHeight = FloatUtil.parser1Round(mHeight);
                    }
                    dismissHeightDialog2();
                }
            });

            heightDialog2.setContentView(view);
            heightDialog2.setCanceledOnTouchOutside(false);
        }
        selectHeightFoot = "" + height;
        selectHeightInch = "" + height2;

        spv_height_foot.setSelected("" + selectHeightFoot);
        spv_height_inch.setSelected("" + selectHeightInch);
        heightDialog2.show();
    }

    private void dismissHeightDialog2() {
        if (heightDialog2 != null) {
            heightDialog2.dismiss();
        }
    }

    /**
     * Built once with whole values 61 to 271 and fractions .0 to .9. Each open splits the height
     * argument into those two parts.
     */
    private void showHeightDialog(float height) {
        if (heightDialog == null) {
            heightDialog = new FullDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.view_height, null);
            View mask = view.findViewById(R.id.view);
            Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
            Button btn_sure = (Button) view.findViewById(R.id.btn_sure);
            spv_height = (SlidePickerView) view.findViewById(R.id.spv_height);
            spv_height2 = (SlidePickerView) view.findViewById(R.id.spv_height2);
            TextView tv_unit = (TextView) view.findViewById(R.id.tv_height_unit);

            List<String> list = new ArrayList<String>();
            for (int i = 61; i <= 271; i++) {
                list.add(i + "");
            }
            spv_height.setData(list);

            List<String> list2 = new ArrayList<String>();
            for (int i = 0; i <= 9; i++) {
                list2.add("." + i);
            }
            spv_height2.setData(list2);


            spv_height.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    selectHeight = text;
                }

                @Override
                public void onScroll(boolean isScroll, String curText) {

                }
            });


            spv_height2.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    selectHeight2 = text;
                }

                @Override
                public void onScroll(boolean isScroll, String curText) {

                }
            });

            mask.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissHeightDialog();
                }
            });

            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissHeightDialog();
                }
            });

            btn_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The two pieces are concatenated and parsed, so "170" and ".5" give an
                    // mHeight of 170.5. The row shows the float.
                    if (selectHeight != null && selectHeight2 != null) {
                        float select = Float.parseFloat(selectHeight + selectHeight2);
                        mHeight = select;
                        tv_height_value.setText(mHeight + "");
                    }
                    dismissHeightDialog();
                    tv_height_score.setVisibility(View.VISIBLE);
                    Animation animation = AnimationUtils.loadAnimation(QuickSetupActivity2.this, R.anim.st_score);
                    animation.setDuration(1000);
                    animation.setInterpolator(new AccelerateDecelerateInterpolator());
                    animation.setFillAfter(true);
                    tv_height_score.startAnimation(animation);
                }
            });

            heightDialog.setContentView(view);
            heightDialog.setCanceledOnTouchOutside(false);
        }
        // Splits by truncating height times ten: 170.5 gives 1705, so "170" and ".5". The fraction
        // picker has one digit, which matches this split.
        int value = (int) (height * 10);
        int avalue = value / 10;
        int remain = value % 10;
        selectHeight = "" + avalue;
        selectHeight2 = "." + remain;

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
     * Unit label and range are fixed from isMetric when the dialog is built: 10 to 270 for
     * kilograms or 55 to 605 for pounds, each with a tenth picker.
     */
    private void showWeightDialog(float weight) {
        if (weightDialog == null) {
            weightDialog = new FullDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.view_weight_dialog, null);
            View mask = view.findViewById(R.id.view);
            Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
            Button btn_sure = (Button) view.findViewById(R.id.btn_sure);
            spv_weight = (SlidePickerView) view.findViewById(R.id.spv_weight);
            spv_weight2 = (SlidePickerView) view.findViewById(R.id.spv_weight2);
            TextView tv_unit = (TextView) view.findViewById(R.id.tv_weight_unit);

            List<String> list = new ArrayList<String>();
            if (isMetric) {
                tv_unit.setText(getString(R.string.app_weight_unit));
                for (int i = 10; i <= 270; i++) {
                    list.add(i + "");
                }
            } else {
                tv_unit.setText(getString(R.string.app_weight_unit2));
                for (int i = 55; i <= 605; i++) {
                    list.add(i + "");
                }
            }
            spv_weight.setData(list);


            List<String> list2 = new ArrayList<String>();
            for (int i = 0; i <= 9; i++) {
                list2.add("." + i);
            }
            spv_weight2.setData(list2);


            spv_weight.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    selectWeight = text;
                }

                @Override
                public void onScroll(boolean isScroll, String curText) {

                }
            });

            spv_weight2.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    selectWeight2 = text;
                }

                @Override
                public void onScroll(boolean isScroll, String curText) {

                }
            });

            mask.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissWeightDialog();
                }
            });

            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissWeightDialog();
                }
            });

            btn_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The row shows the string as picked, in the display unit, while mWeight gets
                    // kilograms, converted from pounds for imperial users. If either part is
                    // missing, both stay unchanged.
                    dismissWeightDialog();
                    if (selectWeight != null && !selectWeight.isEmpty() && selectWeight2 != null && !selectWeight2.isEmpty()) {
                        String weightStr = selectWeight + selectWeight2;
                        tv_weight_value.setText("" + weightStr);
                        if (isMetric) {//默认公斤
                            mWeight = Float.parseFloat(weightStr);
                        } else {
                            mWeight = SportMathConvetUtil.parselb2kg(Float.parseFloat(weightStr));
                        }
                    }
                }
            });


            weightDialog.setContentView(view);
            weightDialog.setCanceledOnTouchOutside(false);
        }
        // Same truncating split as the height dialog: 50.0 gives 500, so "50" and ".0".
        int value = (int) (weight * 10);
        int avalue = value / 10;
        int remain = value % 10;
        selectWeight = "" + avalue;
        selectWeight2 = "." + remain;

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
     * The parameter type shadows the field of the same name and holds a work type here. Built
     * once; the radio group's listener maps its six buttons to 1 to 6 and anything else to 0 in
     * selectWorkType.
     */
    private void showWorkDialog(int type) {
        if (workDialog == null) {
            workDialog = new FullDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.view_work_type, null);
            rg_work_type = (RadioGroup) view.findViewById(R.id.rg_work_type);
            Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
            Button btn_sure = (Button) view.findViewById(R.id.btn_sure);

            rg_work_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int cb) {
                    switch (cb) {
                        case R.id.rb_work_type1:
                            selectWorkType = 1;
                            break;
                        case R.id.rb_work_type2:
                            selectWorkType = 2;
                            break;
                        case R.id.rb_work_type3:
                            selectWorkType = 3;
                            break;
                        case R.id.rb_work_type4:
                            selectWorkType = 4;
                            break;
                        case R.id.rb_work_type5:
                            selectWorkType = 5;
                            break;
                        case R.id.rb_work_type6:
                            selectWorkType = 6;
                            break;
                        default:
                            selectWorkType = 0;
                            break;
                    }
                }
            });

            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissWorkDialog();
                }
            });

            btn_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The pending choice becomes workType. A nonzero type sets the row label and
                    // animates the score, while 0 clears the row text.
                    dismissWorkDialog();
                    workType = selectWorkType;
                    if (workType != 0) {
                        switch (workType) {
                            case 1:
                                tv_work_value.setText(getString(R.string.app_work_type1));
                                break;
                            case 2:
                                tv_work_value.setText(getString(R.string.app_work_type2));
                                break;
                            case 3:
                                tv_work_value.setText(getString(R.string.app_work_type3));
                                break;
                            case 4:
                                tv_work_value.setText(getString(R.string.app_work_type4));
                                break;
                            case 5:
                                tv_work_value.setText(getString(R.string.app_work_type5));
                                break;
                            case 6:
                                tv_work_value.setText(getString(R.string.app_work_type6));
                                break;
                            default:
                                break;

                        }
                        tv_work_score.setVisibility(View.VISIBLE);
                        Animation animation = AnimationUtils.loadAnimation(QuickSetupActivity2.this, R.anim.st_score);
                        animation.setDuration(1000);
                        animation.setInterpolator(new AccelerateDecelerateInterpolator());
                        animation.setFillAfter(true);
                        tv_work_score.startAnimation(animation);
                    } else {
                        tv_work_value.setText("");
                    }

                }
            });
            workDialog.setContentView(view);
        }

        // check() fires the listener above when the checked button changes, which sets
        // selectWorkType to match. A value of 0 checks nothing.
        if (type == 1) {
            rg_work_type.check(R.id.rb_work_type1);
        } else if (type == 2) {
            rg_work_type.check(R.id.rb_work_type2);
        } else if (type == 3) {
            rg_work_type.check(R.id.rb_work_type3);
        } else if (type == 4) {
            rg_work_type.check(R.id.rb_work_type4);
        } else if (type == 5) {
            rg_work_type.check(R.id.rb_work_type5);
        } else if (type == 6) {
            rg_work_type.check(R.id.rb_work_type6);
        }
        workDialog.show();
    }


    private void dismissWorkDialog() {
        if (workDialog != null) {
            workDialog.dismiss();
        }
    }


    /**
     * The parameter type holds job ids here and shadows the type field. The dialog is built once,
     * and the shared checkbox listener below allows at most three checked boxes.
     */
    private void showJobDialog(int[] type) {
        if (jobDialog == null) {
            jobDialog = new FullDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.view_job_type, null);
            cb_job_type1 = (CheckBox) view.findViewById(R.id.cb_job_type1);
            cb_job_type2 = (CheckBox) view.findViewById(R.id.cb_job_type2);
            cb_job_type3 = (CheckBox) view.findViewById(R.id.cb_job_type3);
            cb_job_type4 = (CheckBox) view.findViewById(R.id.cb_job_type4);
            cb_job_type5 = (CheckBox) view.findViewById(R.id.cb_job_type5);
            cb_job_type6 = (CheckBox) view.findViewById(R.id.cb_job_type6);
            cb_job_type7 = (CheckBox) view.findViewById(R.id.cb_job_type7);
            cb_job_type8 = (CheckBox) view.findViewById(R.id.cb_job_type8);
            cb_job_type9 = (CheckBox) view.findViewById(R.id.cb_job_type9);
            cb_job_type10 = (CheckBox) view.findViewById(R.id.cb_job_type10);
            cb_job_type11 = (CheckBox) view.findViewById(R.id.cb_job_type11);
            cb_job_type12 = (CheckBox) view.findViewById(R.id.cb_job_type12);
            cb_job_type13 = (CheckBox) view.findViewById(R.id.cb_job_type13);
            cb_job_type14 = (CheckBox) view.findViewById(R.id.cb_job_type14);
            cb_job_type15 = (CheckBox) view.findViewById(R.id.cb_job_type15);
            cb_job_type16 = (CheckBox) view.findViewById(R.id.cb_job_type16);
            cb_job_type17 = (CheckBox) view.findViewById(R.id.cb_job_type17);
            cb_job_type18 = (CheckBox) view.findViewById(R.id.cb_job_type18);
            cb_job_type19 = (CheckBox) view.findViewById(R.id.cb_job_type19);
            cb_job_type20 = (CheckBox) view.findViewById(R.id.cb_job_type20);
            cb_job_type21 = (CheckBox) view.findViewById(R.id.cb_job_type21);
            cb_job_type22 = (CheckBox) view.findViewById(R.id.cb_job_type22);
            cb_job_type23 = (CheckBox) view.findViewById(R.id.cb_job_type23);

            Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
            Button btn_sure = (Button) view.findViewById(R.id.btn_sure);


            // Counts every checked box after each change. If a box was just checked and the count
            // is above three, it is unchecked again with a toast. That uncheck fires this listener
            // once more with isChecked false, which changes nothing.
            CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    int size = 0;
                    if (cb_job_type1.isChecked()) {
                        size++;
                    }
                    if (cb_job_type2.isChecked()) {
                        size++;
                    }
                    if (cb_job_type3.isChecked()) {
                        size++;
                    }
                    if (cb_job_type4.isChecked()) {
                        size++;
                    }
                    if (cb_job_type5.isChecked()) {
                        size++;
                    }
                    if (cb_job_type6.isChecked()) {
                        size++;
                    }
                    if (cb_job_type7.isChecked()) {
                        size++;
                    }
                    if (cb_job_type8.isChecked()) {
                        size++;
                    }
                    if (cb_job_type9.isChecked()) {
                        size++;
                    }
                    if (cb_job_type10.isChecked()) {
                        size++;
                    }
                    if (cb_job_type11.isChecked()) {
                        size++;
                    }
                    if (cb_job_type12.isChecked()) {
                        size++;
                    }
                    if (cb_job_type13.isChecked()) {
                        size++;
                    }
                    if (cb_job_type14.isChecked()) {
                        size++;
                    }
                    if (cb_job_type15.isChecked()) {
                        size++;
                    }
                    if (cb_job_type16.isChecked()) {
                        size++;
                    }
                    if (cb_job_type17.isChecked()) {
                        size++;
                    }
                    if (cb_job_type18.isChecked()) {
                        size++;
                    }
                    if (cb_job_type19.isChecked()) {
                        size++;
                    }
                    if (cb_job_type20.isChecked()) {
                        size++;
                    }
                    if (cb_job_type21.isChecked()) {
                        size++;
                    }
                    if (cb_job_type22.isChecked()) {
                        size++;
                    }
                    if (cb_job_type23.isChecked()) {
                        size++;
                    }
                    if (isChecked) {
                        if (size > 3) {
                            showInfoToast(getString(R.string.app_job_full));
                            compoundButton.setChecked(false);
                        }
                    }
                }
            };


            cb_job_type1.setOnCheckedChangeListener(mOnCheckedChangeListener);
            cb_job_type2.setOnCheckedChangeListener(mOnCheckedChangeListener);
            cb_job_type3.setOnCheckedChangeListener(mOnCheckedChangeListener);
            cb_job_type4.setOnCheckedChangeListener(mOnCheckedChangeListener);
            cb_job_type5.setOnCheckedChangeListener(mOnCheckedChangeListener);
            cb_job_type6.setOnCheckedChangeListener(mOnCheckedChangeListener);
            cb_job_type7.setOnCheckedChangeListener(mOnCheckedChangeListener);
            cb_job_type8.setOnCheckedChangeListener(mOnCheckedChangeListener);
            cb_job_type9.setOnCheckedChangeListener(mOnCheckedChangeListener);
            cb_job_type10.setOnCheckedChangeListener(mOnCheckedChangeListener);
            cb_job_type11.setOnCheckedChangeListener(mOnCheckedChangeListener);
            cb_job_type12.setOnCheckedChangeListener(mOnCheckedChangeListener);
            cb_job_type13.setOnCheckedChangeListener(mOnCheckedChangeListener);
            cb_job_type14.setOnCheckedChangeListener(mOnCheckedChangeListener);
            cb_job_type15.setOnCheckedChangeListener(mOnCheckedChangeListener);
            cb_job_type16.setOnCheckedChangeListener(mOnCheckedChangeListener);
            cb_job_type17.setOnCheckedChangeListener(mOnCheckedChangeListener);
            cb_job_type18.setOnCheckedChangeListener(mOnCheckedChangeListener);
            cb_job_type19.setOnCheckedChangeListener(mOnCheckedChangeListener);
            cb_job_type20.setOnCheckedChangeListener(mOnCheckedChangeListener);
            cb_job_type21.setOnCheckedChangeListener(mOnCheckedChangeListener);
            cb_job_type22.setOnCheckedChangeListener(mOnCheckedChangeListener);
            cb_job_type23.setOnCheckedChangeListener(mOnCheckedChangeListener);

            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissJobDialog();
                }
            });

            btn_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissJobDialog();
                    // builder collects the checked ids with trailing commas, and builder2 collects
                    // the labels separated by spaces, both in id order.
                    StringBuilder builder = new StringBuilder();
                    StringBuilder builder2 = new StringBuilder();
                    if (cb_job_type1.isChecked()) {
                        builder.append("1,");
                        builder2.append(getString(R.string.app_job_type1));
                        builder2.append(" ");
                    }
                    if (cb_job_type2.isChecked()) {
                        builder.append("2,");
                        builder2.append(getString(R.string.app_job_type2));
                        builder2.append(" ");
                    }
                    if (cb_job_type3.isChecked()) {
                        builder.append("3,");
                        builder2.append(getString(R.string.app_job_type3));
                        builder2.append(" ");
                    }
                    if (cb_job_type4.isChecked()) {
                        builder.append("4,");
                        builder2.append(getString(R.string.app_job_type4));
                        builder2.append(" ");
                    }
                    if (cb_job_type5.isChecked()) {
                        builder.append("5,");
                        builder2.append(getString(R.string.app_job_type5));
                        builder2.append(" ");
                    }
                    if (cb_job_type6.isChecked()) {
                        builder.append("6,");
                        builder2.append(getString(R.string.app_job_type6));
                        builder2.append(" ");
                    }
                    if (cb_job_type7.isChecked()) {
                        builder.append("7,");
                        builder2.append(getString(R.string.app_job_type7));
                        builder2.append(" ");
                    }
                    if (cb_job_type8.isChecked()) {
                        builder.append("8,");
                        builder2.append(getString(R.string.app_job_type8));
                        builder2.append(" ");
                    }
                    if (cb_job_type9.isChecked()) {
                        builder.append("9,");
                        builder2.append(getString(R.string.app_job_type9));
                        builder2.append(" ");
                    }
                    if (cb_job_type10.isChecked()) {
                        builder.append("10,");
                        builder2.append(getString(R.string.app_job_type10));
                        builder2.append(" ");
                    }
                    if (cb_job_type11.isChecked()) {
                        builder.append("11,");
                        builder2.append(getString(R.string.app_job_type11));
                        builder2.append(" ");
                    }
                    if (cb_job_type12.isChecked()) {
                        builder.append("12,");
                        builder2.append(getString(R.string.app_job_type12));
                        builder2.append(" ");
                    }
                    if (cb_job_type13.isChecked()) {
                        builder.append("13,");
                        builder2.append(getString(R.string.app_job_type13));
                        builder2.append(" ");
                    }
                    if (cb_job_type14.isChecked()) {
                        builder.append("14,");
                        builder2.append(getString(R.string.app_job_type14));
                        builder2.append(" ");
                    }
                    if (cb_job_type15.isChecked()) {
                        builder.append("15,");
                        builder2.append(getString(R.string.app_job_type15));
                        builder2.append(" ");
                    }
                    if (cb_job_type16.isChecked()) {
                        builder.append("16,");
                        builder2.append(getString(R.string.app_job_type16));
                        builder2.append(" ");
                    }
                    if (cb_job_type17.isChecked()) {
                        builder.append("17,");
                        builder2.append(getString(R.string.app_job_type17));
                        builder2.append(" ");
                    }
                    if (cb_job_type18.isChecked()) {
                        builder.append("18,");
                        builder2.append(getString(R.string.app_job_type18));
                        builder2.append(" ");
                    }
                    if (cb_job_type19.isChecked()) {
                        builder.append("19,");
                        builder2.append(getString(R.string.app_job_type19));
                        builder2.append(" ");
                    }
                    if (cb_job_type20.isChecked()) {
                        builder.append("20,");
                        builder2.append(getString(R.string.app_job_type20));
                        builder2.append(" ");
                    }
                    if (cb_job_type21.isChecked()) {
                        builder.append("21,");
                        builder2.append(getString(R.string.app_job_type21));
                        builder2.append(" ");
                    }
                    if (cb_job_type22.isChecked()) {
                        builder.append("22,");
                        builder2.append(getString(R.string.app_job_type22));
                        builder2.append(" ");
                    }
                    if (cb_job_type23.isChecked()) {
                        builder.append("23,");
                        builder2.append(getString(R.string.app_job_type23));
                        builder2.append(" ");
                    }
                    // No comma means no box was checked, so selectJobs becomes empty and the row
                    // shows the empty label text. Otherwise the trailing comma is removed and the
                    // list parsed: "1,5,12," becomes "1,5,12" and then the ids 1, 5 and 12.
                    int index = builder.lastIndexOf(",");
                    if (index == -1) {
                        selectJobs = new int[]{};
                        tv_job_value.setText(builder2.toString());
                    } else {
                        builder.deleteCharAt(index);
                        String jobStr = builder.toString();
                        String[] arr = jobStr.split(",");
                        selectJobs = SportMathConvetUtil.stringToIntArray(arr);
                        tv_job_value.setText(builder2.toString());
                        tv_job_score.setVisibility(View.VISIBLE);
                        Animation animation = AnimationUtils.loadAnimation(QuickSetupActivity2.this, R.anim.st_score);
                        animation.setDuration(1000);
                        animation.setInterpolator(new AccelerateDecelerateInterpolator());
                        animation.setFillAfter(true);
                        tv_job_score.startAnimation(animation);
                    }
                }
            });
            jobDialog.setContentView(view);
        }
        // Each stored id checks its box, which also runs the limit listener. Ids outside 1 to 23
        // match no case. With no ids, every box is cleared.
        if (type != null && type.length > 0) {
            for (int i = 0; i < type.length; i++) {
                int job = type[i];
                switch (job) {
                    case 1:
                        cb_job_type1.setChecked(true);
                        break;
                    case 2:
                        cb_job_type2.setChecked(true);
                        break;
                    case 3:
                        cb_job_type3.setChecked(true);
                        break;
                    case 4:
                        cb_job_type4.setChecked(true);
                        break;
                    case 5:
                        cb_job_type5.setChecked(true);
                        break;
                    case 6:
                        cb_job_type6.setChecked(true);
                        break;
                    case 7:
                        cb_job_type7.setChecked(true);
                        break;
                    case 8:
                        cb_job_type8.setChecked(true);
                        break;
                    case 9:
                        cb_job_type9.setChecked(true);
                        break;
                    case 10:
                        cb_job_type10.setChecked(true);
                        break;
                    case 11:
                        cb_job_type11.setChecked(true);
                        break;
                    case 12:
                        cb_job_type12.setChecked(true);
                        break;
                    case 13:
                        cb_job_type13.setChecked(true);
                        break;
                    case 14:
                        cb_job_type14.setChecked(true);
                        break;
                    case 15:
                        cb_job_type15.setChecked(true);
                        break;
                    case 16:
                        cb_job_type16.setChecked(true);
                        break;
                    case 17:
                        cb_job_type17.setChecked(true);
                        break;
                    case 18:
                        cb_job_type18.setChecked(true);
                        break;
                    case 19:
                        cb_job_type19.setChecked(true);
                        break;
                    case 20:
                        cb_job_type20.setChecked(true);
                        break;
                    case 21:
                        cb_job_type21.setChecked(true);
                        break;
                    case 22:
                        cb_job_type22.setChecked(true);
                        break;
                    case 23:
                        cb_job_type23.setChecked(true);
                        break;

                }
            }
        } else {

            cb_job_type1.setChecked(false);
            cb_job_type2.setChecked(false);
            cb_job_type3.setChecked(false);
            cb_job_type4.setChecked(false);
            cb_job_type5.setChecked(false);
            cb_job_type6.setChecked(false);
            cb_job_type7.setChecked(false);
            cb_job_type8.setChecked(false);
            cb_job_type9.setChecked(false);
            cb_job_type10.setChecked(false);
            cb_job_type11.setChecked(false);
            cb_job_type12.setChecked(false);
            cb_job_type13.setChecked(false);
            cb_job_type14.setChecked(false);
            cb_job_type15.setChecked(false);
            cb_job_type16.setChecked(false);
            cb_job_type17.setChecked(false);
            cb_job_type18.setChecked(false);
            cb_job_type19.setChecked(false);
            cb_job_type20.setChecked(false);
            cb_job_type21.setChecked(false);
            cb_job_type22.setChecked(false);
            cb_job_type23.setChecked(false);
        }

        jobDialog.show();
    }


    private void dismissJobDialog() {
        if (jobDialog != null) {
            jobDialog.dismiss();
        }
    }


    /**
     * Same layout, ranges and unit rules as the weight dialog, with its own pickers and fields.
     * Confirm stores targetWeight in kilograms and shows the picked string.
     */
    private void showTargetDialog(final float tg_weight) {
        if (targetDialog == null) {
            targetDialog = new FullDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.view_weight_dialog, null);
            View mask = view.findViewById(R.id.view);
            Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
            Button btn_sure = (Button) view.findViewById(R.id.btn_sure);
            spv_target = (SlidePickerView) view.findViewById(R.id.spv_weight);
            spv_target2 = (SlidePickerView) view.findViewById(R.id.spv_weight2);
            TextView tv_unit = (TextView) view.findViewById(R.id.tv_weight_unit);

            List<String> list = new ArrayList<String>();
            if (isMetric) {
                tv_unit.setText(getString(R.string.app_weight_unit));
                for (int i = 10; i <= 270; i++) {
                    list.add(i + "");
                }
            } else {
                tv_unit.setText(getString(R.string.app_weight_unit2));
                for (int i = 55; i <= 605; i++) {
                    list.add(i + "");
                }
            }
            spv_target.setData(list);

            List<String> list2 = new ArrayList<String>();
            for (int i = 0; i <= 9; i++) {
                list2.add("." + i);
            }
            spv_target2.setData(list2);


            spv_target.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    selectTarget = text;
                }

                @Override
                public void onScroll(boolean isScroll, String curText) {

                }
            });

            spv_target2.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    selectTarget2 = text;
                }

                @Override
                public void onScroll(boolean isScroll, String curText) {

                }
            });

            mask.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissTargetDialog();
                }
            });

            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissTargetDialog();
                }
            });

            btn_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissTargetDialog();
                    // If either part is missing, targetWeight and the row stay unchanged.
                    if (selectTarget != null && !selectTarget.isEmpty() && selectTarget2 != null && !selectTarget2.isEmpty()) {
                        String tgStr = selectTarget + selectTarget2;
                        tv_weight_goal.setText(tgStr);
                        float select = Float.parseFloat(tgStr);
                        if (isMetric) {
                            targetWeight = select;
                        } else {
                            targetWeight = SportMathConvetUtil.parselb2kg(select);
                        }
                    }
                }
            });


            targetDialog.setContentView(view);
            targetDialog.setCanceledOnTouchOutside(false);
        }
        // Same truncating split into an integer part and a tenth as the weight dialog.
        int value = (int) (tg_weight * 10);
        int avalue = value / 10;
        int remain = value % 10;
        selectTarget = "" + avalue;
        selectTarget2 = "." + remain;

        spv_target.setSelected(selectTarget);
        spv_target2.setSelected(selectTarget2);
        targetDialog.show();
    }


    private void dismissTargetDialog() {
        if (targetDialog != null) {
            targetDialog.dismiss();
        }
    }


    /**
     * The three parameters shadow the birthday fields, which this method reaches through this. The
     * first call builds the pickers, fills their lists from the arguments and shows the dialog.
     * Later calls only reselect the given values, with fixed fallbacks for empty ones, and show
     * it.
     */
    private void showCandlarDialog(String selectYear, String selectMonth, String selectDay) {
        if (candlarDialog == null) {
            candlarDialog = new FullDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.view_candlar, null);
            View mask = view.findViewById(R.id.view);
            Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
            Button btn_sure = (Button) view.findViewById(R.id.btn_sure);
            spv_year = (SlidePickerView) view.findViewById(R.id.spv_year);
            spv_month = (SlidePickerView) view.findViewById(R.id.spv_month);
            spv_day = (SlidePickerView) view.findViewById(R.id.spv_day);

            List<String> list1 = new ArrayList<String>();
            int start = 1920;
            // Years run from 1920 to the current year from getCuryear.
            int end = getCuryear();
            for (int i = start; i <= end; i++) {
                list1.add(i + "");
            }
            spv_year.setData(list1);

            List<String> list2 = new ArrayList<String>();
            for (int i = 1; i <= 12; i++) {
                if (i < 10) {
                    list2.add("0" + i);
                } else {
                    list2.add("" + i);
                }
            }
            spv_month.setData(list2);

            List<String> list3 = new ArrayList<String>();
            // The first day list uses the count that CalendarUtils.getDay returns for the given
            // year and month.
            int days = CalendarUtils.getDay(selectYear, selectMonth);
            for (int i = 1; i <= days; i++) {
                if (i < 10) {
                    list3.add("0" + i);
                } else {
                    list3.add("" + i);
                }
            }
            spv_day.setData(list3);


            if (!selectYear.isEmpty()) {
                spv_year.setSelected(selectYear);
                this.selectYear = selectYear;
            }

            if (!selectMonth.isEmpty()) {
                spv_month.setSelected(selectMonth);
                this.selectMonth = selectMonth;
            }

            if (!selectDay.isEmpty()) {
                spv_day.setSelected(selectDay);
                this.selectDay = selectDay;
            }


            // In the current year, months and days are cut back so that no future date can be
            // picked. If the current month is 5, the month list is 01 to 05, and a stored month
            // above 5 becomes "01".
            final long todayTime = DateUtil.getCurTime();
            final int year = DateUtil.getYear(todayTime);
            final int month = DateUtil.getMonth(todayTime);
            final int day = DateUtil.getDay(todayTime);
            int selectYear1 = CalendarUtils.parseInt(this.selectYear);
            if (selectYear1 == year) {
                List<String> list5 = new ArrayList<String>();
                for (int i = 1; i <= month; i++) {
                    if (i < 10) {
                        list5.add("0" + i);
                    } else {
                        list5.add("" + i);
                    }
                }
                spv_month.setData(list5);
                int mon = CalendarUtils.parseInt(this.selectMonth);
                if (mon > month) {
                    this.selectMonth = "01";
                }
                spv_month.setSelected(this.selectMonth);
                // In the current month, the days stop at today's day number; in an earlier month
                // they follow the count from CalendarUtils.getDay. A stored day beyond the list
                // becomes "01".
                if (mon == month) {
                    List<String> list6 = new ArrayList<String>();
                    for (int i = 1; i <= day; i++) {
                        if (i < 10) {
                            list6.add("0" + i);
                        } else {
                            list6.add("" + i);
                        }
                    }
                    spv_day.setData(list6);
                    int value = CalendarUtils.parseInt(this.selectDay);
                    if (value > day) {
                        this.selectDay = "01";
                    }
                    spv_day.setSelected(this.selectDay);
                } else {
                    int days2 = CalendarUtils.getDay(this.selectYear, this.selectMonth);
                    List<String> list6 = new ArrayList<String>();
                    for (int i = 1; i <= days2; i++) {
                        if (i < 10) {
                            list6.add("0" + i);
                        } else {
                            list6.add("" + i);
                        }
                    }
                    spv_day.setData(list6);
                    int value = CalendarUtils.parseInt(this.selectDay);
                    if (value > days2) {
                        this.selectDay = "01";
                    }
                    spv_day.setSelected(this.selectDay);
                }
            } else {
                // Other years get the full day list for the stored year and month.
                int days2 = CalendarUtils.getDay(this.selectYear, this.selectMonth);
                List<String> list6 = new ArrayList<String>();
                for (int i = 1; i <= days2; i++) {
                    if (i < 10) {
                        list6.add("0" + i);
                    } else {
                        list6.add("" + i);
                    }
                }
                spv_day.setData(list6);
                int value = CalendarUtils.parseInt(this.selectDay);
                if (value > days) {
                    this.selectDay = "01";
                }
                spv_day.setSelected(this.selectDay);
            }

            // Changing the year rebuilds the month and day lists. In the current year, months are
            // cut back to the current month and days to today's day number, and any month or day
            // that no longer fits is reset to "01".
            spv_year.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    QuickSetupActivity2.this.selectYear = text;
                    final long todayTime = DateUtil.getCurTime();
                    final int year = DateUtil.getYear(todayTime);
                    final int month = DateUtil.getMonth(todayTime);
                    final int day = DateUtil.getDay(todayTime);
                    int selectYear1 = CalendarUtils.parseInt(QuickSetupActivity2.this.selectYear);
                    if (selectYear1 == year) {
                        List<String> list5 = new ArrayList<String>();
                        for (int i = 1; i <= month; i++) {
                            if (i < 10) {
                                list5.add("0" + i);
                            } else {
                                list5.add("" + i);
                            }
                        }
                        spv_month.setData(list5);
                        int mon1 = CalendarUtils.parseInt(QuickSetupActivity2.this.selectMonth);
                        if (mon1 > month) {
                            QuickSetupActivity2.this.selectMonth = "01";
                        }
                        spv_month.setSelected(QuickSetupActivity2.this.selectMonth);

                        List<String> list6 = new ArrayList<String>();
                        for (int i = 1; i <= day; i++) {
                            if (i < 10) {
                                list6.add("0" + i);
                            } else {
                                list6.add("" + i);
                            }
                        }
                        spv_day.setData(list6);
                        int value = CalendarUtils.parseInt(QuickSetupActivity2.this.selectDay);
                        if (value > day) {
                            QuickSetupActivity2.this.selectDay = "01";
                        }
                        spv_day.setSelected(QuickSetupActivity2.this.selectDay);

                    } else {
                        // Any other year shows all twelve months again, and the day list follows
                        // CalendarUtils.getDay. With a count of 28, a stored day "30" becomes
                        // "01".
                        List<String> list5 = new ArrayList<String>();
                        for (int i = 1; i <= 12; i++) {
                            if (i < 10) {
                                list5.add("0" + i);
                            } else {
                                list5.add("" + i);
                            }
                        }
                        spv_month.setData(list5);
                        spv_month.setSelected(QuickSetupActivity2.this.selectMonth);

                        int days = CalendarUtils.getDay(QuickSetupActivity2.this.selectYear, QuickSetupActivity2.this.selectMonth);
                        List<String> list6 = new ArrayList<String>();
                        for (int i = 1; i <= days; i++) {
                            if (i < 10) {
                                list6.add("0" + i);
                            } else {
                                list6.add("" + i);
                            }
                        }
                        spv_day.setData(list6);
                        int value = CalendarUtils.parseInt(QuickSetupActivity2.this.selectDay);
                        if (value > days) {
                            QuickSetupActivity2.this.selectDay = "01";
                        }
                        spv_day.setSelected(QuickSetupActivity2.this.selectDay);
                    }

                }

                @Override
                public void onScroll(boolean isScroll, String curText) {

                }
            });

            // Changing the month rebuilds only the day list. In the current month of the current
            // year it runs up to today's day; otherwise it follows CalendarUtils.getDay. A day
            // that no longer fits is reset to "01".
            spv_month.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    QuickSetupActivity2.this.selectMonth = text;
                    final long todayTime = DateUtil.getCurTime();
                    final int year = DateUtil.getYear(todayTime);
                    final int month = DateUtil.getMonth(todayTime);
                    final int day = DateUtil.getDay(todayTime);
                    int selectYear1 = CalendarUtils.parseInt(QuickSetupActivity2.this.selectYear);
                    if (selectYear1 == year) {
                        int mon1 = CalendarUtils.parseInt(QuickSetupActivity2.this.selectMonth);
                        if (mon1 == month) {
                            List<String> list6 = new ArrayList<String>();
                            for (int i = 1; i <= day; i++) {
                                if (i < 10) {
                                    list6.add("0" + i);
                                } else {
                                    list6.add("" + i);
                                }
                            }
                            spv_day.setData(list6);
                            int value = CalendarUtils.parseInt(QuickSetupActivity2.this.selectDay);
                            if (value > day) {
                                QuickSetupActivity2.this.selectDay = "01";
                            }
                            spv_day.setSelected(QuickSetupActivity2.this.selectDay);
                        } else {
                            int days = CalendarUtils.getDay(QuickSetupActivity2.this.selectYear, QuickSetupActivity2.this.selectMonth);
                            List<String> list6 = new ArrayList<String>();
                            for (int i = 1; i <= days; i++) {
                                if (i < 10) {
                                    list6.add("0" + i);
                                } else {
                                    list6.add("" + i);
                                }
                            }
                            spv_day.setData(list6);
                            int value = CalendarUtils.parseInt(QuickSetupActivity2.this.selectDay);
                            if (value > days) {
                                QuickSetupActivity2.this.selectDay = "01";
                            }
                            spv_day.setSelected(QuickSetupActivity2.this.selectDay);
                        }
                    } else {
                        int days = CalendarUtils.getDay(QuickSetupActivity2.this.selectYear, QuickSetupActivity2.this.selectMonth);
                        List<String> list6 = new ArrayList<String>();
                        for (int i = 1; i <= days; i++) {
                            if (i < 10) {
                                list6.add("0" + i);
                            } else {
                                list6.add("" + i);
                            }
                        }
                        spv_day.setData(list6);
                        int value = CalendarUtils.parseInt(QuickSetupActivity2.this.selectDay);
                        if (value > days) {
                            QuickSetupActivity2.this.selectDay = "01";
                        }
                        spv_day.setSelected(QuickSetupActivity2.this.selectDay);
                    }

                }

                @Override
                public void onScroll(boolean isScroll, String curText) {

                }
            });

            spv_day.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    QuickSetupActivity2.this.selectDay = text;
                }

                @Override
                public void onScroll(boolean isScroll, String curText) {

                }
            });


            // Closing without confirming goes through dismissCandlarDialog, which reloads the
            // fields from the row.
            mask.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissCandlarDialog();
                }
            });

            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissCandlarDialog();
                }
            });

            // Confirm writes the selected fields into the row. The dialog writes them while
            // scrolling, and closing it resets them from the row, so a cancel keeps the old date.
            btn_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The row text written here is what later opens and dismissCandlarDialog split
                    // back into the fields.
                    String dateStr = QuickSetupActivity2.this.selectYear + "-" + QuickSetupActivity2.this.selectMonth + "-" + QuickSetupActivity2.this.selectDay;
                    tv_birthday_value.setText(dateStr);
                    dismissCandlarDialog();
                    Animation animation = AnimationUtils.loadAnimation(QuickSetupActivity2.this, R.anim.st_score);
                    animation.setDuration(1000);
                    animation.setInterpolator(new AccelerateDecelerateInterpolator());
                    animation.setFillAfter(true);
                    tv_birthday_score.startAnimation(animation);
                }
            });
            candlarDialog.setContentView(view);
            candlarDialog.setCanceledOnTouchOutside(false);
            candlarDialog.show();
        } else {
            // Empty arguments fall back to fixed values for the pickers and the fields.
            if (!selectYear.isEmpty()) {
                spv_year.setSelected(selectYear);
                this.selectYear = selectYear;
            } else {
                spv_year.setSelected("2015");
                this.selectYear = "2015";
            }
            if (!selectMonth.isEmpty()) {
                spv_month.setSelected(selectMonth);
                this.selectMonth = selectMonth;
            } else {
                spv_month.setSelected("3");
                this.selectMonth = "3";
            }
            if (!selectDay.isEmpty()) {
                spv_day.setSelected(selectDay);
                this.selectDay = selectDay;
            } else {
                spv_day.setSelected("30");
                this.selectDay = "30";
            }
            candlarDialog.show();
        }


    }


    /**
     * Reloads the three birthday fields from the row text after closing, which undoes any scroll
     * that was not confirmed. The row must hold three hyphen-separated parts.
     */
    private void dismissCandlarDialog() {
        if (candlarDialog != null) {
            candlarDialog.dismiss();
        }
        String[] arr = tv_birthday_value.getText().toString().trim().split("-");
        selectYear = arr[0];
        selectMonth = arr[1];
        selectDay = arr[2];
    }


    /**
     * Current year from a Calendar in the default time zone. It is the upper bound of the year
     * list.
     */
    private int getCuryear() {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        return year;
    }


    /**
     * Builds a new non-cancelable dialog on each call. It uses the alternate layout when the
     * app_package_name string equals one fixed value or the locale language is French, German,
     * Russian, Spanish, Italian or Portuguese, and the default layout otherwise. isPrivacy false
     * gives the first-consent text; isPrivacy true together with isPrivacyUpdate gives the update
     * text.
     */
    private void showPrivacyDialog(final boolean isPrivacy, final boolean isPrivacyUpdate) {
        privacyDialog = new FullDialog(this);
        //fr de ru es it pt
        String packageName = getResources().getString(R.string.app_package_name);
        View view = null;
        if (packageName.equals("xcom.xlyne.xwear")) {
            view = LayoutInflater.from(this).inflate(R.layout.view_login_inform_xwear, null);
        } else if (!TextUtils.isEmpty(language2) && (language2.startsWith("fr") || language2.startsWith("de")
                || language2.startsWith("ru") || language2.startsWith("es") || language2.startsWith("it") || language2.startsWith("pt"))) {
            view = LayoutInflater.from(this).inflate(R.layout.view_login_inform_xwear, null);
        } else {
            view = LayoutInflater.from(this).inflate(R.layout.view_login_inform, null);
        }


        CheckBox rb_privacy = (CheckBox) view.findViewById(R.id.rb_privacy);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        TextView tv_content2 = (TextView) view.findViewById(R.id.tv_content2);
        TextView tv_content22 = (TextView) view.findViewById(R.id.tv_content22);
        TextView tv_content3 = (TextView) view.findViewById(R.id.tv_content3);
        TextView tv_content33 = (TextView) view.findViewById(R.id.tv_content33);
        TextView tv_content4 = (TextView) view.findViewById(R.id.tv_content44);
        LinearLayout ll_inform_1 = (LinearLayout) view.findViewById(R.id.ll_inform_1);
        LinearLayout ll_inform_2 = (LinearLayout) view.findViewById(R.id.ll_inform_2);
        TextView tv_content441 = (TextView) view.findViewById(R.id.tv_content441);


        // First-consent text: a numbered list of notices from string resources, plus links to the
        // privacy policy and the user agreement.
        if (!isPrivacy) {
            tv_content.setText(getResources().getString(R.string.app_login_inform));
            if (packageName.equals("xcom.xlyne.xwear")) {
                String des = getResources().getString(R.string.app_privacy_policy1);
                String des2 = getResources().getString(R.string.app_login_inform_des0);
                tv_content2.setText(des);
                tv_content3.setText(des2);
                tv_content33.setVisibility(View.GONE);
                tv_content4.setVisibility(View.GONE);
            } else {
                String des = getString(R.string.app_privacy_policy1);
                String des2 = getString(R.string.app_user_agreement_text1);
                tv_content2.setText(des);
                // Policy labels of twelve or more characters use the second link row, ll_inform_2,
                // and shorter labels use the first. The agreement label goes into whichever row is
                // visible.
                if (des.length() >= 12) {
                    ll_inform_1.setVisibility(View.GONE);
                    ll_inform_2.setVisibility(View.VISIBLE);
                    tv_content441.setText(des2);
                } else {
                    ll_inform_1.setVisibility(View.VISIBLE);
                    ll_inform_2.setVisibility(View.GONE);
                    tv_content4.setText(des2);
                }

                // Items 1 and 2 always appear. When app_local is 0, items 3 to 7 come from five
                // more strings, each numbered only when non-empty. For any other value only des16
                // follows, as item 3, so the text reads "1." des0, "2." des1 and "3." des16, one
                // per line.
                String des33 = "1." + getString(R.string.app_login_inform_des0) + "\n2." + getString(R.string.app_login_inform_des1);
                int appLocal = Integer.parseInt(getString(R.string.app_local));
                String des16 = getResources().getString(R.string.app_login_inform_des16);
                String des19;
                String des20;
                String des17;
                String des18;
                if (appLocal == 0) {
                    des18 = getResources().getString(R.string.app_login_inform_des2);
                    des17 = getResources().getString(R.string.app_login_inform_des17);
                    des19 = getResources().getString(R.string.app_login_inform_des19);
                    des20 = getResources().getString(R.string.app_login_inform_des20);
                    if (!TextUtils.isEmpty(des18)) {
                        des18 = "\n3." + des18;
                    }
                    if (!TextUtils.isEmpty(des17)) {
                        des17 = "\n4." + des17;
                    }
                    if (!TextUtils.isEmpty(des16)) {
                        des16 = "\n5." + des16;
                    }
                    if (!TextUtils.isEmpty(des19)) {
                        des19 = "\n6." + des19;
                    }
                    if (!TextUtils.isEmpty(des20)) {
                        des20 = "\n7." + des20;
                    }
                } else {
                    if (!TextUtils.isEmpty(des16)) {
                        des16 = "\n3." + des16;
                    }
                    des20 = "";
                    des17 = "";
                    des18 = "";
                    des19 = "";
                }

                String allDes = des33 + des18 + des17 + des16 + des19 + des20;
                tv_content3.setText(allDes);
                tv_content33.setVisibility(View.VISIBLE);
                tv_content4.setVisibility(View.VISIBLE);
            }

            tv_title.setVisibility(View.VISIBLE);
            tv_content3.setVisibility(View.VISIBLE);
            tv_content22.setVisibility(View.GONE);
            tv_content2.setVisibility(View.VISIBLE);

            // Both agreement labels open UserAgreementActivity, whichever row is visible.
            tv_content4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setClass(QuickSetupActivity2.this, UserAgreementActivity.class);
                    startActivity(intent);
                }
            });

            tv_content441.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setClass(QuickSetupActivity2.this, UserAgreementActivity.class);
                    startActivity(intent);
                }
            });

        } else {//隐私协议更新

            // Update version: no title, the update notice and an underlined policy link, with the
            // agreement link hidden.
            if (isPrivacyUpdate) {
                tv_title.setVisibility(View.GONE);
                tv_content.setText(getResources().getString(R.string.app_privacy_update) + "\n");
                tv_content22.setText(getResources().getString(R.string.app_privacy_update1));
                SpannableString string = new SpannableString(getResources().getString(R.string.app_privacy_policy1));
                string.setSpan(new UnderlineSpan(), 0, string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_content2.setText(string);
                tv_content3.setText("");
                tv_content3.setVisibility(View.VISIBLE);
                tv_content22.setVisibility(View.VISIBLE);
                tv_content33.setVisibility(View.GONE);
                tv_content4.setVisibility(View.GONE);
            }
        }
        btn_privacy_no = (Button) view.findViewById(R.id.btn_cancel);
        btn_privacy_yes = (Button) view.findViewById(R.id.btn_sure);
        // The policy label opens PrivacyActivity in both versions.
        tv_content2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(QuickSetupActivity2.this, PrivacyActivity.class);
                startActivity(intent);
            }
        });
        // The accept button follows the consent checkbox. Its starting state comes from the
        // layout.
        rb_privacy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    btn_privacy_yes.setEnabled(true);
                } else {
                    btn_privacy_yes.setEnabled(false);
                }
            }
        });
        privacyDialog.setContentView(view);
        privacyDialog.setCanceledOnTouchOutside(false);
        // Cancel on touch outside and back are both disabled, so the dialog closes only through
        // its two buttons.
        privacyDialog.setCancelable(false);


        // Declining closes the dialog and finishes this activity.
        btn_privacy_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPrivacyDialog();
                QuickSetupActivity2.this.finish();
            }
        });

        // Accepting initialises the application first, then records consent. The first-consent
        // version sets the privacy flag; the update version stores AppConstants.privaceUrlVersion
        // and clears the update flag.
        btn_privacy_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MyApplication) getApplication()).initApplication();
                if (!isPrivacy) {
                    SpUtil.setPrivacy(QuickSetupActivity2.this, true);
                } else {
                    if (isPrivacyUpdate) {
                        SpUtil.setPrivacyVersion(QuickSetupActivity2.this, AppConstants.privaceUrlVersion);
                        SpUtil.setIsPrivacy(QuickSetupActivity2.this, false);
                    }
                }
                dismissPrivacyDialog();

            }
        });
        privacyDialog.show();
    }


    private void dismissPrivacyDialog() {
        if (privacyDialog != null) {
            privacyDialog.dismiss();
        }
    }


    /**
     * Built once from view_score_reminder. Its single button closes it.
     */
    private void showScorenfoDialog() {
        if (scoreDialog == null) {
            scoreDialog = new FullDialog(this);
            View contactView = LayoutInflater.from(this).inflate(R.layout.view_score_reminder, null, false);
            Button btn_ecg_measure_get = (Button) contactView.findViewById(R.id.btn_ecg_measure_get);
            btn_ecg_measure_get.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissScoreInfoDialog();
                }
            });
            scoreDialog.setContentView(contactView);
        }
        scoreDialog.show();
    }

    /**
     * Dismisses the dialog only while it is showing.
     */
    private void dismissScoreInfoDialog() {
        if (scoreDialog != null && scoreDialog.isShowing()) {
            scoreDialog.dismiss();
        }
    }


    /**
     * Step goal picker from 1000 to 65000 in steps of 1000, looping. selectStep starts at "10000"
     * and follows the scroll. Cancel keeps targetStep, and setVisit and setUser read targetStep,
     * so only a confirmed value is saved.
     */
    private void showTargetStepDialog(int step) {
        // The picker's selection comes from the argument, both when the dialog is built and in the
        // else branch on later opens. selectStep changes only through onSelect.
        if (dialog == null) {
            dialog = new FullDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.view_target_step2, null);
            View mask = view.findViewById(R.id.view);
            Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
            Button btn_sure = (Button) view.findViewById(R.id.btn_sure);
            spv_step = (SlidePickerView) view.findViewById(R.id.spv_step);
            List<String> data = new ArrayList<String>();
            // 65 entries: 1000, 2000 and so on up to 65000.
            for (int i = 1; i <= 65; i++) {
                String str = (i * 1000) + "";
                data.add(str);
            }
            spv_step.setIsLoop(true);
            spv_step.setData(data);
            spv_step.setSelected("" + step);
            mask.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissTargetStepDialog();
                }
            });
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissTargetStepDialog();
                }
            });
            btn_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissTargetStepDialog();
                    // Parses the last value onSelect reported. Every picker entry is an integer
                    // string.
                    targetStep = Integer.parseInt(selectStep);
                    tv_step_goal.setText("" + targetStep);
                }
            });

            spv_step.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    selectStep = text;
                }

                @Override
                public void onScroll(boolean isScrolling, String curText) {

                }
            });
            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } else {
            spv_step.setSelected("" + step);
            dialog.show();
        }
    }

    private void dismissTargetStepDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }


    /**
     * Calorie goal picker from 100 to 3000 in steps of 100. It reuses the step layout with its
     * unit label replaced. The same rule applies: targetKcal is what gets saved.
     */
    private void showTargetKcalDialog(int kcal) {
        if (kcalDialog == null) {
            kcalDialog = new FullDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.view_target_step2, null);
            View mask = view.findViewById(R.id.view);
            TextView tv_unit = (TextView) view.findViewById(R.id.tv_unit);
            tv_unit.setText(getString(R.string.app_min_calorie_unit2));
            Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
            Button btn_sure = (Button) view.findViewById(R.id.btn_sure);
            spv_kcal = (SlidePickerView) view.findViewById(R.id.spv_step);
            List<String> data = new ArrayList<String>();
            // 30 entries: 100, 200 and so on up to 3000.
            for (int i = 1; i <= 30; i++) {
                String str = (i * 100) + "";
                data.add(str);
            }
            spv_kcal.setIsLoop(true);
            spv_kcal.setData(data);
            spv_kcal.setSelected("" + kcal);
            mask.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissTargetKcalDialog();
                }
            });
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissTargetKcalDialog();
                }
            });
            btn_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissTargetKcalDialog();
                    // Commits the last reported value, which is always one of the integer entries
                    // or the default "1000".
                    targetKcal = Integer.parseInt(selectKcal);
                    tv_calories_goal.setText("" + targetKcal);
                }
            });

            spv_kcal.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    selectKcal = text;
                }

                @Override
                public void onScroll(boolean isScrolling, String curText) {

                }
            });
            kcalDialog.setContentView(view);
            kcalDialog.setCanceledOnTouchOutside(false);
            kcalDialog.show();
        } else {
            spv_kcal.setSelected("" + kcal);
            kcalDialog.show();
        }
    }

    private void dismissTargetKcalDialog() {
        if (kcalDialog != null) {
            kcalDialog.dismiss();
        }
    }


    /**
     * Sleep goal picker with values 1 to 7, looping. targetSleepPeriod is what gets saved.
     */
    private void showTargetSleepPeroidDialog(int period) {
        if (sleepDialog == null) {
            sleepDialog = new FullDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.view_target_sleep, null);
            View mask = view.findViewById(R.id.view);
            TextView tv_period_unit = (TextView) view.findViewById(R.id.tv_period_unit);
            Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
            Button btn_sure = (Button) view.findViewById(R.id.btn_sure);
            spv_sleep = (SlidePickerView) view.findViewById(R.id.spv_sleep);
            List<String> data = new ArrayList<String>();
            // Seven entries, 1 to 7, shown without a unit prefix.
            for (int i = 1; i <= 7; i++) {
                String str = i + "";
                data.add(str);
            }
            spv_sleep.setIsLoop(true);
            spv_sleep.setData(data);
            spv_sleep.setSelected("" + period);
            mask.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissTargetSleepDialog();
                }
            });
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissTargetSleepDialog();
                }
            });
            btn_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissTargetSleepDialog();
                    // Commits the last reported period; the field starts as "5".
                    targetSleepPeriod = Integer.parseInt(selectPeriod);
                    tv_sleep_goal.setText("" + targetSleepPeriod);
                }
            });

            spv_sleep.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    selectPeriod = text;
                }

                @Override
                public void onScroll(boolean isScrolling, String curText) {

                }
            });
            sleepDialog.setContentView(view);
            sleepDialog.setCanceledOnTouchOutside(false);
            sleepDialog.show();
        } else {
            spv_sleep.setSelected("" + period);
            sleepDialog.show();
        }
    }

    private void dismissTargetSleepDialog() {
        if (sleepDialog != null) {
            sleepDialog.dismiss();
        }
    }


    /**
     * Built once with looping pickers for hours 00 to 23 and minutes 00 to 59. Each open selects
     * the strings passed in, which are the two-digit forms the lists contain, such as "06" and
     * "30".
     */
    private void showStartDialog(String startH, String startM) {
        if (startDialog == null) {
            startDialog = new FullDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.view_wakeup, null);
            View mask = view.findViewById(R.id.view);
            Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
            Button btn_sure = (Button) view.findViewById(R.id.btn_sure);
            spv_start_hour = (SlidePickerView) view.findViewById(R.id.spv_hour);
            spv_start_min = (SlidePickerView) view.findViewById(R.id.spv_min);

            List<String> data = new ArrayList<String>();
            for (int i = 0; i < 24; i++) {
                if (i <= 9) {
                    data.add("0" + i);
                } else {
                    data.add(i + "");
                }
            }
            spv_start_hour.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    selectHour = text;
                }

                @Override
                public void onScroll(boolean isScrolling, String curText) {

                }
            });

            List<String> data2 = new ArrayList<String>();
            for (int i = 0; i < 60; i++) {
                if (i <= 9) {
                    data2.add("0" + i);
                } else {
                    data2.add(i + "");
                }
            }
            spv_start_hour.setIsLoop(true);
            spv_start_min.setIsLoop(true);
            spv_start_hour.setData(data);
            spv_start_min.setData(data2);
            mask.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissStartDialog();
                }
            });
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissStartDialog();
                }
            });
            btn_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissStartDialog();
                    // Commits the picked time as integers for the save methods and shows it as
                    // hour and minute joined by a colon.
                    upHour = CalendarUtils.parseInt(selectHour);
                    upMinute = CalendarUtils.parseInt(selectMinute);
                    tv_weak_goal.setText(selectHour + ":" + selectMinute);
                }
            });

            spv_start_min.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    selectMinute = text;
                }

                @Override
                public void onScroll(boolean isScrolling, String curText) {

                }
            });

            startDialog.setContentView(view);
            startDialog.setCanceledOnTouchOutside(false);
        }
        spv_start_hour.setSelected(startH);
        spv_start_min.setSelected(startM);
        startDialog.show();
    }

    private void dismissStartDialog() {
        if (startDialog != null) {
            startDialog.dismiss();
        }
    }


    /**
     * For type 2 with a login bean, setUser fills the account's UserInfo, or a new one, and the
     * info and weight are then sent to the server. MainActivityNew opens from updateUserInfo's
     * success callback. Without a bean, and in the visitor flows, setVisit saves locally and opens
     * the main screen directly.
     */
    private void startExpore() {//结束页面,开始主页,存库
        if (type == 2) {
            UserInfoResultBean uirb = ((MyApplication) getApplication()).getUirb();
            if (uirb != null) {
                UserInfo userInfo = uirb.getUserinfo();
                if (userInfo != null) {
                    setUser(uirb, userInfo);
                    // The upload uses the object returned by clone(), with its name set to null.
                    UserInfo upInfo = (UserInfo) userInfo.clone();
                    upInfo.setName(null);
                    updateUser(uirb, upInfo);
                    updateWeight(uirb);
                } else {
                    // A new UserInfo is filled by setUser and sent including its name.
                    UserInfo userInfo2 = new UserInfo();
                    setUser(uirb, userInfo2);
                    updateUser(uirb, userInfo2);
                    updateWeight(uirb);
                }
                ((MyApplication) getApplication()).setUirb(uirb);
            } else {
                setVisit();
            }
        } else if (type == 0 || type == 1) {//游客
            setVisit();
        }
    }

    /**
     * Builds the visitor profile from the confirmed fields and replaces the stored visitor row
     * with it.
     */
    private void setVisit() {
        if (dao == null) {
            dao = new VisitInfoDao(this);
        }
        UserInfo userInfo = new UserInfo();
        // The local crop path serves as the visitor's photo; nothing is uploaded in this flow.
        if (avatarPath != null) {
            userInfo.setProfilePhoto(avatarPath);
        }
        if (selectName != null && !selectName.isEmpty()) {
            userInfo.setName(selectName);
        }else{
            userInfo.setName("User");
        }
        if (isMale) {
            userInfo.setGender("MALE");
        } else {
            userInfo.setGender("FEMALE");
        }

        // Pads a one-digit month or day, so a month of "3" is saved as "03".
        String birthDay = selectYear + "-";
        if (selectMonth.length() == 1) {
            birthDay += "0" + selectMonth + "-";
        } else {
            birthDay += selectMonth + "-";
        }
        if (selectDay.length() == 1) {
            birthDay += "0" + selectDay;
        } else {
            birthDay += selectDay;
        }

        userInfo.setBirthday(birthDay);
        // maxRate is 220 minus the age, so an age of 30 gives 190.
        int age = DateUtil.getAge(birthDay);
        int maxRate = 220 - age;
        userInfo.setMaxRate(maxRate);
        userInfo.setHeight(mHeight);
        userInfo.setWeight(mWeight);
        userInfo.setTargetWeight(targetWeight);
        userInfo.setTargetStep(targetStep);
        userInfo.setTargetSleepPeriod(targetSleepPeriod);
        userInfo.setTargetKcal(targetKcal);
        userInfo.setWakeUpHour(upHour);
        userInfo.setWakeUpMinute(upMinute);

        setSkin(userInfo);

        userInfo.setWorkType(workType);
        userInfo.setJobType(selectJobs);

        // Deleting before inserting leaves a single visitor row. That row is read back, and the
        // copy is handed to UserManager under the user id "visitor".
        dao.delete();
        dao.insert(userInfo);
        UserInfo userInfo2 = dao.query();
        VisitInfoResultBean virb = new VisitInfoResultBean();
        virb.setUserID("visitor");
        virb.setVisitInfo(userInfo2);
        UserManager.getInstance(this).setVirb(virb);

        //保存体重到数据库,作为体重历史数据第一个点
        WeightInfoBean wib2 = new WeightInfoBean();
        // The weight becomes the first history point, stamped with today's date and the current
        // time in seconds.
        wib2.setWeight(mWeight);
        wib2.setDatestr(DateUtil.getTodayDate());
        wib2.setT(DateUtil.getCurTime() / 1000);
        if (wld == null) {
            wld = new WeightListDao(this);
        }
        wld.save(wib2);

        // Passes showScan 1 to the main screen and finishes this activity, so back does not return
        // here.
        Intent intent = new Intent();
        intent.setClass(this, MainActivityNew.class);
        intent.putExtra("showScan", 1);
        startActivity(intent);
        this.finish();
    }

    /**
     * Records the weight locally, as setVisit does, then uploads the same point as a one-element
     * array. The upload result is only logged.
     */
    private void updateWeight(UserInfoResultBean uirb) {
        WeightInfoBean wib2 = new WeightInfoBean();
        wib2.setWeight(mWeight);
        wib2.setDatestr(DateUtil.getTodayDate());
        wib2.setT(DateUtil.getCurTime() / 1000);
        if (wld == null) {
            wld = new WeightListDao(this);
        }
        wld.save(wib2);
        UpdateWeightBean uwb = new UpdateWeightBean();
        uwb.setUserID(uirb.getUserID());
        uwb.setSessionID(uirb.getSessionID());
        uwb.setData(new WeightInfoBean[]{wib2});
        uploadWeight(uwb);
    }

    /**
     * Wraps the account's user and session ids with the given UserInfo and sends them.
     */
    private void updateUser(UserInfoResultBean uirb, UserInfo userInfo) {
        UpdateUserInfoBean uuib = new UpdateUserInfoBean();
        uuib.setUserID(uirb.getUserID());
        uuib.setSessionID(uirb.getSessionID());
        uuib.setUserinfo(userInfo);
        updateUserInfo(uuib);
    }

    /**
     * Copies the confirmed fields into the given UserInfo and stores it back in the bean. Unlike
     * setVisit, it uses the server photo path, leaves the name untouched when selectName is null,
     * and adds the time zone and language code.
     */
    private void setUser(UserInfoResultBean uirb, UserInfo userInfo) {
        if (photoPath != null) {
            userInfo.setProfilePhoto(photoPath);
        }
        if (selectName != null) {
            // The nickname is written to the name field here.
            userInfo.setName(selectName);
        }
        if (isMale) {
            userInfo.setGender("MALE");
        } else {
            userInfo.setGender("FEMALE");
        }
        userInfo.setHeight(mHeight);
        userInfo.setWeight(mWeight);
        userInfo.setTargetWeight(targetWeight);
        // Same padding and maxRate rule as setVisit.
        String birthDay = this.selectYear + "-";
        if (selectMonth.length() == 1) {
            birthDay += "0" + selectMonth + "-";
        } else {
            birthDay += selectMonth + "-";
        }
        if (selectDay.length() == 1) {
            birthDay += "0" + selectDay;
        } else {
            birthDay += selectDay;
        }
        userInfo.setBirthday(birthDay);
        int age = DateUtil.getAge(birthDay);
        int maxRate = 220 - age;
        userInfo.setMaxRate(maxRate);
        userInfo.setTargetStep(targetStep);
        userInfo.setTargetSleepPeriod(targetSleepPeriod);
        userInfo.setTargetKcal(targetKcal);
        userInfo.setWakeUpHour(upHour);
        userInfo.setWakeUpMinute(upMinute);

        setSkin(userInfo);

        userInfo.setTimeZone(DateUtil.getTimeZone());
        userInfo.setLangCode(LanguageUtil.getLanguageCode(getApplicationContext()));
        userInfo.setWorkType(workType);
        userInfo.setJobType(selectJobs);

        uirb.setUserinfo(userInfo);
    }

    /**
     * Maps selectSkin 1 to 6 to fixed colour strings; any other value stores an empty string.
     */
    private void setSkin(UserInfo userInfo) {
        switch (selectSkin) {
            case 1:
                userInfo.setSkinColor("#ffffff");
                break;
            case 2:
                userInfo.setSkinColor("#ffe7cb");
                break;
            case 3:
                userInfo.setSkinColor("#f6d794");
                break;
            case 4:
                userInfo.setSkinColor("#c88e50");
                break;
            case 5:
                userInfo.setSkinColor("#624422");
                break;
            case 6:
                userInfo.setSkinColor("#41280a");
                break;
            default:
                userInfo.setSkinColor("");
                break;
        }
    }


    /**
     * Any parsed response, with result code 0 or any other code, opens MainActivityNew with
     * showScan 1 and finishes this activity. onFail only logs, and onNetWorkError does nothing.
     */
    private void updateUserInfo(UpdateUserInfoBean uuib) {
        FitupHttpUtil.getInstance((MyApplication) getApplication()).updateUserInfo(uuib, new HttpCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String response) {
                Logger.i(QuickSetupActivity2.this, tag, "response=" + response);
                BaseResultBean resultBean = new Gson().fromJson(response, BaseResultBean.class);
                if (resultBean != null && resultBean.getResult_code() == 0) {
                    Intent intent = new Intent();
                    intent.setClass(QuickSetupActivity2.this, MainActivityNew.class);
                    intent.putExtra("showScan", 1);
                    startActivity(intent);
                    QuickSetupActivity2.this.finish();
                } else {
                    Intent intent = new Intent();
                    intent.setClass(QuickSetupActivity2.this, MainActivityNew.class);
                    intent.putExtra("showScan", 1);
                    startActivity(intent);
                    QuickSetupActivity2.this.finish();
                }
            }

            @Override
            public void onFail(String msg) {
                Logger.i(QuickSetupActivity2.this, tag, "update userinfo fail");
            }

            @Override
            public void onNetWorkError() {

            }
        });
    }


    /**
     * Success and failure of the weight upload are only logged, and the main screen opens without
     * waiting for it.
     */
    private void uploadWeight(UpdateWeightBean uwb) {
        FitupHttpUtil.getInstance((MyApplication) getApplication()).updateWeight(uwb, new HttpCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String response) {
                Logger.i(QuickSetupActivity2.this, tag, "response=" + response);
            }

            @Override
            public void onFail(String msg) {
                Logger.i(QuickSetupActivity2.this, tag, "update weight fail");
            }

            @Override
            public void onNetWorkError() {

            }
        });
    }


    /**
     * Handler bound to the looper of the creating thread, which is the main thread because
     * initData runs in onCreate. It holds the activity only through a WeakReference, so the
     * handler itself does not keep the activity reachable.
     */
    private static class MyHandler extends Handler {

        private final WeakReference<QuickSetupActivity2> reference;

        MyHandler(QuickSetupActivity2 activity) {
            reference = new WeakReference<>(activity);
        }

    }

}
