/*
 * Shows a welcome screen that offers two ways in: an account login that opens LoginActivity, and a
 * visitor mode that either resumes a stored visitor profile in MainActivityNew or sends the user
 * to a quick-setup screen. onCreate runs initView, initData and addListener in that order.
 * initData reads the device language into language2 and then, depending on two stored privacy
 * flags, may open a consent dialog whose layout depends on language2, so the language must be read
 * first. Accepting the dialog initializes the application and records consent; declining finishes
 * the activity. The visitor dialog is built once and reused, while the privacy dialog is rebuilt
 * on each call.
 */
package com.eltavel.fitup.login.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.AppConstants;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.health.activity.MainActivityNew;
import com.eltavel.fitup.health.dao.WeightListDao;
import com.eltavel.fitup.login.dao.VisitInfoDao;
import com.eltavel.fitup.login.model.UserInfo;
import com.eltavel.fitup.setup.activity.PrivacyActivity;
import com.eltavel.fitup.setup.activity.UserAgreementActivity;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.widget.FullDialog;
import com.wind.me.xskinloader.SkinManager;

import java.util.Locale;

/**
 * 欢迎页
 */
public class LoginTypeActivity extends BaseActivity implements OnClickListener {
    /**
     * Log tag, the simple class name, passed to every Logger call here.
     */
    private String tag = LoginTypeActivity.class.getSimpleName();
    private RelativeLayout rl_profession, rl_off_line;
    /**
     * Created lazily in the visitor flow and used only to wipe weight records when the stored
     * visitor profile is incomplete.
     */
    private WeightListDao wld;
    /**
     * Created lazily on the first visitor confirmation and reused for later queries of the stored
     * visitor profile.
     */
    private VisitInfoDao infoDao;
    /**
     * Visitor-mode confirmation dialog; stays null until the first showDialog call, which builds
     * it once so that later calls only show it again.
     */
    private Dialog dialog;
    /**
     * Language code of the first preferred locale, filled in initData before any privacy dialog is
     * built, because showPrivacyDialog picks its layout from it.
     */
    private String language2;
    /**
     * Replaced with a new instance on every showPrivacyDialog call; dismissPrivacyDialog closes
     * the latest one.
     */
    private Dialog privacyDialog;
    private Button btn_privacy_no;
    private Button btn_privacy_yes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d(this, tag, "onCreate");
        setContentView(R.layout.activity_login_type);
        // Status bar colour comes from the skin manager, so it follows the active skin.
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        setSwipeBackEnable(false);
        // initData must run after initView and before any dialog is shown; addListener runs last,
        // after a possible privacy dialog has been opened.
        initView();
        initData();
        addListener();
    }

    private void initView() {
        rl_profession = (RelativeLayout) findViewById(R.id.rl_profession);
        rl_off_line = (RelativeLayout) findViewById(R.id.rl_off_line);
    }

    private void initData() {
        Locale locale;
        // From Android N the first entry of the user's locale list is used; older versions only
        // have the single default locale.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = LocaleList.getDefault().get(0);
        } else {
            locale = Locale.getDefault();
        }
        language2 = locale.getLanguage();
        Logger.d(this,
                tag,
                "locale="
                        + locale.toString());
        // A stored privacy flag of false means consent was never given, so the full first-time
        // notice is shown. If it is true, the notice is shown again only when the update flag is
        // set; for example, getPrivacy true and getIsPrivacy false shows nothing.
        boolean flag = SpUtil.getPrivacy(this);
        if (!flag) {
            showPrivacyDialog(flag, false);
        } else {
            boolean flagUpdate = SpUtil.getIsPrivacy(this);
            if (flagUpdate) {
                showPrivacyDialog(flag, flagUpdate);
            }
        }
    }

    private void addListener() {
        rl_profession.setOnClickListener(this);
        rl_off_line.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent mIntent;
        switch (v.getId()) {
            case R.id.rl_profession:// 使用帐号登陆
                mIntent = new Intent();
                mIntent.setClass(LoginTypeActivity.this, LoginActivity.class);
                startActivity(mIntent);
                // Finishing ends the welcome screen once the login screen is started, so back does
                // not return here.
                finish();
                break;
            case R.id.rl_off_line:// 体验模式
                showDialog();
                break;
            default:
                break;
        }
    }
    /**
     * Builds and shows the consent dialog. With flag false it fills the first-time notice; with
     * flag true and flagUpdate true it fills the shorter policy-update notice. The checkbox
     * enables the accept button, and back presses and outside touches do not close the dialog.
     */
    private  void showPrivacyDialog(final boolean flag,final boolean flagUpdate){
        Logger.d(this,tag,"language2="+ language2);
        privacyDialog = new FullDialog(LoginTypeActivity.this);
        View view = null;
        String packName = getResources().getString(R.string.app_package_name);
        // Layout choice: a configured package name equal to this value always gets the wear
        // layout. Otherwise a language code starting with fr, de, ru, es, it or pt gets it too;
        // for example, "de" does, while "en" or an empty code gets view_login_inform.
        if(packName.equals("xcom.xlyne.xwear")) {
            view = LayoutInflater.from(this).inflate(R.layout.view_login_inform_xwear, null);
        }else if(!TextUtils.isEmpty(language2)) {
            if(language2.startsWith("fr")||language2.startsWith("de")||language2.startsWith("ru")
                    ||language2.startsWith("es")||language2.startsWith("it")||language2.startsWith("pt")){
                view = LayoutInflater.from(this).inflate(R.layout.view_login_inform_xwear, null);
            }else{
                view = LayoutInflater.from(this).inflate(R.layout.view_login_inform, null);
            }
        }else{
            view = LayoutInflater.from(this).inflate(R.layout.view_login_inform, null);
        }
        // All views below are looked up in whichever layout was inflated, so that layout must
        // provide each id used later or the calls on it fail.
        final CheckBox checkBox = (CheckBox) view.findViewById(R.id.rb_privacy);
        final TextView tv_title = (TextView)view.findViewById(R.id.tv_title);
        final TextView tv_content = (TextView)view.findViewById(R.id.tv_content);
        final TextView tv_content2 = (TextView)view.findViewById(R.id.tv_content2);
        final TextView tv_content22 = (TextView)view.findViewById(R.id.tv_content22);
        final TextView tv_content3 = (TextView)view.findViewById(R.id.tv_content3);
        final TextView tv_content33 = (TextView)view.findViewById(R.id.tv_content33);
        final TextView tv_content44 = (TextView)view.findViewById(R.id.tv_content44);
        final  LinearLayout ll_inform_1 = (LinearLayout)view.findViewById(R.id.ll_inform_1);
        final  LinearLayout ll_inform_2 = (LinearLayout)view.findViewById(R.id.ll_inform_2);
        final TextView tv_content441 = (TextView) view.findViewById(R.id.tv_content441);
        if (!flag) {
            tv_content.setText(getResources().getString(R.string.app_login_inform));
            if(packName.equals("xcom.xlyne.xwear")) {
                tv_content2.setText(getResources().getString(R.string.app_privacy_policy1));
                tv_content3.setText(getResources().getString(R.string.app_login_inform_des0));
                tv_content33.setVisibility(View.GONE);
                tv_content44.setVisibility(View.GONE);
            }else{
                String premise = getString(R.string.app_privacy_policy1);
                String premise2 = getString(R.string.app_user_agreement_text1);
                tv_content2.setText(premise);
                // A long policy link text gets the second row layout. A 12-character string shows
                // ll_inform_2 with the agreement text in tv_content441, while an 11-character
                // string shows ll_inform_1 with it in tv_content44.
                if(premise.length()>=12){
                    ll_inform_1.setVisibility(View.GONE);
                    ll_inform_2.setVisibility(View.VISIBLE);
                    tv_content441.setText(premise2);
                }else {
                    ll_inform_1.setVisibility(View.VISIBLE);
                    ll_inform_2.setVisibility(View.GONE);
                    tv_content44.setText(premise2);
                }
                // The numbered list starts with two fixed items; extra items are appended below
                // only when their string is not empty.
                String explain = "1." + getString(R.string.app_login_inform_des0)+"\n" +
                        "2." + getString(R.string.app_login_inform_des1);
                String explain3 = "";
                String explain4 = "";
                String explain5 = "";
                String explain6 = "";
                String explain7 = "";
                // Parsed from a string resource, so a non-integer value throws
                // NumberFormatException here. A value of 0 selects the longer list of up to seven
                // items; any other value only adds des16 as item 3.
                int local = Integer.parseInt(getString(R.string.app_local));
                explain6 = getResources().getString(R.string.app_login_inform_des16);
                if(local == 0){
                    explain3 = getResources().getString(R.string.app_login_inform_des2);
                    explain4 = getResources().getString(R.string.app_login_inform_des17);
                    explain5 = getResources().getString(R.string.app_login_inform_des19);
                    explain7 = getResources().getString(R.string.app_login_inform_des20);
                    if (!TextUtils.isEmpty(explain3)){
                        // Each prefix is a fixed number, so an empty string drops its item without
                        // renumbering the rest; for example, if des2 is empty the list goes 1, 2,
                        // 4, 5.
                        explain3 = "\n3."+explain3;
                    }
                    if (!TextUtils.isEmpty(explain4)){
                        explain4 = "\n4."+explain4;
                    }
                    if (!TextUtils.isEmpty(explain6)){
                        explain6 = "\n5."+explain6;
                    }
                    if (!TextUtils.isEmpty(explain5)){
                        explain5 = "\n6."+explain5;
                    }
                    if (!TextUtils.isEmpty(explain7)){
                        explain7 = "\n7."+explain7;
                    }
                }else{
                    if (!TextUtils.isEmpty(explain6)){
                        explain6 = "\n3."+explain6;
                    }
                }
                // The order differs from the variable names: des16 (explain6) is item 5 and comes
                // before des19 (explain5, item 6) and des20 (explain7, item 7). When local is not
                // 0, explain3, explain4, explain5 and explain7 stay empty and only the item-3 text
                // is appended.
                explain = explain + explain3+explain4+explain6 + explain5 +explain7;
                tv_content3.setText(explain);
                tv_content33.setVisibility(View.VISIBLE);
                tv_content44.setVisibility(View.VISIBLE);
            }
            tv_title.setVisibility(View.VISIBLE);
            tv_content3.setVisibility(View.VISIBLE);
            tv_content22.setVisibility(View.GONE);
            tv_content2.setVisibility(View.VISIBLE);
            // Both agreement links open the same screen, because only one of the two rows is
            // visible at a time.
            tv_content44.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent mIntent = new Intent();
                    mIntent.setClass(LoginTypeActivity.this, UserAgreementActivity.class);
                    startActivity(mIntent);
                }
            });
            tv_content441.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent mIntent = new Intent();
                    mIntent.setClass(LoginTypeActivity.this, UserAgreementActivity.class);
                    startActivity(mIntent);
                }
            });
        } else {
            // With flag true, initData calls this method only when flagUpdate is true, so this
            // branch covers every update case.
            if(flagUpdate) {
                tv_title.setVisibility(View.GONE);
                tv_content.setText(getResources().getString(R.string.app_privacy_update) + "\n");
                tv_content22.setText(getResources().getString(R.string.app_privacy_update1));
                SpannableString mbspannable = new SpannableString(getResources().getString(R.string.app_privacy_policy1));
                // Underlining the whole policy text marks it as the link that opens
                // PrivacyActivity below.
                mbspannable.setSpan(new UnderlineSpan(), 0, mbspannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_content2.setText(mbspannable);
                tv_content3.setText("");
                tv_content3.setVisibility(View.VISIBLE);
                tv_content22.setVisibility(View.VISIBLE);
                tv_content33.setVisibility(View.GONE);
                tv_content44.setVisibility(View.GONE);
            }
        }
        btn_privacy_no = (Button) view.findViewById(R.id.btn_cancel);
        btn_privacy_yes = (Button) view.findViewById(R.id.btn_sure);
        tv_content2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent();
                mIntent.setClass(LoginTypeActivity.this, PrivacyActivity.class);
                startActivity(mIntent);
            }
        });
        // The accept button follows the checkbox state, so consent can only be sent while the box
        // is ticked.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    btn_privacy_yes.setEnabled(true);
                }else {
                    btn_privacy_yes.setEnabled(false);
                }
            }
        });
        privacyDialog.setContentView(view);
        privacyDialog.setCanceledOnTouchOutside(false);
        // Because the dialog is not cancelable, the back key cannot close it; the user must accept
        // or decline.
        privacyDialog.setCancelable(false);

        btn_privacy_no.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissPrivacyDialog();
                // Declining closes the activity without storing anything, so the dialog appears
                // again on the next launch.
                finish();
            }
        });
        btn_privacy_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication app = (MyApplication) getApplication();
                // Application-level initialization is deferred until consent is given here.
                app.initApplication();
                if(!flag) {
                    // First-time consent only sets the main flag. An update consent stores the
                    // current policy version and clears the update flag, so initData shows nothing
                    // next time.
                    SpUtil.setPrivacy(LoginTypeActivity.this, true);
                }else {
                    if(flagUpdate) {
                        SpUtil.setPrivacyVersion(LoginTypeActivity.this, AppConstants.privaceUrlVersion);
                        SpUtil.setIsPrivacy(LoginTypeActivity.this, false);
                    }
                }
                dismissPrivacyDialog();
            }
        });
        privacyDialog.show();
    }

    /**
     * The null check matters when no privacy dialog was created on this launch.
     */
    private void dismissPrivacyDialog() {
        if (privacyDialog != null) {
            privacyDialog.dismiss();
        }
    }

    /**
     * 显示体验模式提示
     */
    private void showDialog() {
        // Read on every call, but the accept listener captures it only when the dialog is first
        // built. A value of 0 makes toSetUp open QuickSetupActivity; any other value opens
        // QuickSetupActivity2.
        int type = Integer.parseInt(getString(R.string.app_quick_type));
        if (dialog == null) {
            dialog = new FullDialog(LoginTypeActivity.this);
            View view = LayoutInflater.from(LoginTypeActivity.this).inflate(
                    R.layout.view_visitor_login, null);
            TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
            Button btn_yes = (Button) view.findViewById(R.id.btn_yes);
            Button btn_no = (Button) view.findViewById(R.id.btn_no);
            tv_content.setText(getString(R.string.app_offline_des2));
            btn_yes.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismissDialog();
                    // The stored visitor profile decides the destination. No profile goes straight
                    // to setup, a profile with any missing or zero value goes to setup after
                    // clearing weights, and a complete one opens the main screen.
                    if (infoDao == null) {
                        infoDao = new VisitInfoDao(LoginTypeActivity.this);
                    }
                    UserInfo info = infoDao.query();
                    if (info != null) {
                        String gender = info.getGender();
                        String birthday = info.getBirthday();
                        float height = info.getHeight();
                        float weight = info.getWeight();
                        int step = info.getTargetStep();
                        int calc = info.getTargetKcal();
                        int period = info.getTargetSleepPeriod();
                        Logger.i(
                                LoginTypeActivity.this,
                                tag,
                                "gender = " + gender + "birthday = "
                                        + birthday + "height = " + height
                                        + "weight = " + weight + "step = "
                                        + step + "calc = " + calc
                                        + "period = " + period);
                        // Any null text or exact-zero number counts as incomplete; for example, a
                        // height of 170 with targetSleepPeriod 0 still sends the user to setup.
                        if (gender == null || birthday == null || 0 == height
                                || 0 == weight || 0 == step || 0 == calc
                                || 0 == period) {
                            if (wld == null) {
                                wld = new WeightListDao(LoginTypeActivity.this);
                            }
                            // Old weight records are removed before setup starts, so setup begins
                            // without them.
                            wld.deleteAll();
                            toSetUp(type);
                        } else {
                            Intent intent = new Intent();
                            intent.setClass(getApplication(),
                                    MainActivityNew.class);
                            // showScan 0 is passed to the main screen together with the visitor
                            // user id stored below.
                            intent.putExtra("showScan", 0);
                            // 保存用户id
                            SpUtil.setCurUserID(getApplicationContext(),
                                    "visitor");
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        toSetUp(type);
                    }
                }
            });
            btn_no.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismissDialog();
                }
            });
            dialog.setContentView(view);
            // Touches outside the dialog do not close it; both buttons close it through
            // dismissDialog.
            dialog.setCanceledOnTouchOutside(false);
        }
        dialog.show();
    }

    /**
     * 跳转到设置引导页
     */
    private void toSetUp(int type) {
        // Starts the setup screen chosen by type with the extra "type" set to 1, records the user
        // as "visitor" first, and finishes this screen so back does not return here.
        Intent intent = new Intent();
        if (type == 0) {
            intent.setClass(LoginTypeActivity.this, QuickSetupActivity.class);
        } else {
            intent.setClass(LoginTypeActivity.this, QuickSetupActivity2.class);
        }
        intent.putExtra("type", 1);
        SpUtil.setCurUserID(getApplicationContext(), "visitor");
        startActivity(intent);
        finish();
    }

    /**
     * The null check covers a call made before showDialog has created the dialog.
     */
    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
