/*
 * Chooses a title and a description for one SpO2 indicator from the integer "type" in the
 * launching intent, and shows them; the back button closes the page. onCreate reads the type
 * before initData runs, because initData needs it to pick the string resources.
 */
package com.eltavel.fitup.health.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.wind.me.xskinloader.SkinManager;

/**
 * 血氧指标介绍: explains one SpO2 night indicator. Spo2Fragment passes "type": 1 apnea, 2 blood
 * oxygen saturation, 3 respiratory rate, 4 hypoxia time, 5 cardiac load, 6 sleep activity; no
 * type (0) is the OSAHS analysis.
 */
public class Spo2IntroductionActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton ib_back;
    private TextView tv_title;
    private TextView tv_introduction;
    /**
     * Stays 0 when there is no intent or no extra, and initData maps 0 to the OSAHS text.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spo2_introduction);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        Intent intent = getIntent();
        if (intent != null) {
            type = intent.getIntExtra("type", 0);
        }
        initView();
        initData();
        ib_back.setOnClickListener(this);
    }

    private void initView() {
        ib_back = findViewById(R.id.ib_back);
        tv_title = findViewById(R.id.tv_title);
        tv_introduction = findViewById(R.id.tv_introduction);
    }

    private void initData() {
        int title;
        int des;
        // Every case sets both the title and the description, so the two texts always belong to
        // the same topic. The default branch takes 0 and any number outside 1 to 6, so an
        // unexpected type still shows the OSAHS page instead of leaving the views empty.
        switch (type) {
            case 1:
                title = R.string.app_spo2_apnea;
                des = R.string.app_spo2_intro_apnea;
                break;
            case 2:
                title = R.string.app_spo2_saturation;
                des = R.string.app_spo2_intro_saturation;
                break;
            case 3:
                title = R.string.app_spo2_respiratory_rate;
                des = R.string.app_spo2_intro_respiratory_rate;
                break;
            case 4:
                title = R.string.app_spo2_hypoxia_time;
                des = R.string.app_spo2_intro_hypoxia_time;
                break;
            case 5:
                title = R.string.app_spo2_cardiac_load;
                des = R.string.app_spo2_intro_cardiac_load;
                break;
            case 6:
                title = R.string.app_spo2_sleep_sport;
                des = R.string.app_spo2_intro_sleep_sport;
                break;
            default:
                title = R.string.app_spo2_osahs_analysis;
                des = R.string.app_spo2_intro_osahs;
                break;
        }
        // setText is given string resource ids here, so the text follows the device's current
        // language.
        tv_title.setText(title);
        tv_introduction.setText(des);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ib_back) {
            finish();
        }
    }
}
