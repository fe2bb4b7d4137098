/*
 * Shows the help screen for a connected wearable. It opens a user manual, FAQ, feedback, privacy
 * policy, user agreement, general terms or permission page depending on which row is tapped.
 * onCreate reads the device number and name from the launching intent, binds the row views, loads
 * every localized link string from resources and decides which rows are visible. Visibility
 * depends on string-resource flags, on whether the user is a sub-user, and, for the manual row, on
 * the device. onClick then picks a link by system language and device group and hands it to
 * BrowserActivity in the "url" extra, or starts another activity directly.
 */
package com.eltavel.fitup.setup.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.AppConstants;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.TodaySleepListener;
import com.eltavel.fitup.deviceopt.model.PwdInfo;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.SpUtil;
import com.wind.me.xskinloader.SkinManager;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerTodaySleepPacket;

import java.util.Arrays;
import java.util.Locale;

/**
 * 帮助页面
 * Help Page
 */
public class HelpActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Log tag passed to every Logger call in this class, so log lines from this screen can be
     * filtered together.
     */
    private String tag = "HelpActivity";
    /**
     * Row views found in initView. Each row except the back button, the background and the
     * permission row has a divider view of the same suffix, and initData always gives a row and
     * its divider the same visibility.
     */
    private ImageButton ib_back;
    private RelativeLayout rl_user_manual;
    private RelativeLayout rl_common_problem;
    private RelativeLayout rl_feed_back;
    private RelativeLayout rl_privacy_policy; //隐私政策
    private RelativeLayout rl_user_agreement; //用户协议
    private RelativeLayout rl_general_terms; //一般条款与条件
    private RelativeLayout rl_permission_setting; //权限管理
    /**
     * Device number from the "deviceNum" intent extra, or 0 when the extra is absent. It is tested
     * against the AppConstants number groups, both to hide the manual row and to pick which manual
     * link to open.
     */
    private int deviceNum;

    /**
     * Background layout of the screen. Taps on it are counted by the rl_bg case of onClick, which
     * uses count and lastMillis.
     */
    private RelativeLayout rl_bg;

    /**
     * Divider views paired with the rows above. They are toggled alongside their rows so that no
     * stray separator stays visible when a row is GONE.
     */
    private View view_user_manual;
    private View view_common_problem;
    private View view_feed_back;
    private View view_privacy_policy;
    private View view_general_terms;
    private View view_user_agreement;

    /**
     * Privacy policy links, one per language. They stay empty until initData fills them from
     * string resources. In the privacy case, an empty value for the current language falls back to
     * the English entry, and an empty English entry falls back to the Chinese one.
     */
    private String PRIVACY_POLICY_ZH = "";
    private String PRIVACY_POLICY_EN = "";
    private String PRIVACY_POLICY_DE = "";
    private String PRIVACY_POLICY_ES = "";
    private String PRIVACY_POLICY_FR = "";
    private String PRIVACY_POLICY_IT = "";
    private String PRIVACY_POLICY_JA = "";
    private String PRIVACY_POLICY_KO = "";
    private String PRIVACY_POLICY_PT = "";
    private String PRIVACY_POLICY_RU = "";

    /**
     * User agreement links, filled in initData and resolved in the rl_user_agreement case with the
     * same fallback rules as the privacy policy: the matching language, else English, and Chinese
     * only when English is empty.
     */
    private String USER_AGREEMENT_ZH = "";
    private String USER_AGREEMENT_EN = "";
    private String USER_AGREEMENT_DE = "";
    private String USER_AGREEMENT_ES = "";
    private String USER_AGREEMENT_FR = "";
    private String USER_AGREEMENT_IT = "";
    private String USER_AGREEMENT_JA = "";
    private String USER_AGREEMENT_KO = "";
    private String USER_AGREEMENT_PT = "";
    private String USER_AGREEMENT_RU = "";

    /**
     * General terms links for ten languages. When the chosen language entry is empty the click
     * falls back to English. The default branch uses English with no further fallback, so an empty
     * English entry is passed through as is.
     */
    private String general_terms_en = "";
    private String general_terms_zh = "";
    private String general_terms_ja = "";
    private String general_terms_de = "";
    private String general_terms_fr = "";
    private String general_terms_it = "";
    private String general_terms_es = "";
    private String general_terms_ru = "";
    private String general_terms_pt = "";
    private String general_terms_ko = "";

    /**
     * FAQ strings for seven languages, loaded in initData. The common-problem click itself
     * forwards only a numeric language code to CommonProblemActivity.
     */
    private String common_problem_en = "";
    private String common_problem_zh = "";
    private String common_problem_ja = "";
    private String common_problem_de = "";
    private String common_problem_fr = "";
    private String common_problem_it = "";
    private String common_problem_es = "";

    /**
     * Manual links grouped by device family and language. In onClick the device number picks the
     * family first and the system language picks the entry second, so each family needs one field
     * per language branch that refers to it.
     */
    private String v06C_user_manual_en = "";
    private String v06C_user_manual_zh = "";
    private String v06C_user_manual_ja = "";
    private String v06C_user_manual_de = "";
    private String v06C_user_manual_fr = "";
    private String v06C_user_manual_it = "";
    private String v06C_user_manual_es = "";

    /**
     * These families have fewer languages. The v07s and v08 groups are tested only in the Chinese
     * and English/default branches, and v08s only in the Chinese, Japanese and default branches. A
     * device in one of them opens nothing under the other languages.
     */
    private String v07s_user_manual_en = "";
    private String v07s_user_manual_zh = "";
    private String v08_user_manual_en = "";
    private String v08_user_manual_zh = "";
    private String v08s_user_manual_en = "";
    private String v08s_user_manual_zh = "";
    private String v08s_user_manual_ja = "";
    private String v09S_user_manual_en = "";
    private String v09S_user_manual_zh = "";
    private String v09S_user_manual_ja = "";
    private String v09S_user_manual_de = "";
    private String v09S_user_manual_fr = "";
    private String v09S_user_manual_it = "";
    private String v09S_user_manual_es = "";

    /**
     * From here on each family is loaded for seven languages (en, zh, ja, de, fr, it, es). Every
     * language branch in onClick tests these groups in the same fixed order.
     */
    private String v10_user_manual_en = "";
    private String v10_user_manual_zh = "";
    private String v10_user_manual_ja = "";
    private String v10_user_manual_de = "";
    private String v10_user_manual_fr = "";
    private String v10_user_manual_it = "";
    private String v10_user_manual_es = "";

    private String v11_user_manual_en = "";
    private String v11_user_manual_zh = "";
    private String v11_user_manual_ja = "";
    private String v11_user_manual_de = "";
    private String v11_user_manual_fr = "";
    private String v11_user_manual_it = "";
    private String v11_user_manual_es = "";

    private String v12_user_manual_en = "";
    private String v12_user_manual_zh = "";
    private String v12_user_manual_ja = "";
    private String v12_user_manual_de = "";
    private String v12_user_manual_fr = "";
    private String v12_user_manual_it = "";
    private String v12_user_manual_es = "";

    private String v12C_user_manual_en = "";
    private String v12C_user_manual_zh = "";
    private String v12C_user_manual_ja = "";
    private String v12C_user_manual_de = "";
    private String v12C_user_manual_fr = "";
    private String v12C_user_manual_it = "";
    private String v12C_user_manual_es = "";

    private String v15_user_manual_en = "";
    private String v15_user_manual_zh = "";
    private String v15_user_manual_ja = "";
    private String v15_user_manual_de = "";
    private String v15_user_manual_fr = "";
    private String v15_user_manual_it = "";
    private String v15_user_manual_es = "";

    /**
     * The v16, v17 and v18 links are reached through the single AppConstants.V16Num group. Within
     * that group deviceName decides which of the three is opened.
     */
    private String v16_user_manual_en = "";
    private String v16_user_manual_zh = "";
    private String v16_user_manual_ja = "";
    private String v16_user_manual_de = "";
    private String v16_user_manual_fr = "";
    private String v16_user_manual_it = "";
    private String v16_user_manual_es = "";

    private String v17_user_manual_en = "";
    private String v17_user_manual_zh = "";
    private String v17_user_manual_ja = "";
    private String v17_user_manual_de = "";
    private String v17_user_manual_fr = "";
    private String v17_user_manual_it = "";
    private String v17_user_manual_es = "";

    private String v18_user_manual_en = "";
    private String v18_user_manual_zh = "";
    private String v18_user_manual_ja = "";
    private String v18_user_manual_de = "";
    private String v18_user_manual_fr = "";
    private String v18_user_manual_it = "";
    private String v18_user_manual_es = "";

    private String v19_user_manual_en = "";
    private String v19_user_manual_zh = "";
    private String v19_user_manual_ja = "";
    private String v19_user_manual_de = "";
    private String v19_user_manual_fr = "";
    private String v19_user_manual_it = "";
    private String v19_user_manual_es = "";

    private String v100_user_manual_en = "";
    private String v100_user_manual_zh = "";
    private String v100_user_manual_ja = "";
    private String v100_user_manual_de = "";
    private String v100_user_manual_fr = "";
    private String v100_user_manual_it = "";
    private String v100_user_manual_es = "";

    private String gt1_user_manual_en = "";
    private String gt1_user_manual_zh = "";
    private String gt1_user_manual_ja = "";
    private String gt1_user_manual_de = "";
    private String gt1_user_manual_fr = "";
    private String gt1_user_manual_it = "";
    private String gt1_user_manual_es = "";

    private String v15c_user_manual_en = "";
    private String v15c_user_manual_zh = "";
    private String v15c_user_manual_ja = "";
    private String v15c_user_manual_de = "";
    private String v15c_user_manual_fr = "";
    private String v15c_user_manual_it = "";
    private String v15c_user_manual_es = "";

    private String v08pro_user_manual_en = "";
    private String v08pro_user_manual_zh = "";
    private String v08pro_user_manual_ja = "";
    private String v08pro_user_manual_de = "";
    private String v08pro_user_manual_fr = "";
    private String v08pro_user_manual_it = "";
    private String v08pro_user_manual_es = "";

    private String v10s_user_manual_en = "";
    private String v10s_user_manual_zh = "";
    private String v10s_user_manual_ja = "";
    private String v10s_user_manual_de = "";
    private String v10s_user_manual_fr = "";
    private String v10s_user_manual_it = "";
    private String v10s_user_manual_es = "";

    private String v100s_user_manual_en = "";
    private String v100s_user_manual_zh = "";
    private String v100s_user_manual_ja = "";
    private String v100s_user_manual_de = "";
    private String v100s_user_manual_fr = "";
    private String v100s_user_manual_it = "";
    private String v100s_user_manual_es = "";

    /**
     * GT2 has only English and Chinese links. Every non-Chinese language branch in onClick opens
     * the English one for GT2 devices.
     */
    private String gt2_user_manual_en = "";
    private String gt2_user_manual_zh = "";
    /**
     * Device name from the "deviceName" intent extra. getStringExtra returns null when the extra
     * is missing, so this can become null even though it starts as an empty string. initData calls
     * equals on it, while the onClick name switches check for null first.
     */
    private String deviceName = "";
    /**
     * Number of quick taps counted on rl_bg in the current run, kept between 0 and 2 by the rl_bg
     * case.
     */
    private int count = 0;                 //点击屏幕次数
    /**
     * Wall-clock time in milliseconds of the last counted tap on rl_bg. 0 means no run is in
     * progress, and the next tap starts one.
     */
    private long lastMillis = 0;           // 上一次点击的时间

    /**
     * Sets the layout and status bar colour, then runs four setup steps. getData must run first
     * because initData reads deviceNum and deviceName. initView must precede initData and
     * addListener because both call methods on the views it looks up, which are null until then.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);

        // Status bar colour comes from the skin library rather than the theme, so the resource is
        // resolved through whichever skin is active.
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        getData();
        initView();

        initData();
        addListener();
    }

    /**
     * Copies the two launch extras into fields. With no intent, deviceNum keeps 0 and deviceName
     * keeps its empty-string initial value.
     */
    private void getData() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing "deviceNum" extra yields the default 0 passed here.
            deviceNum = intent.getIntExtra("deviceNum", 0);
            deviceName = intent.getStringExtra("deviceName");
        }
    }

    /**
     * Binds every view used later. Each id must exist in activity_help. Otherwise findViewById
     * returns null, and the later setVisibility or setOnClickListener call throws
     * NullPointerException.
     */
    private void initView() {
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        rl_bg = (RelativeLayout)findViewById(R.id.rl_bg);
        rl_user_manual = (RelativeLayout) findViewById(R.id.rl_user_manual);
        rl_common_problem = (RelativeLayout) findViewById(R.id.rl_common_problem);
        rl_feed_back = (RelativeLayout) findViewById(R.id.rl_feed_back);
        rl_privacy_policy = (RelativeLayout) findViewById(R.id.rl_privacy_policy);
        rl_user_agreement = (RelativeLayout) findViewById(R.id.rl_user_agreement);
        rl_general_terms = (RelativeLayout) findViewById(R.id.rl_general_terms);
        rl_permission_setting = (RelativeLayout) findViewById(R.id.rl_permission_setting);
        view_user_manual = findViewById(R.id.view_user_manual);
        view_common_problem = findViewById(R.id.view_common_problem);
        view_feed_back = findViewById(R.id.view_feed_back);
        view_privacy_policy = findViewById(R.id.view_privacy_policy);
        view_general_terms = findViewById(R.id.view_general_terms);
        view_user_agreement = findViewById(R.id.view_user_agreement);
    }

    /**
     * Loads all link strings from resources into the fields, then sets the visibility of each row
     * and its divider from resource flags, the sub-user state and the device. Because getString
     * resolves against the current configuration, a resource can carry a different value per
     * locale or build flavour. Nothing here reads the values back except the visibility checks at
     * the end.
     */
    private void initData() {
        // Each value read here later becomes the "url" extra sent to BrowserActivity by onClick,
        // so the resource must hold the link text itself.
        PRIVACY_POLICY_ZH = getString(R.string.app_private_policy_zh);
        PRIVACY_POLICY_EN = getString(R.string.app_private_policy_en);
        PRIVACY_POLICY_DE = getString(R.string.app_private_policy_de);
        PRIVACY_POLICY_ES = getString(R.string.app_private_policy_es);
        PRIVACY_POLICY_FR = getString(R.string.app_private_policy_fr);
        PRIVACY_POLICY_IT = getString(R.string.app_private_policy_it);
        PRIVACY_POLICY_JA = getString(R.string.app_private_policy_ja);
        PRIVACY_POLICY_KO = getString(R.string.app_private_policy_ko);
        PRIVACY_POLICY_PT = getString(R.string.app_private_policy_pt);
        PRIVACY_POLICY_RU = getString(R.string.app_private_policy_ru);

        USER_AGREEMENT_ZH = getString(R.string.app_user_agreement_zh);
        USER_AGREEMENT_EN = getString(R.string.app_user_agreement_en);
        USER_AGREEMENT_DE = getString(R.string.app_user_agreement_de);
        USER_AGREEMENT_ES = getString(R.string.app_user_agreement_es);
        USER_AGREEMENT_FR = getString(R.string.app_user_agreement_fr);
        USER_AGREEMENT_IT = getString(R.string.app_user_agreement_it);
        USER_AGREEMENT_JA = getString(R.string.app_user_agreement_ja);
        USER_AGREEMENT_KO = getString(R.string.app_user_agreement_ko);
        USER_AGREEMENT_PT = getString(R.string.app_user_agreement_pt);
        USER_AGREEMENT_RU = getString(R.string.app_user_agreement_ru);

        general_terms_en = getString(R.string.app_general_terms_en);
        general_terms_zh = getString(R.string.app_general_terms_zh);
        general_terms_ja = getString(R.string.app_general_terms_ja);
        general_terms_de = getString(R.string.app_general_terms_de);
        general_terms_fr = getString(R.string.app_general_terms_fr);
        general_terms_it = getString(R.string.app_general_terms_it);
        general_terms_es = getString(R.string.app_general_terms_es);
        general_terms_ru = getString(R.string.app_general_terms_ru);
        general_terms_pt = getString(R.string.app_general_terms_pt);
        general_terms_ko = getString(R.string.app_general_terms_ko);

        common_problem_en = getString(R.string.app_common_problem_en);
        common_problem_zh = getString(R.string.app_common_problem_zh);
        common_problem_ja = getString(R.string.app_common_problem_ja);
        common_problem_de = getString(R.string.app_common_problem_de);
        common_problem_fr = getString(R.string.app_common_problem_fr);
        common_problem_it = getString(R.string.app_common_problem_it);
        common_problem_es = getString(R.string.app_common_problem_es);

        v06C_user_manual_en = getString(R.string.app_v06C_user_manual_en);
        v06C_user_manual_zh = getString(R.string.app_v06C_user_manual_zh);
        v06C_user_manual_ja = getString(R.string.app_v06C_user_manual_ja);
        v06C_user_manual_de = getString(R.string.app_v06C_user_manual_de);
        v06C_user_manual_fr = getString(R.string.app_v06C_user_manual_fr);
        v06C_user_manual_it = getString(R.string.app_v06C_user_manual_it);
        v06C_user_manual_es = getString(R.string.app_v06C_user_manual_es);

        v07s_user_manual_en = getString(R.string.app_v07s_user_manual_en);
        v07s_user_manual_zh = getString(R.string.app_v07s_user_manual_zh);
        v08_user_manual_en = getString(R.string.app_v08_user_manual_en);
        v08_user_manual_zh = getString(R.string.app_v08_user_manual_zh);
        v08s_user_manual_en = getString(R.string.app_v08s_user_manual_en);
        v08s_user_manual_zh = getString(R.string.app_v08s_user_manual_zh);
        v08s_user_manual_ja = getString(R.string.app_v08s_user_manual_ja);
        v09S_user_manual_en = getString(R.string.app_v09S_user_manual_en);
        v09S_user_manual_zh = getString(R.string.app_v09S_user_manual_zh);
        v09S_user_manual_ja = getString(R.string.app_v09S_user_manual_ja);
        v09S_user_manual_de = getString(R.string.app_v09S_user_manual_de);
        v09S_user_manual_fr = getString(R.string.app_v09S_user_manual_fr);
        v09S_user_manual_it = getString(R.string.app_v09S_user_manual_it);
        v09S_user_manual_es = getString(R.string.app_v09S_user_manual_es);

        v10_user_manual_en = getString(R.string.app_v10_user_manual_en);
        v10_user_manual_zh = getString(R.string.app_v10_user_manual_zh);
        v10_user_manual_ja = getString(R.string.app_v10_user_manual_ja);
        v10_user_manual_de = getString(R.string.app_v10_user_manual_de);
        v10_user_manual_fr = getString(R.string.app_v10_user_manual_fr);
        v10_user_manual_it = getString(R.string.app_v10_user_manual_it);
        v10_user_manual_es = getString(R.string.app_v10_user_manual_es);

        v11_user_manual_en = getString(R.string.app_v11_user_manual_en);
        v11_user_manual_zh = getString(R.string.app_v11_user_manual_zh);
        v11_user_manual_ja = getString(R.string.app_v11_user_manual_ja);
        v11_user_manual_de = getString(R.string.app_v11_user_manual_de);
        v11_user_manual_fr = getString(R.string.app_v11_user_manual_fr);
        v11_user_manual_it = getString(R.string.app_v11_user_manual_it);
        v11_user_manual_es = getString(R.string.app_v11_user_manual_es);

        v12_user_manual_en = getString(R.string.app_v12_user_manual_en);
        v12_user_manual_zh = getString(R.string.app_v12_user_manual_zh);
        v12_user_manual_ja = getString(R.string.app_v12_user_manual_ja);
        v12_user_manual_de = getString(R.string.app_v12_user_manual_de);
        v12_user_manual_fr = getString(R.string.app_v12_user_manual_fr);
        v12_user_manual_it = getString(R.string.app_v12_user_manual_it);
        v12_user_manual_es = getString(R.string.app_v12_user_manual_es);

        v12C_user_manual_en = getString(R.string.app_v12C_user_manual_en);
        v12C_user_manual_zh = getString(R.string.app_v12C_user_manual_zh);
        v12C_user_manual_ja = getString(R.string.app_v12C_user_manual_ja);
        v12C_user_manual_de = getString(R.string.app_v12C_user_manual_de);
        v12C_user_manual_fr = getString(R.string.app_v12C_user_manual_fr);
        v12C_user_manual_it = getString(R.string.app_v12C_user_manual_it);
        v12C_user_manual_es = getString(R.string.app_v12C_user_manual_es);

        v15_user_manual_en = getString(R.string.app_v15_user_manual_en);
        v15_user_manual_zh = getString(R.string.app_v15_user_manual_zh);
        v15_user_manual_ja = getString(R.string.app_v15_user_manual_ja);
        v15_user_manual_de = getString(R.string.app_v15_user_manual_de);
        v15_user_manual_fr = getString(R.string.app_v15_user_manual_fr);
        v15_user_manual_it = getString(R.string.app_v15_user_manual_it);
        v15_user_manual_es = getString(R.string.app_v15_user_manual_es);

        v16_user_manual_en = getString(R.string.app_v16_user_manual_en);
        v16_user_manual_zh = getString(R.string.app_v16_user_manual_zh);
        v16_user_manual_ja = getString(R.string.app_v16_user_manual_ja);
        v16_user_manual_de = getString(R.string.app_v16_user_manual_de);
        v16_user_manual_fr = getString(R.string.app_v16_user_manual_fr);
        v16_user_manual_it = getString(R.string.app_v16_user_manual_it);
        v16_user_manual_es = getString(R.string.app_v16_user_manual_es);

        v17_user_manual_en = getString(R.string.app_v17_user_manual_en);
        v17_user_manual_zh = getString(R.string.app_v17_user_manual_zh);
        v17_user_manual_ja = getString(R.string.app_v17_user_manual_ja);
        v17_user_manual_de = getString(R.string.app_v17_user_manual_de);
        v17_user_manual_fr = getString(R.string.app_v17_user_manual_fr);
        v17_user_manual_it = getString(R.string.app_v17_user_manual_it);
        v17_user_manual_es = getString(R.string.app_v17_user_manual_es);

        v18_user_manual_en = getString(R.string.app_v18_user_manual_en);
        v18_user_manual_zh = getString(R.string.app_v18_user_manual_zh);
        v18_user_manual_ja = getString(R.string.app_v18_user_manual_ja);
        v18_user_manual_de = getString(R.string.app_v18_user_manual_de);
        v18_user_manual_fr = getString(R.string.app_v18_user_manual_fr);
        v18_user_manual_it = getString(R.string.app_v18_user_manual_it);
        v18_user_manual_es = getString(R.string.app_v18_user_manual_es);

        v19_user_manual_en = getString(R.string.app_v19_user_manual_en);
        v19_user_manual_zh = getString(R.string.app_v19_user_manual_zh);
        v19_user_manual_ja = getString(R.string.app_v19_user_manual_ja);
        v19_user_manual_de = getString(R.string.app_v19_user_manual_de);
        v19_user_manual_fr = getString(R.string.app_v19_user_manual_fr);
        v19_user_manual_it = getString(R.string.app_v19_user_manual_it);
        v19_user_manual_es = getString(R.string.app_v19_user_manual_es);

        v100_user_manual_en = getString(R.string.app_v100_user_manual_en);
        v100_user_manual_zh = getString(R.string.app_v100_user_manual_zh);
        v100_user_manual_ja = getString(R.string.app_v100_user_manual_ja);
        v100_user_manual_de = getString(R.string.app_v100_user_manual_de);
        v100_user_manual_fr = getString(R.string.app_v100_user_manual_fr);
        v100_user_manual_it = getString(R.string.app_v100_user_manual_it);
        v100_user_manual_es = getString(R.string.app_v100_user_manual_es);

        gt1_user_manual_en = getString(R.string.app_gt1_user_manual_en);
        gt1_user_manual_zh = getString(R.string.app_gt1_user_manual_zh);
        gt1_user_manual_ja = getString(R.string.app_gt1_user_manual_ja);
        gt1_user_manual_de = getString(R.string.app_gt1_user_manual_de);
        gt1_user_manual_fr = getString(R.string.app_gt1_user_manual_fr);
        gt1_user_manual_it = getString(R.string.app_gt1_user_manual_it);
        gt1_user_manual_es = getString(R.string.app_gt1_user_manual_es);

        v15c_user_manual_en = getString(R.string.app_v15c_user_manual_en);
        v15c_user_manual_zh = getString(R.string.app_v15c_user_manual_zh);
        v15c_user_manual_ja = getString(R.string.app_v15c_user_manual_ja);
        v15c_user_manual_de = getString(R.string.app_v15c_user_manual_de);
        v15c_user_manual_fr = getString(R.string.app_v15c_user_manual_fr);
        v15c_user_manual_it = getString(R.string.app_v15c_user_manual_it);
        v15c_user_manual_es = getString(R.string.app_v15c_user_manual_es);

        v08pro_user_manual_en = getString(R.string.app_v08pro_user_manual_en);
        v08pro_user_manual_zh = getString(R.string.app_v08pro_user_manual_zh);
        v08pro_user_manual_ja = getString(R.string.app_v08pro_user_manual_ja);
        v08pro_user_manual_de = getString(R.string.app_v08pro_user_manual_de);
        v08pro_user_manual_fr = getString(R.string.app_v08pro_user_manual_fr);
        v08pro_user_manual_it = getString(R.string.app_v08pro_user_manual_it);
        v08pro_user_manual_es = getString(R.string.app_v08pro_user_manual_es);

        v10s_user_manual_en = getString(R.string.app_v10s_user_manual_en);
        v10s_user_manual_zh = getString(R.string.app_v10s_user_manual_zh);
        v10s_user_manual_ja = getString(R.string.app_v10s_user_manual_ja);
        v10s_user_manual_de = getString(R.string.app_v10s_user_manual_de);
        v10s_user_manual_fr = getString(R.string.app_v10s_user_manual_fr);
        v10s_user_manual_it = getString(R.string.app_v10s_user_manual_it);
        v10s_user_manual_es = getString(R.string.app_v10s_user_manual_es);

        v100s_user_manual_en = getString(R.string.app_v100s_user_manual_en);
        v100s_user_manual_zh = getString(R.string.app_v100s_user_manual_zh);
        v100s_user_manual_ja = getString(R.string.app_v100s_user_manual_ja);
        v100s_user_manual_de = getString(R.string.app_v100s_user_manual_de);
        v100s_user_manual_fr = getString(R.string.app_v100s_user_manual_fr);
        v100s_user_manual_it = getString(R.string.app_v100s_user_manual_it);
        v100s_user_manual_es = getString(R.string.app_v100s_user_manual_es);

        gt2_user_manual_en = getString(R.string.app_gt2_user_manual_en);
        gt2_user_manual_zh = getString(R.string.app_gt2_user_manual_zh);

        // The manual row is controlled by a string flag. Only the exact text "1" allows it. Any
        // other value, including "true" or " 1", hides the row.
        String show = getString(R.string.app_show_user_manual);
        Logger.d(this, tag, "deviceName=" + deviceName + "\tdeviceNum=" + deviceNum);
        // Three gates must all pass for the manual row to stay visible: the flag is "1", the
        // device name is in the help-name list from DeviceDataManager, and the device is not
        // caught by the exclusion loop below.
        if (show != null && show.equals("1")) {
            if (DeviceDataManager.getInstance().getHelpNames().contains(deviceName)) {
                rl_user_manual.setVisibility(View.VISIBLE);
                view_user_manual.setVisibility(View.VISIBLE);
                // Set when the device falls under the exclusion checked in the loop. Despite its
                // name, it only decides whether the already shown manual row is hidden again.
                boolean isv18 = false;
                // Scans AppConstants.GT5Num for deviceNum. The hard-coded name test sits inside
                // the loop condition, so it takes effect only when the array has at least one
                // element. Example: deviceNum 0 and that name with a non-empty array gives true on
                // the first pass, and the loop breaks.
                for (int i = 0; i < AppConstants.GT5Num.length; i++) {
                    if (AppConstants.GT5Num[i] == deviceNum || deviceName.equals("GT1Plus")) {
                        isv18 = true;
                        break;
                    }
                }
                // Hides the row after it was shown above, so an excluded device in the help-name
                // list ends with the row GONE.
                if (isv18) {
                    rl_user_manual.setVisibility(View.GONE);
                    view_user_manual.setVisibility(View.GONE);
                }
            } else {
                rl_user_manual.setVisibility(View.GONE);
                view_user_manual.setVisibility(View.GONE);
            }
        } else {
            rl_user_manual.setVisibility(View.GONE);
            view_user_manual.setVisibility(View.GONE);
        }

        // Sub-user state is read once and used for two rows. Sub-users never see the FAQ or the
        // privacy policy row.
        boolean subUser = UserManager.getInstance(this).isSubUser();
        // The FAQ flag resource must hold a decimal integer, or Integer.parseInt throws
        // NumberFormatException and the activity fails in onCreate. The same holds for the three
        // flags below.
        boolean show_qa = Integer.parseInt(getString(R.string.app_show_qa)) == 1;
        // FAQ is shown only when the flag is exactly 1 and the user is not a sub-user. Example:
        // flag 1 with a sub-user gives GONE.
        if (show_qa && !subUser) {
            rl_common_problem.setVisibility(View.VISIBLE);
            view_common_problem.setVisibility(View.VISIBLE);
        } else {
            rl_common_problem.setVisibility(View.GONE);
            view_common_problem.setVisibility(View.GONE);
        }
        // Feedback and general terms are shown only for a flag equal to 1. Any other integer, such
        // as 0 or 2, hides them.
        if (Integer.parseInt(getString(R.string.app_show_feed_back)) == 1) {
            rl_feed_back.setVisibility(View.VISIBLE);
            view_feed_back.setVisibility(View.VISIBLE);
        } else {
            rl_feed_back.setVisibility(View.GONE);
            view_feed_back.setVisibility(View.GONE);
        }
        if (Integer.parseInt(getString(R.string.app_show_general_terms)) == 1) {
            rl_general_terms.setVisibility(View.VISIBLE);
            view_general_terms.setVisibility(View.VISIBLE);
        } else {
            rl_general_terms.setVisibility(View.GONE);
            view_general_terms.setVisibility(View.GONE);
        }
        // The user agreement uses the opposite test: only 0 hides it. Example: a flag of 2 hides
        // general terms but shows the user agreement.
        if (Integer.parseInt(getResources().getString(R.string.app_show_user_agreement)) == 0) {
            rl_user_agreement.setVisibility(View.GONE);
            view_user_agreement.setVisibility(View.GONE);
        } else {
            rl_user_agreement.setVisibility(View.VISIBLE);
            view_user_agreement.setVisibility(View.VISIBLE);
        }

        // The privacy row depends only on the sub-user state, with no resource flag.
        if (subUser) {
            rl_privacy_policy.setVisibility(View.GONE);
            view_privacy_policy.setVisibility(View.GONE);
        } else {
            rl_privacy_policy.setVisibility(View.VISIBLE);
            view_privacy_policy.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Routes all nine clickable views to onClick. Rows set to GONE keep their listener but cannot
     * receive taps while hidden. The permission row's visibility is never changed in this class
     * and comes only from the layout.
     */
    private void addListener() {
        ib_back.setOnClickListener(this);
        rl_bg.setOnClickListener(this);
        rl_user_manual.setOnClickListener(this);
        rl_common_problem.setOnClickListener(this);
        rl_feed_back.setOnClickListener(this);
        rl_privacy_policy.setOnClickListener(this);
        rl_user_agreement.setOnClickListener(this);
        rl_general_terms.setOnClickListener(this);
        rl_permission_setting.setOnClickListener(this);
    }

    /**
     * Dispatches on the clicked view's id. The manual, privacy, user-agreement and general-terms
     * cases open BrowserActivity with a title and a "url" extra. The FAQ, feedback and permission
     * cases start their own activities. The back button finishes the screen, and the background
     * case only updates the tap counter.
     */
    @Override
    public void onClick(View v) {
        // Shared by the four BrowserActivity cases. Each case assigns a new Intent before use, so
        // no extras carry over from an earlier click.
        Intent intent;
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            // Opens the device's manual. The title is set first and toBrowser adds the link. The
            // link is chosen by system language and then by the first device group in the chain
            // that contains deviceNum.
            case R.id.rl_user_manual:
                intent = new Intent(HelpActivity.this, BrowserActivity.class);
                intent.putExtra("title", getString(R.string.app_user_manual));
                // On API 24 (N) and later the first entry of the locale list is the user's primary
                // language. Older releases expose only the single configuration locale field,
                // which is deprecated from N onward.
                Locale locale4 = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    locale4 = getResources().getConfiguration().getLocales().get(0);
                } else {
                    locale4 = getResources().getConfiguration().locale;
                }
                // Language codes are lowercase ISO codes such as "zh" or "de". The branches below
                // use startsWith, so each code is matched by its first letters.
                String language4 = locale4.getLanguage();
                if (language4 != null) {
                    // Chinese branch. Every device group is tested in a fixed order and the first
                    // match wins, so if a number appeared in two groups the earlier one would
                    // decide. If no group matches, toBrowser is never called and nothing opens.
                    if (language4.startsWith("zh")) {
                        // Each test wraps an AppConstants group in a list and checks whether it
                        // contains deviceNum. The groups are tested from top to bottom on every
                        // click.
                        if (Arrays.asList(AppConstants.V06CNum).contains(deviceNum)) {
                            toBrowser(intent, v06C_user_manual_zh);
                        } else if (Arrays.asList(AppConstants.V07SNum).contains(deviceNum)) {
                            toBrowser(intent, v07s_user_manual_zh);
                        } else if (Arrays.asList(AppConstants.V08Num).contains(deviceNum)) {
                            toBrowser(intent, v08_user_manual_zh);
                        } else if (Arrays.asList(AppConstants.V08SNum).contains(deviceNum)) {
                            toBrowser(intent, v08s_user_manual_zh);
                        } else if (Arrays.asList(AppConstants.V09SNum).contains(deviceNum)) {
                            toBrowser(intent, v09S_user_manual_zh);
                        } else if (Arrays.asList(AppConstants.V10Num).contains(deviceNum)) {
                            toBrowser(intent, v10_user_manual_zh);
                        }else if (Arrays.asList(AppConstants.V11Num).contains(deviceNum)) {
                            toBrowser(intent, v11_user_manual_zh);
                        }else if (Arrays.asList(AppConstants.V12Num).contains(deviceNum)) {
                            toBrowser(intent, v12_user_manual_zh);
                        }else if (Arrays.asList(AppConstants.V12CNum).contains(deviceNum)) {
                            toBrowser(intent, v12C_user_manual_zh);
                        }else if (Arrays.asList(AppConstants.V15Num).contains(deviceNum)) {
                            toBrowser(intent, v15_user_manual_zh);
                        }else if (Arrays.asList(AppConstants.V16Num).contains(deviceNum)) {
                            // One device-number group covers three models, so the name picks among
                            // the three case labels. A null name or any other name falls through
                            // and opens nothing.
                            if (deviceName != null) {
                                switch (deviceName) {
                                    case "V16":
                                        toBrowser(intent, v16_user_manual_zh);
                                        break;
                                    case "V17":
                                        toBrowser(intent, v17_user_manual_zh);
                                        break;
                                    case "V18":
                                        toBrowser(intent, v18_user_manual_zh);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }else if (Arrays.asList(AppConstants.V19Num).contains(deviceNum)) {
                            toBrowser(intent, v19_user_manual_zh);
                        }else if (Arrays.asList(AppConstants.V100Num).contains(deviceNum)) {
                            toBrowser(intent, v100_user_manual_zh);
                        }else if (Arrays.asList(AppConstants.GT1Num).contains(deviceNum)) {
                            toBrowser(intent, gt1_user_manual_zh);
                        }else if (Arrays.asList(AppConstants.V15CNum).contains(deviceNum)) {
                            toBrowser(intent, v15c_user_manual_zh);
                        }else if (Arrays.asList(AppConstants.V08ProNum).contains(deviceNum)) {
                            toBrowser(intent, v08pro_user_manual_zh);
                        }else if (Arrays.asList(AppConstants.V10SNum).contains(deviceNum)) {
                            toBrowser(intent, v10s_user_manual_zh);
                        }else if (Arrays.asList(AppConstants.V100SNum).contains(deviceNum)) {
                            toBrowser(intent, v100s_user_manual_zh);
                        }else if (Arrays.asList(AppConstants.GT2Num).contains(deviceNum)) {
                            toBrowser(intent, gt2_user_manual_zh);
                        }
                    } else if (language4.startsWith("ja")) {
                        if (Arrays.asList(AppConstants.V06CNum).contains(deviceNum)) {
                            toBrowser(intent, v06C_user_manual_ja);
                        } else if (Arrays.asList(AppConstants.V08SNum).contains(deviceNum)) {
                            toBrowser(intent, v08s_user_manual_ja);
                        } else if (Arrays.asList(AppConstants.V09SNum).contains(deviceNum)) {
                            toBrowser(intent, v09S_user_manual_ja);
                        } else if (Arrays.asList(AppConstants.V10Num).contains(deviceNum)) {
                            toBrowser(intent, v10_user_manual_ja);
                        }else if (Arrays.asList(AppConstants.V11Num).contains(deviceNum)) {
                            toBrowser(intent, v11_user_manual_ja);
                        }else if (Arrays.asList(AppConstants.V12Num).contains(deviceNum)) {
                            toBrowser(intent, v12_user_manual_ja);
                        }else if (Arrays.asList(AppConstants.V12CNum).contains(deviceNum)) {
                            toBrowser(intent, v12C_user_manual_ja);
                        }else if (Arrays.asList(AppConstants.V15Num).contains(deviceNum)) {
                            toBrowser(intent, v15_user_manual_ja);
                        }else if (Arrays.asList(AppConstants.V16Num).contains(deviceNum)) {
                            // Same three-way choice by name as the other branches, written with an
                            // if chain. A name matching none of the three opens nothing.
                            if (deviceName != null) {
                                if (deviceName != null && deviceName.equals("V16")) {
                                    toBrowser(intent, v16_user_manual_ja);
                                } else if (deviceName != null && deviceName.equals("V17")) {
                                    toBrowser(intent, v17_user_manual_ja);
                                } else if (deviceName != null && deviceName.equals("V18")){
                                    toBrowser(intent, v18_user_manual_ja);
                                }
                            }
                        }else if (Arrays.asList(AppConstants.V19Num).contains(deviceNum)) {
                            toBrowser(intent, v19_user_manual_ja);
                        }else if (Arrays.asList(AppConstants.V100Num).contains(deviceNum)) {
                            toBrowser(intent, v100_user_manual_ja);
                        }else if (Arrays.asList(AppConstants.GT1Num).contains(deviceNum)) {
                            toBrowser(intent, gt1_user_manual_ja);
                        }else if (Arrays.asList(AppConstants.V15CNum).contains(deviceNum)) {
                            toBrowser(intent, v15c_user_manual_ja);
                        }else if (Arrays.asList(AppConstants.V08ProNum).contains(deviceNum)) {
                            toBrowser(intent, v08pro_user_manual_ja);
                        }else if (Arrays.asList(AppConstants.V10SNum).contains(deviceNum)) {
                            toBrowser(intent, v10s_user_manual_ja);
                        }else if (Arrays.asList(AppConstants.V100SNum).contains(deviceNum)) {
                            toBrowser(intent, v100s_user_manual_ja);
                        }else if (Arrays.asList(AppConstants.GT2Num).contains(deviceNum)) {
                            // No Japanese GT2 link is loaded, so GT2 devices get the English
                            // manual here.
                            toBrowser(intent, gt2_user_manual_en);
                        }
                    } else if (language4.startsWith("de")) {
                        if (Arrays.asList(AppConstants.V06CNum).contains(deviceNum)) {
                            toBrowser(intent, v06C_user_manual_de);
                        } else if (Arrays.asList(AppConstants.V09SNum).contains(deviceNum)) {
                            toBrowser(intent, v09S_user_manual_de);
                        } else if (Arrays.asList(AppConstants.V10Num).contains(deviceNum)) {
                            toBrowser(intent, v10_user_manual_de);
                        }else if (Arrays.asList(AppConstants.V11Num).contains(deviceNum)) {
                            toBrowser(intent, v11_user_manual_de);
                        }else if (Arrays.asList(AppConstants.V12Num).contains(deviceNum)) {
                            toBrowser(intent, v12_user_manual_de);
                        }else if (Arrays.asList(AppConstants.V12CNum).contains(deviceNum)) {
                            toBrowser(intent, v12C_user_manual_de);
                        }else if (Arrays.asList(AppConstants.V15Num).contains(deviceNum)) {
                            toBrowser(intent, v15_user_manual_de);
                        }else if (Arrays.asList(AppConstants.V16Num).contains(deviceNum)) {
                            if (deviceName != null) {
                                switch (deviceName) {
                                    case "V16":
                                        toBrowser(intent, v16_user_manual_de);
                                        break;
                                    case "V17":
                                        toBrowser(intent, v17_user_manual_de);
                                        break;
                                    case "V18":
                                        toBrowser(intent, v18_user_manual_de);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }else if (Arrays.asList(AppConstants.V19Num).contains(deviceNum)) {
                            toBrowser(intent, v19_user_manual_de);
                        }else if (Arrays.asList(AppConstants.V100Num).contains(deviceNum)) {
                            toBrowser(intent, v100_user_manual_de);
                        }else if (Arrays.asList(AppConstants.GT1Num).contains(deviceNum)) {
                            toBrowser(intent, gt1_user_manual_de);
                        }else if (Arrays.asList(AppConstants.V15CNum).contains(deviceNum)) {
                            toBrowser(intent, v15c_user_manual_de);
                        }else if (Arrays.asList(AppConstants.V08ProNum).contains(deviceNum)) {
                            toBrowser(intent, v08pro_user_manual_de);
                        }else if (Arrays.asList(AppConstants.V10SNum).contains(deviceNum)) {
                            toBrowser(intent, v10s_user_manual_de);
                        }else if (Arrays.asList(AppConstants.V100SNum).contains(deviceNum)) {
                            toBrowser(intent, v100s_user_manual_de);
                        }else if (Arrays.asList(AppConstants.GT2Num).contains(deviceNum)) {
                            // GT2 again falls back to the English link, as it does in every
                            // non-Chinese branch.
                            toBrowser(intent, gt2_user_manual_en);
                        }
                    } else if (language4.startsWith("fr")) {
                        if (Arrays.asList(AppConstants.V06CNum).contains(deviceNum)) {
                            toBrowser(intent, v06C_user_manual_fr);
                        } else if (Arrays.asList(AppConstants.V09SNum).contains(deviceNum)) {
                            toBrowser(intent, v09S_user_manual_fr);
                        } else if (Arrays.asList(AppConstants.V10Num).contains(deviceNum)) {
                            toBrowser(intent, v10_user_manual_fr);
                        }else if (Arrays.asList(AppConstants.V11Num).contains(deviceNum)) {
                            toBrowser(intent, v11_user_manual_fr);
                        }else if (Arrays.asList(AppConstants.V12Num).contains(deviceNum)) {
                            toBrowser(intent, v12_user_manual_fr);
                        }else if (Arrays.asList(AppConstants.V12CNum).contains(deviceNum)) {
                            toBrowser(intent, v12C_user_manual_fr);
                        }else if (Arrays.asList(AppConstants.V15Num).contains(deviceNum)) {
                            toBrowser(intent, v15_user_manual_fr);
                        }else if (Arrays.asList(AppConstants.V16Num).contains(deviceNum)) {
                            if (deviceName != null) {

                                switch (deviceName) {
                                    case "V16":
                                        toBrowser(intent, v16_user_manual_fr);
                                        break;
                                    case "V17":
                                        toBrowser(intent, v17_user_manual_fr);
                                        break;
                                    case "V18":
                                        toBrowser(intent, v18_user_manual_fr);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }else if (Arrays.asList(AppConstants.V19Num).contains(deviceNum)) {
                            toBrowser(intent, v19_user_manual_fr);
                        }else if (Arrays.asList(AppConstants.V100Num).contains(deviceNum)) {
                            toBrowser(intent, v100_user_manual_fr);
                        }else if (Arrays.asList(AppConstants.GT1Num).contains(deviceNum)) {
                            toBrowser(intent, gt1_user_manual_fr);
                        }else if (Arrays.asList(AppConstants.V15CNum).contains(deviceNum)) {
                            toBrowser(intent, v15c_user_manual_fr);
                        }else if (Arrays.asList(AppConstants.V08ProNum).contains(deviceNum)) {
                            toBrowser(intent, v08pro_user_manual_fr);
                        }else if (Arrays.asList(AppConstants.V10SNum).contains(deviceNum)) {
                            toBrowser(intent, v10s_user_manual_fr);
                        }else if (Arrays.asList(AppConstants.V100SNum).contains(deviceNum)) {
                            toBrowser(intent, v100s_user_manual_fr);
                        }else if (Arrays.asList(AppConstants.GT2Num).contains(deviceNum)) {
                            toBrowser(intent, gt2_user_manual_en);
                        }
                    } else if (language4.startsWith("it")) {
                        if (Arrays.asList(AppConstants.V06CNum).contains(deviceNum)) {
                            toBrowser(intent, v06C_user_manual_it);
                        } else if (Arrays.asList(AppConstants.V09SNum).contains(deviceNum)) {
                            toBrowser(intent, v09S_user_manual_it);
                        } else if (Arrays.asList(AppConstants.V10Num).contains(deviceNum)) {
                            toBrowser(intent, v10_user_manual_it);
                        }else if (Arrays.asList(AppConstants.V11Num).contains(deviceNum)) {
                            toBrowser(intent, v11_user_manual_it);
                        }else if (Arrays.asList(AppConstants.V12Num).contains(deviceNum)) {
                            toBrowser(intent, v12_user_manual_it);
                        }else if (Arrays.asList(AppConstants.V12CNum).contains(deviceNum)) {
                            toBrowser(intent, v12C_user_manual_it);
                        }else if (Arrays.asList(AppConstants.V15Num).contains(deviceNum)) {
                            toBrowser(intent, v15_user_manual_it);
                        }else if (Arrays.asList(AppConstants.V16Num).contains(deviceNum)) {
                            if (deviceName != null) {

                                switch (deviceName) {
                                    case "V16":
                                        toBrowser(intent, v16_user_manual_it);
                                        break;
                                    case "V17":
                                        toBrowser(intent, v17_user_manual_it);
                                        break;
                                    case "V18":
                                        toBrowser(intent, v18_user_manual_it);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }else if (Arrays.asList(AppConstants.V19Num).contains(deviceNum)) {
                            toBrowser(intent, v19_user_manual_it);
                        }else if (Arrays.asList(AppConstants.V100Num).contains(deviceNum)) {
                            toBrowser(intent, v100_user_manual_it);
                        }else if (Arrays.asList(AppConstants.GT1Num).contains(deviceNum)) {
                            toBrowser(intent, gt1_user_manual_it);
                        }else if (Arrays.asList(AppConstants.V15CNum).contains(deviceNum)) {
                            toBrowser(intent, v15c_user_manual_it);
                        }else if (Arrays.asList(AppConstants.V08ProNum).contains(deviceNum)) {
                            toBrowser(intent, v08pro_user_manual_it);
                        }else if (Arrays.asList(AppConstants.V10SNum).contains(deviceNum)) {
                            toBrowser(intent, v10s_user_manual_it);
                        }else if (Arrays.asList(AppConstants.V100SNum).contains(deviceNum)) {
                            toBrowser(intent, v100s_user_manual_it);
                        }else if (Arrays.asList(AppConstants.GT2Num).contains(deviceNum)) {
                            toBrowser(intent, gt2_user_manual_en);
                        }
                    } else if (language4.startsWith("es")) {
                        if (Arrays.asList(AppConstants.V06CNum).contains(deviceNum)) {
                            toBrowser(intent, v06C_user_manual_es);
                        } else if (Arrays.asList(AppConstants.V09SNum).contains(deviceNum)) {
                            toBrowser(intent, v09S_user_manual_es);
                        } else if (Arrays.asList(AppConstants.V10Num).contains(deviceNum)) {
                            toBrowser(intent, v10_user_manual_es);
                        }else if (Arrays.asList(AppConstants.V11Num).contains(deviceNum)) {
                            toBrowser(intent, v11_user_manual_es);
                        }else if (Arrays.asList(AppConstants.V12Num).contains(deviceNum)) {
                            toBrowser(intent, v12_user_manual_es);
                        }else if (Arrays.asList(AppConstants.V12CNum).contains(deviceNum)) {
                            toBrowser(intent, v12C_user_manual_es);
                        }else if (Arrays.asList(AppConstants.V15Num).contains(deviceNum)) {
                            toBrowser(intent, v15_user_manual_es);
                        }else if (Arrays.asList(AppConstants.V16Num).contains(deviceNum)) {
                            if (deviceName != null) {
                                switch (deviceName) {
                                    case "V16":
                                        toBrowser(intent, v16_user_manual_es);
                                        break;
                                    case "V17":
                                        toBrowser(intent, v17_user_manual_es);
                                        break;
                                    case "V18":
                                        toBrowser(intent, v18_user_manual_es);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }else if (Arrays.asList(AppConstants.V19Num).contains(deviceNum)) {
                            toBrowser(intent, v19_user_manual_es);
                        }else if (Arrays.asList(AppConstants.V100Num).contains(deviceNum)) {
                            toBrowser(intent, v100_user_manual_es);
                        }else if (Arrays.asList(AppConstants.GT1Num).contains(deviceNum)) {
                            toBrowser(intent, gt1_user_manual_es);
                        }else if (Arrays.asList(AppConstants.V15CNum).contains(deviceNum)) {
                            toBrowser(intent, v15c_user_manual_es);
                        }else if (Arrays.asList(AppConstants.V08ProNum).contains(deviceNum)) {
                            toBrowser(intent, v08pro_user_manual_es);
                        }else if (Arrays.asList(AppConstants.V10SNum).contains(deviceNum)) {
                            toBrowser(intent, v10s_user_manual_es);
                        }else if (Arrays.asList(AppConstants.V100SNum).contains(deviceNum)) {
                            toBrowser(intent, v100s_user_manual_es);
                        }else if (Arrays.asList(AppConstants.GT2Num).contains(deviceNum)) {
                            toBrowser(intent, gt2_user_manual_en);
                        }
                    } else {
                        if (Arrays.asList(AppConstants.V06CNum).contains(deviceNum)) {
                            toBrowser(intent, v06C_user_manual_en);
                        } else if (Arrays.asList(AppConstants.V07SNum).contains(deviceNum)) {
                            toBrowser(intent, v07s_user_manual_en);
                        } else if (Arrays.asList(AppConstants.V08Num).contains(deviceNum)) {
                            toBrowser(intent, v08_user_manual_en);
                        } else if (Arrays.asList(AppConstants.V08SNum).contains(deviceNum)) {
                            toBrowser(intent, v08s_user_manual_en);
                        } else if (Arrays.asList(AppConstants.V09SNum).contains(deviceNum)) {
                            toBrowser(intent, v09S_user_manual_en);
                        } else if (Arrays.asList(AppConstants.V10Num).contains(deviceNum)) {
                            toBrowser(intent, v10_user_manual_en);
                        }else if (Arrays.asList(AppConstants.V11Num).contains(deviceNum)) {
                            toBrowser(intent, v11_user_manual_en);
                        }else if (Arrays.asList(AppConstants.V12Num).contains(deviceNum)) {
                            toBrowser(intent, v12_user_manual_en);
                        }else if (Arrays.asList(AppConstants.V12CNum).contains(deviceNum)) {
                            toBrowser(intent, v12C_user_manual_en);
                        }else if (Arrays.asList(AppConstants.V15Num).contains(deviceNum)) {
                            toBrowser(intent, v15_user_manual_en);
                        }else if (Arrays.asList(AppConstants.V16Num).contains(deviceNum)) {
                            if (deviceName != null) {
                                switch (deviceName) {
                                    case "V16":
                                        toBrowser(intent, v16_user_manual_en);
                                        break;
                                    case "V17":
                                        toBrowser(intent, v17_user_manual_en);
                                        break;
                                    case "V18":
                                        toBrowser(intent, v18_user_manual_en);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }else if (Arrays.asList(AppConstants.V19Num).contains(deviceNum)) {
                            toBrowser(intent, v19_user_manual_en);
                        }else if (Arrays.asList(AppConstants.V100Num).contains(deviceNum)) {
                            toBrowser(intent, v100_user_manual_en);
                        }else if (Arrays.asList(AppConstants.GT1Num).contains(deviceNum)) {
                            toBrowser(intent, gt1_user_manual_en);
                        }else if (Arrays.asList(AppConstants.V15CNum).contains(deviceNum)) {
                            toBrowser(intent, v15c_user_manual_en);
                        }else if (Arrays.asList(AppConstants.V08ProNum).contains(deviceNum)) {
                            toBrowser(intent, v08pro_user_manual_en);
                        }else if (Arrays.asList(AppConstants.V10SNum).contains(deviceNum)) {
                            toBrowser(intent, v10s_user_manual_en);
                        }else if (Arrays.asList(AppConstants.V100SNum).contains(deviceNum)) {
                            toBrowser(intent, v100s_user_manual_en);
                        }else if (Arrays.asList(AppConstants.GT2Num).contains(deviceNum)) {
                            toBrowser(intent, gt2_user_manual_en);
                        }
                    }
                } else {
                    if (Arrays.asList(AppConstants.V06CNum).contains(deviceNum)) {
                        toBrowser(intent, v06C_user_manual_en);
                    } else if (Arrays.asList(AppConstants.V07SNum).contains(deviceNum)) {
                        toBrowser(intent, v07s_user_manual_en);
                    } else if (Arrays.asList(AppConstants.V08Num).contains(deviceNum)) {
                        toBrowser(intent, v08_user_manual_en);
                    } else if (Arrays.asList(AppConstants.V08SNum).contains(deviceNum)) {
                        toBrowser(intent, v08s_user_manual_en);
                    } else if (Arrays.asList(AppConstants.V09SNum).contains(deviceNum)) {
                        toBrowser(intent, v09S_user_manual_en);
                    } else if (Arrays.asList(AppConstants.V10Num).contains(deviceNum)) {
                        toBrowser(intent, v10_user_manual_en);
                    }else if (Arrays.asList(AppConstants.V11Num).contains(deviceNum)) {
                        toBrowser(intent, v11_user_manual_en);
                    }else if (Arrays.asList(AppConstants.V12Num).contains(deviceNum)) {
                        toBrowser(intent, v12_user_manual_en);
                    }else if (Arrays.asList(AppConstants.V12CNum).contains(deviceNum)) {
                        toBrowser(intent, v12C_user_manual_en);
                    }else if (Arrays.asList(AppConstants.V15Num).contains(deviceNum)) {
                        toBrowser(intent, v15_user_manual_en);
                    }else if (Arrays.asList(AppConstants.V16Num).contains(deviceNum)) {
                        if (deviceName != null) {
                            switch (deviceName) {
                                case "V16":
                                    toBrowser(intent, v16_user_manual_en);
                                    break;
                                case "V17":
                                    toBrowser(intent, v17_user_manual_en);
                                    break;
                                case "V18":
                                    toBrowser(intent, v18_user_manual_en);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }else if (Arrays.asList(AppConstants.V19Num).contains(deviceNum)) {
                        toBrowser(intent, v19_user_manual_en);
                    }else if (Arrays.asList(AppConstants.V100Num).contains(deviceNum)) {
                        toBrowser(intent, v100_user_manual_en);
                    }else if (Arrays.asList(AppConstants.GT1Num).contains(deviceNum)) {
                        toBrowser(intent, gt1_user_manual_en);
                    }else if (Arrays.asList(AppConstants.V15CNum).contains(deviceNum)) {
                        toBrowser(intent, v15c_user_manual_en);
                    }else if (Arrays.asList(AppConstants.V08ProNum).contains(deviceNum)) {
                        toBrowser(intent, v08pro_user_manual_en);
                    }else if (Arrays.asList(AppConstants.V10SNum).contains(deviceNum)) {
                        toBrowser(intent, v10s_user_manual_en);
                    }else if (Arrays.asList(AppConstants.V100SNum).contains(deviceNum)) {
                        toBrowser(intent, v100s_user_manual_en);
                    }else if (Arrays.asList(AppConstants.GT2Num).contains(deviceNum)) {
                        toBrowser(intent, gt2_user_manual_en);
                    }
                }
                // If no group matched, the intent built above is dropped and the click has no
                // visible effect.
                break;
            // Opens the FAQ screen with a numeric "language" extra. A non-zero language stored in
            // SpUtil is forwarded as is. A stored 0 means the system locale is mapped to a code
            // here.
            case R.id.rl_common_problem:
                Intent intent_common_problem = new Intent(HelpActivity.this, CommonProblemActivity.class);
                intent_common_problem.putExtra("title", getString(R.string.app_common_problem));
                // The value stored through SpUtil. The test below treats 0 as "follow the system".
                int language1 = SpUtil.getSelectLanguage2(this);
                if (language1 == 0) {
                    Locale locale = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        locale = getResources().getConfiguration().getLocales().get(0);
                    } else {
                        locale = getResources().getConfiguration().locale;
                    }
                    String language = locale.getLanguage();
                    // The country separates Simplified from other Chinese. Example: zh_CN gives 1,
                    // while zh_TW or zh_HK gives 2. The comparison ignores case.
                    String country = locale.getCountry();
                    if (language != null) {
                        if (language.startsWith("zh")) {
                            if (country.equalsIgnoreCase("cn")) {
                                intent_common_problem.putExtra("language", 1);
                            } else {
                                intent_common_problem.putExtra("language", 2);
                            }

                        } else if (language.startsWith("en")) {
                            // Codes sent: en 3, ja 4, de 5, fr 6, it 7, es 8, ru 9, ko 10, pt 11,
                            // sv 12, tr 13. The order of these tests only matters if two prefixes
                            // overlap, and none of these do.
                            intent_common_problem.putExtra("language", 3);
                        } else if (language.startsWith("fr")) {
                            intent_common_problem.putExtra("language", 6);
                        } else if (language.startsWith("de")) {
                            intent_common_problem.putExtra("language", 5);
                        } else if (language.startsWith("es")) {
                            intent_common_problem.putExtra("language", 8);
                        } else if (language.startsWith("it")) {
                            intent_common_problem.putExtra("language", 7);
                        } else if (language.startsWith("ru")) {
                            intent_common_problem.putExtra("language", 9);
                        } else if (language.startsWith("pt")){
                            intent_common_problem.putExtra("language", 11);
                        }else if (language.startsWith("ja")) {
                            intent_common_problem.putExtra("language", 4);
                        } else if (language.startsWith("ko")) {
                            intent_common_problem.putExtra("language", 10);
                        }else if(language.startsWith("sv")){
                            intent_common_problem.putExtra("language", 12);
                        }else if(language.startsWith("tr")){
                            intent_common_problem.putExtra("language", 13);
                        }else if(language.startsWith("hu")){
                            // Hungarian, Slovenian and Croatian are listed explicitly but receive
                            // the English code 3, the same as the final else for any unlisted
                            // language.
                            intent_common_problem.putExtra("language", 3);
                        }else if(language.startsWith("sl")){
                            intent_common_problem.putExtra("language", 3);
                        }else if(language.startsWith("hr")){
                            intent_common_problem.putExtra("language", 3);
                        }
                        else {
                            intent_common_problem.putExtra("language", 3);
                        }
                    } else {
                        intent_common_problem.putExtra("language", 3);
                    }
                } else {
                    // The stored code is forwarded as is, so it must use the same numbering as the
                    // locale mapping above for CommonProblemActivity to read it correctly.
                    intent_common_problem.putExtra("language", language1);
                }
                startActivity(intent_common_problem);
                break;
            // Feedback opens with no extras.
            case R.id.rl_feed_back:
                Intent intent_feed_back = new Intent(HelpActivity.this, FeedBackActivity.class);
                startActivity(intent_feed_back);
                break;
            // Opens the privacy policy in BrowserActivity. The link for the system language is
            // used when non-empty, otherwise the English link. For unlisted languages English
            // comes first and Chinese is the fallback.
            case R.id.rl_privacy_policy:
                intent = new Intent(HelpActivity.this, BrowserActivity.class);
                intent.putExtra("title", getString(R.string.app_privacy_policy));
                Locale locale2 = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    locale2 = getResources().getConfiguration().getLocales().get(0);
                } else {
                    locale2 = getResources().getConfiguration().locale;
                }
                String language2 = locale2.getLanguage();
                Logger.d(this, tag, "language4=" + language2);
                if (language2 != null) {
                    // Example: language "de" with an empty PRIVACY_POLICY_DE puts
                    // PRIVACY_POLICY_EN into "url". The same pattern repeats for each listed
                    // language.
                    if (language2.startsWith("zh")) {
                        if (PRIVACY_POLICY_ZH != null && !PRIVACY_POLICY_ZH.isEmpty()) {
                            intent.putExtra("url", PRIVACY_POLICY_ZH);
                        } else {
                            intent.putExtra("url", PRIVACY_POLICY_EN);
                        }
                    } else if (language2.startsWith("de")) {
                        if (PRIVACY_POLICY_DE != null && !PRIVACY_POLICY_DE.isEmpty()) {
                            intent.putExtra("url", PRIVACY_POLICY_DE);
                        } else {
                            intent.putExtra("url", PRIVACY_POLICY_EN);
                        }
                    } else if (language2.startsWith("es")) {
                        if (PRIVACY_POLICY_ES != null && !PRIVACY_POLICY_ES.isEmpty()) {
                            intent.putExtra("url", PRIVACY_POLICY_ES);
                        } else {
                            intent.putExtra("url", PRIVACY_POLICY_EN);
                        }
                    } else if (language2.startsWith("fr")) {
                        if (PRIVACY_POLICY_FR != null && !PRIVACY_POLICY_FR.isEmpty()) {
                            intent.putExtra("url", PRIVACY_POLICY_FR);
                        } else {
                            intent.putExtra("url", PRIVACY_POLICY_EN);
                        }
                    } else if (language2.startsWith("it")){
                        if (PRIVACY_POLICY_IT != null && !PRIVACY_POLICY_IT.isEmpty()) {
                            intent.putExtra("url", PRIVACY_POLICY_IT);
                        } else {
                            intent.putExtra("url", PRIVACY_POLICY_EN);
                        }
                    } else if (language2.startsWith("ja")){
                        if (PRIVACY_POLICY_JA != null && !PRIVACY_POLICY_JA.isEmpty()) {
                            intent.putExtra("url", PRIVACY_POLICY_JA);
                        } else {
                            intent.putExtra("url", PRIVACY_POLICY_EN);
                        }
                    } else if (language2.startsWith("ko")) {
                        if (PRIVACY_POLICY_KO != null && !PRIVACY_POLICY_KO.isEmpty()) {
                            intent.putExtra("url", PRIVACY_POLICY_KO);
                        } else {
                            intent.putExtra("url", PRIVACY_POLICY_EN);
                        }
                    } else if (language2.startsWith("pt")) {
                        if (PRIVACY_POLICY_PT != null && !PRIVACY_POLICY_PT.isEmpty()) {
                            intent.putExtra("url", PRIVACY_POLICY_PT);
                        } else {
                            intent.putExtra("url", PRIVACY_POLICY_EN);
                        }
                    } else if (language2.startsWith("ru")) {
                        if (PRIVACY_POLICY_RU != null && !PRIVACY_POLICY_RU.isEmpty()) {
                            intent.putExtra("url", PRIVACY_POLICY_RU);
                        } else {
                            intent.putExtra("url", PRIVACY_POLICY_EN);
                        }
                    } else {
                        if (PRIVACY_POLICY_EN != null && !PRIVACY_POLICY_EN.isEmpty()) {
                            intent.putExtra("url", PRIVACY_POLICY_EN);
                        } else {
                            intent.putExtra("url", PRIVACY_POLICY_ZH);
                        }
                    }
                } else {
                    if (PRIVACY_POLICY_EN != null && !PRIVACY_POLICY_EN.isEmpty()) {
                        intent.putExtra("url", PRIVACY_POLICY_EN);
                    } else {
                        intent.putExtra("url", PRIVACY_POLICY_ZH);
                    }
                }
                // Unlike the manual case, a "url" extra is always set here before starting, even
                // if both candidate strings are empty.
                startActivity(intent);
                break;
            // User agreement. It follows the same language order and fallbacks as the privacy
            // policy, with its own title and link fields.
            case R.id.rl_user_agreement:
                intent = new Intent(HelpActivity.this, BrowserActivity.class);
                intent.putExtra("title", getString(R.string.app_user_agreement_text));
                Locale locale5 = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    locale5 = getResources().getConfiguration().getLocales().get(0);
                } else {
                    locale5 = getResources().getConfiguration().locale;
                }
                String language5 = locale5.getLanguage();
                if (language5 != null) {
                    if (language5.startsWith("zh")) {
                        if (USER_AGREEMENT_ZH != null && !USER_AGREEMENT_ZH.isEmpty()) {
                            intent.putExtra("url", USER_AGREEMENT_ZH);
                        } else {
                            intent.putExtra("url", USER_AGREEMENT_EN);
                        }
                    } else if (language5.startsWith("de")) {
                        if (USER_AGREEMENT_DE != null && !USER_AGREEMENT_DE.isEmpty()) {
                            intent.putExtra("url", USER_AGREEMENT_DE);
                        } else {
                            intent.putExtra("url", USER_AGREEMENT_EN);
                        }
                    } else if (language5.startsWith("es")) {
                        if (USER_AGREEMENT_ES != null && !USER_AGREEMENT_ES.isEmpty()) {
                            intent.putExtra("url", USER_AGREEMENT_ES);
                        } else {
                            intent.putExtra("url", USER_AGREEMENT_EN);
                        }
                    } else if (language5.startsWith("fr")) {
                        if (USER_AGREEMENT_FR != null && !USER_AGREEMENT_FR.isEmpty()) {
                            intent.putExtra("url", USER_AGREEMENT_FR);
                        } else {
                            intent.putExtra("url", USER_AGREEMENT_EN);
                        }
                    } else if (language5.startsWith("it")){
                        if (USER_AGREEMENT_IT != null && !USER_AGREEMENT_IT.isEmpty()) {
                            intent.putExtra("url", USER_AGREEMENT_IT);
                        } else {
                            intent.putExtra("url", USER_AGREEMENT_EN);
                        }
                    } else if (language5.startsWith("ja")){
                        if (USER_AGREEMENT_JA != null && !USER_AGREEMENT_JA.isEmpty()) {
                            intent.putExtra("url", USER_AGREEMENT_JA);
                        } else {
                            intent.putExtra("url", USER_AGREEMENT_EN);
                        }
                    } else if (language5.startsWith("ko")) {
                        if (USER_AGREEMENT_KO != null && !USER_AGREEMENT_KO.isEmpty()) {
                            intent.putExtra("url", USER_AGREEMENT_KO);
                        } else {
                            intent.putExtra("url", USER_AGREEMENT_EN);
                        }
                    } else if (language5.startsWith("pt")) {
                        if (USER_AGREEMENT_PT != null && !USER_AGREEMENT_PT.isEmpty()) {
                            intent.putExtra("url", USER_AGREEMENT_PT);
                        } else {
                            intent.putExtra("url", USER_AGREEMENT_EN);
                        }
                    } else if (language5.startsWith("ru")) {
                        if (USER_AGREEMENT_RU != null && !USER_AGREEMENT_RU.isEmpty()) {
                            intent.putExtra("url", USER_AGREEMENT_RU);
                        } else {
                            intent.putExtra("url", USER_AGREEMENT_EN);
                        }
                    } else {
                        // Default branch: English when non-empty, otherwise Chinese, matching the
                        // privacy-policy rule.
                        if (USER_AGREEMENT_EN != null && !USER_AGREEMENT_EN.isEmpty()) {
                            intent.putExtra("url", USER_AGREEMENT_EN);
                        } else {
                            intent.putExtra("url", USER_AGREEMENT_ZH);
                        }
                    }
                } else {
                    if (USER_AGREEMENT_EN != null && !USER_AGREEMENT_EN.isEmpty()) {
                        intent.putExtra("url", USER_AGREEMENT_EN);
                    } else {
                        intent.putExtra("url", USER_AGREEMENT_ZH);
                    }
                }
                // Always starts BrowserActivity, since every path above sets "url".
                startActivity(intent);
                break;
            case R.id.rl_general_terms:
                //一般条款与条件
                intent = new Intent(HelpActivity.this, BrowserActivity.class);
                // General terms. A listed language falls back to English when its link is empty.
                // The default and null-language paths use English directly with no emptiness
                // check.
                intent.putExtra("title", getString(R.string.app_general_terms));
                Locale locale3 = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    locale3 = getResources().getConfiguration().getLocales().get(0);
                } else {
                    locale3 = getResources().getConfiguration().locale;
                }
                String language3 = locale3.getLanguage();
                if (language3 != null) {
                    if (language3.startsWith("zh")) {
                        if (general_terms_zh != null && !general_terms_zh.isEmpty()) {
                            intent.putExtra("url", general_terms_zh);
                        } else {
                            intent.putExtra("url", general_terms_en);
                        }
                    } else if (language3.startsWith("de")) {
                        if (general_terms_de != null && !general_terms_de.isEmpty()) {
                            intent.putExtra("url", general_terms_de);
                        } else {
                            intent.putExtra("url", general_terms_en);
                        }
                    } else if (language3.startsWith("es")) {
                        if (general_terms_es != null && !general_terms_es.isEmpty()) {
                            intent.putExtra("url", general_terms_es);
                        } else {
                            intent.putExtra("url", general_terms_en);
                        }
                    } else if (language3.startsWith("fr")) {
                        if (general_terms_fr != null && !general_terms_fr.isEmpty()) {
                            intent.putExtra("url", general_terms_fr);
                        } else {
                            intent.putExtra("url", general_terms_en);
                        }
                    } else if (language3.startsWith("it")){
                        if (general_terms_it != null && !general_terms_it.isEmpty()) {
                            intent.putExtra("url", general_terms_it);
                        } else {
                            intent.putExtra("url", general_terms_en);
                        }
                    } else if (language3.startsWith("ja")){
                        if (general_terms_ja != null && !general_terms_ja.isEmpty()) {
                            intent.putExtra("url", general_terms_ja);
                        } else {
                            intent.putExtra("url", general_terms_en);
                        }
                    } else if (language3.startsWith("ko")) {
                        if (general_terms_ko != null && !general_terms_ko.isEmpty()) {
                            intent.putExtra("url", general_terms_ko);
                        } else {
                            intent.putExtra("url", general_terms_en);
                        }
                    } else if (language3.startsWith("pt")) {
                        if (general_terms_pt != null && !general_terms_pt.isEmpty()) {
                            intent.putExtra("url", general_terms_pt);
                        } else {
                            intent.putExtra("url", general_terms_en);
                        }
                    } else if (language3.startsWith("ru")) {
                        if (general_terms_ru != null && !general_terms_ru.isEmpty()) {
                            intent.putExtra("url", general_terms_ru);
                        } else {
                            intent.putExtra("url", general_terms_en);
                        }
                    } else {
                        // No Chinese fallback here, unlike the privacy and agreement cases. An
                        // empty English link is passed through unchanged.
                        intent.putExtra("url", general_terms_en);
                    }
                } else {
                    intent.putExtra("url", general_terms_en);
                }
                startActivity(intent);
                break;
            // Opens the permission screen with no extras.
            case R.id.rl_permission_setting:
                Intent intent_permission = new Intent(HelpActivity.this, PermissionActivity.class);
                startActivity(intent_permission);
                break;
            // Counts quick taps on the background. A run holds at most two counted taps, each
            // within 1000 ms of the previous one. A third quick tap, or a slow tap, resets the
            // run. Nothing in this class acts on the count beyond this bookkeeping.
            case R.id.rl_bg:
                //获取当前时间
                long lastCurrentMillis = System.currentTimeMillis();
                //上次点击时间为0，则为第一次点击
                if(lastMillis == 0){
                    // First tap of a run: record its time and count it as 1.
                    lastMillis = lastCurrentMillis;
                    count++;
                    break;
                }
                // Time since the last counted tap, measured in wall-clock milliseconds, so a clock
                // change between taps shifts the result.
                long lastTimeDiff = (lastCurrentMillis - lastMillis);
                //如果双击间隔超过1秒则重新计数
                if(lastTimeDiff > 1000){
                    // Gap over one second: the run is cleared and this tap is not counted.
                    // Example: taps at 0 and 1500 ms reset to 0. A further tap at 1600 ms then
                    // starts a new run with count 1, because lastMillis is 0 again.
                    lastMillis = 0;
                    count = 0;
                    break;
                }
                //点击次数大于等于2，重置
                if(count >= 2){
                    // Example: taps at 0, 400 and 800 ms give count 1, then 2, then a reset to 0
                    // on the third, since count had already reached 2.
                    lastMillis = 0;
                    count = 0;
                }else{
                    // A second tap within the second is counted, and the window restarts from this
                    // tap's time.
                    lastMillis = lastCurrentMillis;
                    count++;
                }
                break;
        }
    }

    /**
     * Adds the link to an intent that already carries its title and starts BrowserActivity. In the
     * manual case it is called at most once per click because the branches form an else-if chain.
     */
    private void toBrowser(Intent intent, String url) {
        intent.putExtra("url", url);
        startActivity(intent);
    }


    /**
     * Asks the connected device for today's sleep data. It needs a connected device from the
     * application object, a stored password record, and a device number in DeviceDataManager's UK
     * number list. If any of these is missing it returns silently. During a data sync it shows a
     * notice instead of starting the read.
     */
    private void readTodaySleep() {
        // The device holder lives on the application object, so it is shared with other screens.
        // Without it, or without a connection, nothing is sent.
        Devices devices = ((MyApplication) getApplication()).getMyDevices();
        if (devices == null || !devices.isConnect()) {
            return;
        }

        // The device number comes from the stored password record, not from the deviceNum intent
        // extra.
        PwdInfo pwdData = DeviceDataManager.getInstance().getPwdData();
        if (pwdData == null) {
            return;
        }
        int deviceNumber = pwdData.getDeviceNumber();
        // Only devices whose number is in the UK list take this path. Others return without any
        // message.
        if (DeviceDataManager.getInstance().getUkNums().contains(deviceNumber)) {
            // A read is started only when no sync is running. Otherwise the user is told a sync is
            // in progress and no read is issued.
            if (!DeviceDataManager.getInstance().isSyncData()) {
                // The listener reports the outcome: failure shows the setting-failed toast,
                // success shows the setting-success toast, and the result callback only logs the
                // received packet.
                DeviceOptManager.getInstance(this).readTodaySleep(new TodaySleepListener() {
                    @Override
                    public void onFail() {
                        showInfoToast(getString(R.string.app_setting_fail));
                    }

                    @Override
                    public void onSuccess() {
                        showSuccessToast(getString(R.string.app_setting_success));
                    }

                    @Override
                    public void onResult(ApplicationLayerTodaySleepPacket packet) {
                        // The packet's toString output is logged at info level. Nothing else is
                        // done with the result here.
                        Logger.i(HelpActivity.this, tag, "ApplicationLayerTodaySleepPacket = " + packet.toString());
                    }
                });
            } else {
                showInfoToast(getString(R.string.app_is_sync));
            }
        }
    }


    /**
     * Only calls the superclass and logs, so no listener registered elsewhere is released by this
     * screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.d(this, tag, "onDestroy");
    }
}
