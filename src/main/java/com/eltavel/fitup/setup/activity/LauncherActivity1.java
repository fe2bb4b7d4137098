/*
 * Runs the app's start screen: it picks a layout and a theme skin, labels the language button, and
 * asks for privacy consent before the user can go on. onCreate reads the app_local resource into
 * local before findView and the click handlers use it; it runs showLanguageDialog before
 * showPrivacyDialog because the dialog reads the languageStr that the language step may set. From
 * the buttons, control goes to language settings, to registration or login, or to a visitor
 * dialog. Accepting that dialog runs setVisit, which stores a default local profile and a weight
 * entry and then opens the main screen. queryCommonConfig compares server policy versions with
 * stored ones and sets the update flag that onCreate and the consent dialog read on a later
 * launch.
 */
package com.eltavel.fitup.setup.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.AppConstants;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.health.activity.MainActivityNew;
import com.eltavel.fitup.health.dao.WeightListDao;
import com.eltavel.fitup.health.model.WeightInfoBean;
import com.eltavel.fitup.login.activity.RegigerAndLoginActivity;
import com.eltavel.fitup.login.dao.VisitInfoDao;
import com.eltavel.fitup.login.model.UserInfo;
import com.eltavel.fitup.login.model.VisitInfoResultBean;
import com.eltavel.fitup.network.FitupHttpUtil;
import com.eltavel.fitup.network.HttpCallBack;
import com.eltavel.fitup.setup.model.UpdateUserInfoBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.FileUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.widget.FullDialog;
import com.wind.me.xskinloader.SkinManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 启动页界面
 */
public class LauncherActivity1 extends BaseActivity implements View.OnClickListener {
    private Button btn_login, btn_reg;
    private ImageView iv_launcher;
    private TextView tv_select_language;
    private LinearLayout ll_select_language;
    private TextView tv_skip;
    /**
     * Created in onCreate and used by clearAndGo to run the delayed restart; it holds the activity
     * only through a weak reference.
     */
    private MyHandler handler;
    /**
     * dialog is built once on the first showDialog call and then reused, while privacyDialog is
     * rebuilt on every showPrivacyDialog call and this field keeps only the latest one.
     */
    private Dialog dialog, privacyDialog;
    /**
     * Both DAOs are created lazily, the first time setVisit runs.
     */
    private VisitInfoDao dao;
    private WeightListDao wld;
    /**
     * Assigned inside showPrivacyDialog so the checkbox listener and the click handlers can reach
     * the buttons of the dialog being built.
     */
    private Button btn_privacy_no, btn_privacy_yes;
    private String tag = "LauncherActivity";
    //进入当前界面的Activity对象
    public static LauncherActivity1 instance;
    /**
     * 0 means no saved choice, so the system locale decides; 1 to 13 are the codes that
     * showLanguageDialog maps to language labels.
     */
    private int selectLan = 0;
    private String selectLanguage = "";
    /**
     * Set only when the label comes from the system locale, so it stays null while a saved
     * language exists.
     */
    private String languageStr;
    /**
     * Becomes true only for simplified Chinese (code 1, or a zh locale with country CN) and is
     * passed as the "flag" extra to the register and login screen.
     */
    private boolean flag = false;
    private String packName;
    /**
     * Parsed from the app_local resource; a value of 1 hides skip and register and turns the login
     * button into a start button that opens the visitor dialog.
     */
    private int local = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before the early-finish check, so even an instance that closes at once briefly
        // occupies the static slot until onDestroy clears it.
        instance = this;
        //已存在的任务被带到前台时直接关闭
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        packName = getResources().getString(R.string.app_package_name);
        // The layout variant depends only on the package-name string resource; every other value
        // uses the standard layout.
        if (packName.equals("com.leef.fitsmart")) {
            setContentView(R.layout.activity_launcher_leeffit1);
        } else {
            setContentView(R.layout.activity_launcher1);
        }
        //不可滑动返回上一界面
        setSwipeBackEnable(false);
        //设置主题
        Logger.d(this, tag, "onCreate setTheme");
        // Theme 0 loads the white skin and 2 loads the dark skin; any other value loads nothing
        // and keeps whatever skin SkinManager already has.
        int theme = SpUtil.getSelectTheme(this);
        if (theme == 0) {//白色
            loadWhiteTheme();
        } else if (theme == 2) {//深色
            loadDarkTheme();
        }

