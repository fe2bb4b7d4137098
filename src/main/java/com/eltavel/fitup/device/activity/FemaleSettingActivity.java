/*
 * Lists four female-health modes and highlights the one stored in FemaleSettingDao. On each
 * resume, all four labels go back to the normal color, then the one matching the stored type is
 * colored: 1 tv_menstrual, 2 tv_prepare_pregnal, 3 tv_pregnal, 4 tv_nurse. A change saved on a
 * detail screen therefore shows when the user comes back. Tapping a row opens its settings screen.
 * The first two rows share MenstrualSettingActivity and are told apart by the type extra.
 */
package com.eltavel.fitup.device.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.device.dao.FemaleSettingDao;
import com.eltavel.fitup.device.model.FemaleSetting;
import com.wind.me.xskinloader.SkinManager;

public class FemaleSettingActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton ib_back;
    private RelativeLayout rl_menstrual, rl_prepare_pregnal, rl_pregnal, rl_nurse;
    private TextView tv_menstrual, tv_prepare_pregnal, tv_pregnal, tv_nurse;

    /**
     * Created on the first checkSelect and reused on later resumes.
     */
    private FemaleSettingDao dao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_female_setting);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_female_status_bar);
        initView();
        initData();
        addListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Run on every resume rather than once in onCreate, so the highlight follows whatever was
        // saved while another screen was open.
        checkSelect();
    }

    private void initView() {
        ib_back = findViewById(R.id.ib_back);
        rl_menstrual = findViewById(R.id.rl_menstrual);
        tv_menstrual = findViewById(R.id.tv_menstrual);
        rl_prepare_pregnal = findViewById(R.id.rl_prepare_pregnal);
        tv_prepare_pregnal = findViewById(R.id.tv_prepare_pregnal);
        rl_pregnal = findViewById(R.id.rl_pregnal);
        tv_pregnal = findViewById(R.id.tv_pregnal);
        rl_nurse = findViewById(R.id.rl_nurse);
        tv_nurse = findViewById(R.id.tv_nurse);
    }

    private void initData() {
    }

    private void checkSelect() {
        // Every label is reset first, so at most one stays highlighted.
        SkinManager.get().setTextViewColor(tv_menstrual, R.color.nor_cl_female_normal);
        SkinManager.get().setTextViewColor(tv_prepare_pregnal, R.color.nor_cl_female_normal);
        SkinManager.get().setTextViewColor(tv_pregnal, R.color.nor_cl_female_normal);
        SkinManager.get().setTextViewColor(tv_nurse, R.color.nor_cl_female_normal);
        if (dao == null) {
            dao = new FemaleSettingDao(this);
        }
        FemaleSetting setting = dao.query();
        // With no stored setting, or a type outside 1 to 4, all labels keep the normal color.
        if (setting != null) {
            int type = setting.getType();
            if (type == 1) {
                SkinManager.get().setTextViewColor(tv_menstrual, R.color.nor_cl_female_select);
            } else if (type == 2) {
                SkinManager.get().setTextViewColor(tv_prepare_pregnal, R.color.nor_cl_female_select);
            } else if (type == 3) {
                SkinManager.get().setTextViewColor(tv_pregnal, R.color.nor_cl_female_select);
            } else if (type == 4) {
                SkinManager.get().setTextViewColor(tv_nurse, R.color.nor_cl_female_select);
            }
        }
    }

    private void addListener() {
        ib_back.setOnClickListener(this);
        rl_menstrual.setOnClickListener(this);
        rl_prepare_pregnal.setOnClickListener(this);
        rl_pregnal.setOnClickListener(this);
        rl_nurse.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.rl_menstrual:
                Intent intent1 = new Intent();
                intent1.setClass(this, MenstrualSettingActivity.class);
                // The extras 0 and 1 choose the mode inside MenstrualSettingActivity. They are not
                // the stored types: the menstrual row sends 0 while its stored type is 1.
                intent1.putExtra("type", 0);
                startActivity(intent1);
                break;
            case R.id.rl_prepare_pregnal:
                Intent intent2 = new Intent();
                intent2.setClass(this, MenstrualSettingActivity.class);
                intent2.putExtra("type", 1);
                startActivity(intent2);
                break;
            case R.id.rl_pregnal:
                Intent intent3 = new Intent();
                intent3.setClass(this, PregnalSettingActivity.class);
                startActivity(intent3);
                break;
            case R.id.rl_nurse:
                Intent intent4 = new Intent();
                intent4.setClass(this, NurseSettingActivity.class);
                startActivity(intent4);
                break;
        }
    }
}
