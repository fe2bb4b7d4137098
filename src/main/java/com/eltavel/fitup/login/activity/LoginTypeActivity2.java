/*
 * Shows a welcome screen with a single start button that opens LoginActivity and then finishes
 * itself. onCreate runs initView, initData and addListener in that order. initData stores the
 * device language in language2 and, depending on two stored privacy flags, shows a consent dialog
 * whose layout depends on that language. Back presses and outside touches do not close the dialog:
 * accepting initializes the application and records consent, while declining finishes the
 * activity. Unlike LoginTypeActivity there is no visitor mode, and the first-time notice lists at
 * most five items.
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
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.AppConstants;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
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
public class LoginTypeActivity2 extends BaseActivity implements OnClickListener {
    /**
     * Log tag used for the onCreate log line.
     */
    private String tag = LoginTypeActivity2.class.getSimpleName();
    private Button btn_start_exper;
    /**
     * Set in initData before showPrivacyDialog can run, since the dialog layout is chosen from it.
     */
    private String language2;
    /**
     * A new instance is created on each showPrivacyDialog call; dismissPrivacyDialog closes the
     * latest one.
     */
    private Dialog privacyDialog;
    private Button btn_privacy_no;
    private Button btn_privacy_yes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d(this, tag, "onCreate");
        setContentView(R.layout.activity_login_type2);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        setSwipeBackEnable(false);
        initView();
        initData();
        addListener();
    }

    private void initView() {
        btn_start_exper = (Button) findViewById(R.id.btn_start_exper);
    }

    private void initData() {
        // On Android N and later the first language in the user's locale list is taken; earlier
        // versions use the single default locale.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            language2 = LocaleList.getDefault().get(0).getLanguage();
        } else {
            language2 = Locale.getDefault().getLanguage();
        }
        // If consent was never given, the full notice is shown. If consent was given before, the
        // notice appears only while the update flag is set, so getPrivacy true with getIsPrivacy
        // false opens no dialog.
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
        btn_start_exper.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent mIntent;
        switch (v.getId()) {
            case R.id.btn_start_exper:
                mIntent = new Intent();
                mIntent.setClass(LoginTypeActivity2.this, LoginActivity.class);
                startActivity(mIntent);
                // Finishing ends the welcome screen once login opens, so back does not return
                // here.
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Fills either the first-time notice (flag false) or the policy-update notice (flag true with
     * flagUpdate true). With flag true and flagUpdate false no text is set, a case initData never
     * requests.
     */
    private void showPrivacyDialog(final boolean flag, final boolean flagUpdate) {
        privacyDialog = new FullDialog(LoginTypeActivity2.this);
        View view = null;
        String packName = getResources().getString(R.string.app_package_name);
        // A matching package name always gets the wear layout. Otherwise language codes starting
        // with fr, de, ru, es, it or pt get it; for example, "it" picks it, while "zh" or an empty
        // code picks view_login_inform.
        if (packName.equals("xcom.xlyne.xwear")) {
            view = LayoutInflater.from(this).inflate(R.layout.view_login_inform_xwear, null);
        } else if (!TextUtils.isEmpty(language2)) {
            if (language2.startsWith("fr") || language2.startsWith("de") || language2.startsWith("ru")
                    || language2.startsWith("es") || language2.startsWith("it") || language2.startsWith("pt")) {
                view = LayoutInflater.from(this).inflate(R.layout.view_login_inform_xwear, null);
            } else {
                view = LayoutInflater.from(this).inflate(R.layout.view_login_inform, null);
            }
        } else {
            view = LayoutInflater.from(this).inflate(R.layout.view_login_inform, null);
        }
        final CheckBox checkBox = (CheckBox) view.findViewById(R.id.rb_privacy);
        final TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        final TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        final TextView tv_content2 = (TextView) view.findViewById(R.id.tv_content2);
        final TextView tv_content22 = (TextView) view.findViewById(R.id.tv_content22);
        final TextView tv_content3 = (TextView) view.findViewById(R.id.tv_content3);
        final TextView tv_content33 = (TextView) view.findViewById(R.id.tv_content33);
        final TextView tv_content44 = (TextView) view.findViewById(R.id.tv_content44);
        final LinearLayout ll_inform_1 = (LinearLayout) view.findViewById(R.id.ll_inform_1);
        final LinearLayout ll_inform_2 = (LinearLayout) view.findViewById(R.id.ll_inform_2);
        final TextView tv_content441 = (TextView) view.findViewById(R.id.tv_content441);
        if (!flag) {
            tv_content.setText(getResources().getString(R.string.app_login_inform));
            if (packName.equals("xcom.xlyne.xwear")) {
                tv_content2.setText(getResources().getString(R.string.app_privacy_policy1));
                tv_content3.setText(getResources().getString(R.string.app_login_inform_des0));
                tv_content33.setVisibility(View.GONE);
                tv_content44.setVisibility(View.GONE);
            } else {
                String premise = getString(R.string.app_privacy_policy1);
                String premise2 = getString(R.string.app_user_agreement_text1);
                tv_content2.setText(premise);
                // A policy link text of 12 or more characters moves the agreement link to the
                // ll_inform_2 row (tv_content441); shorter text keeps it in ll_inform_1
                // (tv_content44).
                if (premise.length() >= 12) {
                    ll_inform_1.setVisibility(View.GONE);
                    ll_inform_2.setVisibility(View.VISIBLE);
                    tv_content441.setText(premise2);
                } else {
                    ll_inform_1.setVisibility(View.VISIBLE);
                    ll_inform_2.setVisibility(View.GONE);
                    tv_content44.setText(premise2);
                }
                String explain = "1." + getString(R.string.app_login_inform_des0) + "\n" +
                        "2." + getString(R.string.app_login_inform_des1);
                String explain3 = "";
                String explain4 = "";
                String explain6 = "";
                // The string resource must parse as an integer or this throws
                // NumberFormatException. A value of 0 adds des2, des17 and des16 as items 3 to 5;
                // any other value adds only des16 as item 3.
                int local = Integer.parseInt(getString(R.string.app_local));
                explain6 = getResources().getString(R.string.app_login_inform_des16);
                if (local == 0) {
                    explain3 = getResources().getString(R.string.app_login_inform_des2);
                    explain4 = getResources().getString(R.string.app_login_inform_des17);
                    // Numbers are fixed per item, so an empty string is skipped without
                    // renumbering; with local 0 and an empty des17 the list reads 1, 2, 3, 5.
                    if (!TextUtils.isEmpty(explain3)) {
                        explain3 = "\n3." + explain3;
                    }
                    if (!TextUtils.isEmpty(explain4)) {
                        explain4 = "\n4." + explain4;
                    }
                    if (!TextUtils.isEmpty(explain6)) {
                        explain6 = "\n5." + explain6;
                    }
                } else {
                    if (!TextUtils.isEmpty(explain6)) {
                        explain6 = "\n3." + explain6;
                    }
                }
                explain = explain + explain3 + explain4 + explain6;
                tv_content3.setText(explain);
                tv_content33.setVisibility(View.VISIBLE);
                tv_content44.setVisibility(View.VISIBLE);
            }
            tv_title.setVisibility(View.VISIBLE);
            tv_content3.setVisibility(View.VISIBLE);
            tv_content22.setVisibility(View.GONE);
            tv_content2.setVisibility(View.VISIBLE);
            // Either agreement link opens the same screen, since only one of their rows is
            // visible.
            tv_content44.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent mIntent = new Intent();
                    mIntent.setClass(LoginTypeActivity2.this, UserAgreementActivity.class);
                    startActivity(mIntent);
                }
            });
            tv_content441.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent mIntent = new Intent();
                    mIntent.setClass(LoginTypeActivity2.this, UserAgreementActivity.class);
                    startActivity(mIntent);
                }
            });
        } else {
            if (flagUpdate) {
                tv_title.setVisibility(View.GONE);
                tv_content.setText(getResources().getString(R.string.app_privacy_update) + "\n");
                tv_content22.setText(getResources().getString(R.string.app_privacy_update1));
                SpannableString mbspannable = new SpannableString(getResources().getString(R.string.app_privacy_policy1));
                // The whole policy title is underlined to show that tapping it opens
                // PrivacyActivity.
                mbspannable.setSpan(new UnderlineSpan(), 0, mbspannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_content2.setText(mbspannable);
                // The first-time list is cleared for the update notice, while the view itself
                // stays visible.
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
                mIntent.setClass(LoginTypeActivity2.this, PrivacyActivity.class);
                startActivity(mIntent);
            }
        });
        // The accept button is enabled only while the consent box is ticked.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    btn_privacy_yes.setEnabled(true);
                } else {
                    btn_privacy_yes.setEnabled(false);
                }
            }
        });
        privacyDialog.setContentView(view);
        privacyDialog.setCanceledOnTouchOutside(false);
        // Neither a back press nor an outside touch closes the dialog, so one of the two buttons
        // must be used.
        privacyDialog.setCancelable(false);

        btn_privacy_no.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissPrivacyDialog();
                // Declining stores nothing, so the same dialog returns on the next launch.
                finish();
            }
        });
        btn_privacy_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication app = (MyApplication) getApplication();
                // Application initialization waits until consent is given here.
                app.initApplication();
                if (!flag) {
                    SpUtil.setPrivacy(LoginTypeActivity2.this, true);
                } else {
                    if (flagUpdate) {
                        // Update consent stores the current policy version and clears the update
                        // flag; first-time consent only sets the main flag.
                        SpUtil.setPrivacyVersion(LoginTypeActivity2.this, AppConstants.privaceUrlVersion);
                        SpUtil.setIsPrivacy(LoginTypeActivity2.this, false);
                    }
                }
                dismissPrivacyDialog();
            }
        });
        privacyDialog.show();
    }

    private void dismissPrivacyDialog() {
        // Guards against a call when no dialog was built on this launch.
        if (privacyDialog != null) {
            privacyDialog.dismiss();
        }
    }
}