        // Must come before findView, which reads local to hide or show buttons; parseInt throws
        // NumberFormatException if the resource is not an integer.
        local = Integer.parseInt(getString(R.string.app_local));
        findView();
        setListener();
        // Each onCreate builds a new handler bound to the current instance.
        handler = new MyHandler(this);
        selectLan = SpUtil.getSelectLanguage(this);
        Logger.d(this, tag, "\t" + "selectLan=" + selectLan);
        //显示选中的语言
        showLanguageDialog();
        // isPrivacy records whether consent was ever given; isPrivacyUpdate is the flag
        // queryCommonConfig raises when the server's policy version is newer than the stored one.
        boolean isPrivacy = SpUtil.getPrivacy(this);
        boolean isPrivacyUpdate = SpUtil.getIsPrivacy(this);
        // With local == 1 the dialog appears either when consent is missing or when a policy
        // update is pending; otherwise it appears only when consent is missing. For example, local
        // 0 with consent given and an update pending shows no dialog.
        if (local == 1) {
            if (!isPrivacy) {
                showPrivacyDialog(isPrivacy, isPrivacyUpdate, false);
            } else if (isPrivacyUpdate) {
                //用户隐私政策有更新，弹出隐私政策弹窗
                showPrivacyDialog(isPrivacy, isPrivacyUpdate, false);
            }
        } else {
            if (!isPrivacy) {
                showPrivacyDialog(isPrivacy, isPrivacyUpdate, false);
            }
        }

    }

    private void findView() {
        iv_launcher = (ImageView) findViewById(R.id.iv_launcher);
        ll_select_language = (LinearLayout) findViewById(R.id.ll_select_language);
        tv_select_language = findViewById(R.id.tv_select_language);
        tv_skip = findViewById(R.id.tv_skip);
        btn_login = findViewById(R.id.btn_login);
        btn_reg = findViewById(R.id.btn_reg);
        // Keeps the buttons in line with onClick: in local mode only the login button stays,
        // relabelled, and it starts visitor mode.
        if (local == 1) {
            tv_skip.setVisibility(View.GONE);
            btn_reg.setVisibility(View.GONE);
            btn_login.setText(getResources().getString(R.string.app_begin));
        } else {
            tv_skip.setVisibility(View.VISIBLE);
            btn_reg.setVisibility(View.VISIBLE);
            btn_login.setText(getResources().getString(R.string.app_login));
        }

    }

    private void setListener() {
        ll_select_language.setOnClickListener(this);
        tv_skip.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        btn_reg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        Intent intent;
        switch (id) {
            // enterType 0 tells LanguageSettingActivity that it was opened from this screen.
            case R.id.ll_select_language:
                //跳转至语言选择界面
                intent = new Intent(this, LanguageSettingActivity.class);
                intent.putExtra("enterType", 0);
                startActivity(intent);
                break;
            // Skip needs consent first; passing isSkip true makes the consent dialog's accept
            // button open the visitor dialog straight afterwards.
            case R.id.tv_skip:
                //跳过
                boolean isPrivacy = SpUtil.getPrivacy(this);
                if (!isPrivacy) {
                    showPrivacyDialog(false, false, true);
                } else {
                    showDialog();
                }
                break;
            case R.id.btn_reg:
                // enterIndent 1 opens the register side of the shared screen and 0 opens the login
                // side; both pass the current simplified-Chinese flag.
                intent = new Intent(LauncherActivity1.this, RegigerAndLoginActivity.class);
                intent.putExtra("enterIndent", 1);
                intent.putExtra("flag", flag);
                startActivity(intent);
                break;
            case R.id.btn_login:
                // In local mode this opens the visitor dialog directly, without checking consent
                // here, because onCreate already required it.
                if (local == 1) {
                    showDialog();
                } else {
                    intent = new Intent(LauncherActivity1.this, RegigerAndLoginActivity.class);
                    intent.putExtra("enterIndent", 0);
                    intent.putExtra("flag", flag);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 根据语言设置改变首页语音按钮选项值
     */
    private void showLanguageDialog() {
        if (selectLan > 0) {
            if (selectLan == 1) {
                selectLanguage = getResources().getString(R.string.app_sample_chinese3);
                flag = true;
            } else if (selectLan == 2) {
                selectLanguage = getResources().getString(R.string.app_traditional_chinese3);

            } else if (selectLan == 3) {
                selectLanguage = getResources().getString(R.string.app_english3);
            } else if (selectLan == 4) {
                selectLanguage = getResources().getString(R.string.app_japanese3);

            } else if (selectLan == 5) {
                selectLanguage = getResources().getString(R.string.app_german3);
            } else if (selectLan == 6) {
                selectLanguage = getResources().getString(R.string.app_french3);
            } else if (selectLan == 7) {
                selectLanguage = getResources().getString(R.string.app_italian3);

            } else if (selectLan == 8) {
                selectLanguage = getResources().getString(R.string.app_spanish3);
            } else if (selectLan == 9) {
                selectLanguage = getResources().getString(R.string.app_russian3);
            } else if (selectLan == 10) {
                selectLanguage = getResources().getString(R.string.app_korean3);
            } else if (selectLan == 11) {
                selectLanguage = getResources().getString(R.string.app_portuguese3);
            } else if (selectLan == 12) {
                selectLanguage = getResources().getString(R.string.app_svenska3);
            } else if (selectLan == 13) {
                selectLanguage = getResources().getString(R.string.app_turkish3);
            } else {
                selectLanguage = getResources().getString(R.string.app_english3);
            }
        } else {
            Locale locale;
            // API 24 and later expose a locale list, and the first entry is the primary one; older
            // versions have only the single configuration locale.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                locale = getResources().getConfiguration().getLocales().get(0);
            } else {
                locale = getResources().getConfiguration().locale;
            }
            languageStr = locale.getLanguage();
            String country = locale.getCountry();
            if (!TextUtils.isEmpty(languageStr)) {
                // Country is compared without regard to case, and any zh locale whose country is
                // not CN, including one with no country, counts as traditional Chinese.
                if (languageStr.startsWith("zh")) {
                    if (country.equalsIgnoreCase("cn")) {
                        selectLan = 1;
                        selectLanguage = getResources().getString(R.string.app_sample_chinese3);
                        flag = true;
                    } else {
                        selectLan = 2;
                        selectLanguage = getResources().getString(R.string.app_traditional_chinese3);
                    }
                } else if (languageStr.startsWith("en")) {
                    selectLan = 3;
                    selectLanguage = getResources().getString(R.string.app_english3);
                } else if (languageStr.startsWith("ja")) {
                    selectLan = 4;
                    selectLanguage = getResources().getString(R.string.app_japanese3);
                } else if (languageStr.startsWith("de")) {
                    selectLan = 5;
                    selectLanguage = getResources().getString(R.string.app_german3);
                } else if (languageStr.startsWith("fr")) {
                    selectLan = 6;
                    selectLanguage = getResources().getString(R.string.app_french3);
                } else if (languageStr.startsWith("it")) {
                    selectLan = 7;
                    selectLanguage = getResources().getString(R.string.app_italian3);
                } else if (languageStr.startsWith("es")) {
                    selectLan = 8;
                    selectLanguage = getResources().getString(R.string.app_spanish3);
                } else if (languageStr.startsWith("ru")) {
                    selectLan = 9;
                    selectLanguage = getResources().getString(R.string.app_russian3);
                } else if (languageStr.startsWith("ko")) {
                    selectLan = 10;
                    selectLanguage = getResources().getString(R.string.app_korean3);
                } else if (languageStr.startsWith("pt")) {
                    selectLan = 11;
                    selectLanguage = getResources().getString(R.string.app_portuguese3);
                } else if (languageStr.startsWith("sv")) {
                    selectLan = 12;
                    selectLanguage = getResources().getString(R.string.app_svenska3);
                } else if (languageStr.startsWith("tr")) {
                    selectLan = 13;
                    selectLanguage = getResources().getString(R.string.app_turkish3);
                } else {
                    selectLan = 3;
                    selectLanguage = getResources().getString(R.string.app_english3);
                }
            } else {
                selectLan = 3;
                selectLanguage = getResources().getString(R.string.app_english3);
            }
        }
        tv_select_language.setText(selectLanguage);
    }

    /**
     * 清空Activity栈中的所有Activity，然后跳转至主界面
     */
    private void clearAndGo() {
        ((MyApplication) getApplication()).pop(this);
        ((MyApplication) getApplication()).exit();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post("event_change_language");
                handler.sendEmptyMessage(1);
            }
        }, 500);
    }

    /**
     * Starts a fresh launcher instance before finishing this one, so onCreate runs again and
     * rereads the language and theme.
     */
    private void go() {
        startActivity(new Intent(LauncherActivity1.this, LauncherActivity1.class));
        finish();
    }

    /**
     * Static, so it keeps no implicit reference to the activity; it reaches the activity through
     * the weak reference and reacts only to what == 1, ignoring every other message.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<LauncherActivity1> reference;

        public MyHandler(LauncherActivity1 activity) {
            reference = new WeakReference<LauncherActivity1>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                reference.get().go();
            }
        }
    }

    /**
     * The showScan extra is 1 on this path; the launcher finishes, so back does not return to it.
     */
    private void toMain() {
        Intent intent = null;
        intent = new Intent();
        intent.setClass(getApplication(), MainActivityNew.class);
        intent.putExtra("showScan", 1);
        startActivity(intent);
        finish();
    }

    /**
     * 初始化个人信息
     */
    private void setVisit() {
        SpUtil.setCurUserID(getApplicationContext(), "visitor");
        if (dao == null) {
            dao = new VisitInfoDao(this);
        }
        UserInfo info = new UserInfo();
        info.setName("User");
        info.setGender("MALE");
        if (getPackageName().equals("com.hl.deepfit")) {
            info.setBirthday("1996-06-01");
        } else {
            info.setBirthday("1996-06-01");
        }

        // The maximum heart rate follows 220 minus age from the fixed birthday; if DateUtil
        // reports an age of 28, the value is 192.
        info.setMaxRate(220 - DateUtil.getAge("1996-06-01"));//最大心率
        if (getPackageName().equals("com.hl.deepfit")) {
            info.setHeight(Float.parseFloat("174.0"));
            info.setWeight(Float.parseFloat("65.0"));//标准体重
            info.setTargetWeight(Float.parseFloat("50.0"));//目标体重
            info.setTargetStep(10000);//目标步数
            info.setTargetSleepPeriod(5);//深睡目标
        } else {
            info.setHeight(Float.parseFloat("174.0"));
            info.setWeight(Float.parseFloat("65.0"));//标准体重
            info.setTargetWeight(Float.parseFloat("50.0"));//目标体重
            info.setTargetStep(10000);//目标步数
            info.setTargetSleepPeriod(5);//深睡目标
        }
        // The calorie target depends on the runtime package name: 400 for that one package, 1000
        // for all others.
        info.setTargetKcal(TextUtils.equals(getPackageName(), "com.hl.deepfit") ? 400 : 1000);//目标卡路里
        info.setWakeUpHour(6);//起床时间
        info.setWakeUpMinute(30);
        // The DAO is cleared before the insert, and the object read back by query, rather than the
        // local one, is what UserManager receives.
        dao.delete();
        dao.insert(info);
        info = dao.query();

        VisitInfoResultBean vb = new VisitInfoResultBean();
        vb.setUserID("visitor");
        vb.setVisitInfo(info);
        UserManager.getInstance(this).setVirb(vb);
        WeightInfoBean weightInfo = new WeightInfoBean();
        weightInfo.setWeight(Float.parseFloat("65.0"));
        weightInfo.setDatestr(DateUtil.getTodayDate());
        // DateUtil.getCurTime() is divided by 1000 before it is stored as the entry's time field.
        weightInfo.setT(DateUtil.getCurTime() / 1000);
        if (wld == null) {
            wld = new WeightListDao(this);
        }
        wld.save(weightInfo);
        toMain();
    }

    /**
     * 若用户为登录情况下，给用户一个离线模式选择
     */
    private void showDialog() {
        if (dialog == null) {
            dialog = new FullDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.view_visitor_login, null);
            TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
            Button btn_yes = (Button) view.findViewById(R.id.btn_yes);
            Button btn_no = (Button) view.findViewById(R.id.btn_no);
            tv_content.setText(getString(R.string.app_offline_des2));
            btn_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog();
                    setVisit();
                }
            });
            btn_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog();
                }
            });
            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(false);
        }
        dialog.show();
    }

    /**
     * Guarded because dialog stays null until showDialog has run at least once.
     */
    private void dismissDialog() {
        if (null != dialog)
            dialog.dismiss();
    }

    private void updateUserInfo(UpdateUserInfoBean uuib) {
        FitupHttpUtil.getInstance((MyApplication) getApplication()).updateUserInfo(uuib, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFail(String msg) {
            }

            @Override
            public void onNetWorkError() {

            }
        });
    }

    //浅色主题
    private void loadWhiteTheme() {
        String skinPackPath = this.getCacheDir().getAbsolutePath() + "/skins";
        String apkName = "/skin1.skin";
        String apkPath = skinPackPath + File.separator + apkName;
        File apkFile = new File(apkPath);
        String assetsApkName = "skins/themeWhite.apk";
        FileUtil.copyAssetFile(LauncherActivity1.this, assetsApkName, skinPackPath, apkName);
        SkinManager.get().loadNewSkin(apkFile.getAbsolutePath());
    }

    //  深色主题
    private void loadDarkTheme() {
        String skinPackPath = this.getCacheDir().getAbsolutePath() + "/skins";
        String apkName = "/skin1.skin";
        String apkPath = skinPackPath + File.separator + apkName;
        File apkFile = new File(apkPath);
        String assetsApkName = "skins/themeDark.apk";
        FileUtil.copyAssetFile(LauncherActivity1.this, assetsApkName, skinPackPath, apkName);
        SkinManager.get().loadNewSkin(apkFile.getAbsolutePath());
    }

    private void restoreDefaultSkin() {
        SkinManager.get().restoreToDefaultSkin();
    }


    /**
     * Builds and shows a new consent dialog that cannot be cancelled. With no consent yet it lists
     * the numbered permission notes with policy and agreement links; with consent given and an
     * update pending it shows only an update notice with an underlined policy link. The accept
     * button is enabled or disabled by the checkbox. Accepting stores the consent or the new
     * version and, when isSkip is true, chains into the visitor dialog. Exit finishes the
     * launcher.
     */
    private void showPrivacyDialog(final boolean isPrivacy, final boolean isPrivacyUpdate, final boolean isSkip) {
        privacyDialog = new FullDialog(this);
        View view;
        if (packName.equals("xcom.xlyne.xwear")) {
            view = LayoutInflater.from(this).inflate(R.layout.view_login_inform_xwear, null);
        } else {
            // A null or empty languageStr, which happens whenever a language was saved, always
            // uses the standard layout; otherwise the fr, de, ru, es, it and pt prefixes use the
            // alternative layout.
            if (!TextUtils.isEmpty(languageStr)) {
                if (languageStr.startsWith("fr") || languageStr.startsWith("de") || languageStr.startsWith("ru") || languageStr.startsWith("es") || languageStr.startsWith("it") || languageStr.startsWith("pt"))
                    view = LayoutInflater.from(this).inflate(R.layout.view_login_inform_xwear, null);
                else
                    view = LayoutInflater.from(this).inflate(R.layout.view_login_inform, null);
            } else {
                view = LayoutInflater.from(this).inflate(R.layout.view_login_inform, null);
            }
        }
        final CheckBox rb_privacy = (CheckBox) view.findViewById(R.id.rb_privacy);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        TextView tv_content2 = (TextView) view.findViewById(R.id.tv_content2);
        TextView tv_content22 = (TextView) view.findViewById(R.id.tv_content22);
        TextView tv_content3 = (TextView) view.findViewById(R.id.tv_content3);
        TextView tv_content33 = (TextView) view.findViewById(R.id.tv_content33);
        TextView tv_content44 = (TextView) view.findViewById(R.id.tv_content44);
        LinearLayout ll_inform_1 = (LinearLayout) view.findViewById(R.id.ll_inform_1);
        LinearLayout ll_inform_2 = (LinearLayout) view.findViewById(R.id.ll_inform_2);
        TextView tv_content441 = (TextView) view.findViewById(R.id.tv_content441);
        btn_privacy_no = (Button) view.findViewById(R.id.btn_cancel);
        btn_privacy_yes = (Button) view.findViewById(R.id.btn_sure);

        if (local == 1) {
            btn_privacy_no.setText(getResources().getString(R.string.app_exit));
        } else {
            btn_privacy_no.setText(getResources().getString(R.string.app_exit));
        }
        if (!isPrivacy) {
            tv_content.setText(getResources().getString(R.string.app_login_inform));
            if (packName.equals("xcom.xlyne.xwear")) {
                tv_content2.setText(getResources().getString(R.string.app_privacy_policy1));
                tv_content3.setText(getResources().getString(R.string.app_login_inform_des0));
                tv_content33.setVisibility(View.GONE);
                tv_content44.setVisibility(View.GONE);
            } else {
                String privacy = getString(R.string.app_privacy_policy1);
                String user = getString(R.string.app_user_agreement_text1);
                tv_content2.setText(privacy);
                // A policy title of 12 or more characters switches to the second link row, which
                // holds the agreement text in tv_content441; for example, a 14-character title
                // hides ll_inform_1 and shows ll_inform_2.
                if (privacy.length() >= 12) {
                    ll_inform_1.setVisibility(View.GONE);
                    ll_inform_2.setVisibility(View.VISIBLE);
                    tv_content441.setText(user);
                } else {
                    ll_inform_1.setVisibility(View.VISIBLE);
                    ll_inform_2.setVisibility(View.GONE);
                    tv_content44.setText(user);
                }
                // Items 1 and 2 are always present. With info_local 0, items 3 to 7 are added only
                // when their string is not empty, but each keeps its fixed number, so an empty
                // des17 gives a list of 1, 2, 3, 5, 6, 7. With any other value only des16 is
                // added, as item 3.
                String inform1 = "1." + getString(R.string.app_login_inform_des0) + "\n2." + getString(R.string.app_login_inform_des1);
                String inform2 = "";
                String inform3 = "";
                String inform5 = "";
                String inform6 = "";
                String inform7 = "";

                // Parses the same app_local resource that onCreate stored in local.
                int info_local = Integer.parseInt(getString(R.string.app_local));

                if (info_local == 0) {
                    inform2 = getResources().getString(R.string.app_login_inform_des2);
                    inform3 = getResources().getString(R.string.app_login_inform_des17);
                    inform5 = getResources().getString(R.string.app_login_inform_des16);
                    inform6 = getResources().getString(R.string.app_login_inform_des19);
                    inform7 = getResources().getString(R.string.app_login_inform_des20);

                    if (!TextUtils.isEmpty(inform2)) {
                        inform2 = "\n3." + inform2;
                    }
                    if (!TextUtils.isEmpty(inform3)) {
                        inform3 = "\n4." + inform3;
                    }
                    if (!TextUtils.isEmpty(inform5)) {
                        inform5 = "\n5." + inform5;
                    }
                    if (!TextUtils.isEmpty(inform6)) {
                        inform6 = "\n6." + inform6;
                    }
                    if (!TextUtils.isEmpty(inform7)) {
                        inform7 = "\n7." + inform7;
                    }
                } else {
                    inform5 = getResources().getString(R.string.app_login_inform_des16);
                    if (!TextUtils.isEmpty(inform5)) {
                        inform5 = "\n3." + inform5;
                    }
                }

                tv_content3.setText(inform1 + inform2 + inform3 + inform5 + inform6 + inform7);
                tv_content33.setVisibility(View.VISIBLE);
                tv_content44.setVisibility(View.VISIBLE);
            }
            tv_title.setVisibility(View.VISIBLE);
            tv_content3.setVisibility(View.VISIBLE);
            tv_content22.setVisibility(View.GONE);
            tv_content2.setVisibility(View.VISIBLE);
            // Both agreement views open the same screen, because which one is visible depends on
            // the row chosen above from the length of the policy title.
            tv_content44.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(LauncherActivity1.this, UserAgreementActivity.class);
                    startActivity(intent);
                }
            });
            tv_content441.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(LauncherActivity1.this, UserAgreementActivity.class);
                    startActivity(intent);
                }
            });
        } else {
            if (isPrivacyUpdate) {
                tv_title.setVisibility(View.GONE);
                tv_content.setText(getResources().getString(R.string.app_privacy_update) + "\n");
                tv_content22.setText(getResources().getString(R.string.app_privacy_update1));
                // The underline spans the whole policy title, from 0 to its length, marking it as
                // the link that opens PrivacyActivity.
                SpannableString spannableString = new SpannableString(getResources().getString(R.string.app_privacy_policy1));
                UnderlineSpan underlineSpan = new UnderlineSpan();
                spannableString.setSpan(underlineSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_content2.setText(spannableString);
                tv_content3.setText("");
                tv_content3.setVisibility(View.VISIBLE);
                tv_content22.setVisibility(View.VISIBLE);
                tv_content33.setVisibility(View.GONE);
                tv_content44.setVisibility(View.GONE);
            }
        }

        tv_content2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(LauncherActivity1.this, PrivacyActivity.class);
                startActivity(intent);
            }
        });
        // Only the checkbox changes whether the accept button is enabled; its state before the
        // first change comes from the layout.
        rb_privacy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    btn_privacy_yes.setEnabled(true);
                } else {
                    btn_privacy_yes.setEnabled(false);
                }
            }
        });

        privacyDialog.setContentView(view);
        privacyDialog.setCanceledOnTouchOutside(false);
        // With cancelling turned off, neither back nor an outside touch closes the dialog, so only
        // the two buttons can.
        privacyDialog.setCancelable(false);

        btn_privacy_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining finishes the launcher, whatever the value of local.
                dismissPrivacyDialog();
                if (local == 1) {
                    finish();
                } else {
                    finish();
                }
            }
        });
        btn_privacy_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MyApplication) getApplication()).initApplication();
                // initApplication runs on every accept, before the flags below are written.
                if (!isPrivacy) {//第一次使用该app
                    SpUtil.setPrivacy(LauncherActivity1.this, true);
                } else {
                    if (isPrivacyUpdate) {//用户条款有更新
                        // Stores the version that queryCommonConfig placed in AppConstants and
                        // clears the update flag, so onCreate does not ask again on the next
                        // launch.
                        SpUtil.setPrivacyVersion(LauncherActivity1.this, AppConstants.privaceUrlVersion);
                        SpUtil.setIsPrivacy(LauncherActivity1.this, false);
                    }
                }
                dismissPrivacyDialog();
                // Only the skip path sets isSkip, so accepting there goes straight to the visitor
                // dialog.
                if (isSkip) {
                    showDialog();
                }
            }
        });
        privacyDialog.show();
    }

    private void dismissPrivacyDialog() {
        if (null != privacyDialog)
            privacyDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference so it does not keep a destroyed activity alive.
        if (instance != null)
            instance = null;
    }

    /**
     * Fetches device info. On a non-empty result it deletes any existing device-info file, creates
     * a new one, writes the result into it, and passes the result to the application to parse. Any
     * exception is printed and swallowed, and the other callbacks only log.
     */
    private void queryDeviceInfo() {
        FitupHttpUtil.getInstance((MyApplication) getApplication()).queryDeviceInfo(new HttpCallBack() {

            @Override
            public void onSuccess(String result) {
                if (null != result && !result.isEmpty()) {
                    try {
                        File settingFilew = FileUtil.getDeviceInfoFile(LauncherActivity1.this);
                        if (settingFilew != null) {
                            if (settingFilew.exists()) {
                                settingFilew.delete();
                            }
                            settingFilew.createNewFile();
                            FileUtil.writeToFile(result, settingFilew);
                        }
                        ((MyApplication) getApplication()).getDeviceTypeInfo(result);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onStart() {
                Logger.i(LauncherActivity1.this, tag, "onStart");
            }

            @Override
            public void onFail(String msg) {
                Logger.i(LauncherActivity1.this, tag, " onFail");
            }

            @Override
            public void onNetWorkError() {
                Logger.i(LauncherActivity1.this, tag, "net error");
            }
        });
    }


    /**
     * Fetches the common config and reads the two integer versions from the JSON. It stores them
     * in AppConstants as strings and raises each update flag only when the new version is strictly
     * greater than the stored one. For example, a new privacy version of 3 against a stored "2"
     * sets the flag to true, while 2 against "2" sets it to false.
     */
    private void queryCommonConfig() {
        FitupHttpUtil.getInstance((MyApplication) getApplication()).queryCommonConfig(new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    // A missing key or a non-integer value throws JSONException here, before
                    // AppConstants or any flag changes, and the catch below only prints it.
                    int newPrivacyVersion = json.getInt("privaceUrlVersion");
                    int newAgreementVersion = json.getInt("userAgreementUrlVersion");
                    Logger.d(LauncherActivity1.this, tag, "privaceUrlVersion=" + newPrivacyVersion + "\t" + "newAgreementVersion=" + newAgreementVersion);
                    AppConstants.privaceUrlVersion = newPrivacyVersion + "";
                    AppConstants.userAgreementVersion = newAgreementVersion + "";
                    String oldPrivacyVersion = SpUtil.getPrivacyVersion(LauncherActivity1.this);
                    String oldAgreementVersion = SpUtil.getUserAgreementVersion(LauncherActivity1.this);
                    // If a stored version string is not numeric, parseInt throws after
                    // AppConstants is already updated, and the flags then keep their old values.
                    if (newPrivacyVersion > Integer.parseInt(oldPrivacyVersion)) {
                        SpUtil.setIsPrivacy(LauncherActivity1.this, true);
                    } else {
                        SpUtil.setIsPrivacy(LauncherActivity1.this, false);
                    }
                    if (newAgreementVersion > Integer.parseInt(oldAgreementVersion)) {
                        SpUtil.setIsUserAgreement(LauncherActivity1.this, true);
                    } else {
                        SpUtil.setIsUserAgreement(LauncherActivity1.this, false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFail(String msg) {
                Logger.d(LauncherActivity1.this, tag, "getCommonConfig fail");
            }

            @Override
            public void onNetWorkError() {
            }
        });
    }
}
