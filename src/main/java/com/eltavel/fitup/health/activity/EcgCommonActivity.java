/*
 * Shows an explanation and a verdict for one of three ECG averages, chosen by the int extra
 * "type": 0 for heart rate, 1 for QT and 2 for HRV. The selected average is compared with a fixed
 * range, and the range and the measured value are both displayed through the same format string,
 * with the verdict appended to the value line. Back simply finishes the screen.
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
 * ecg详细报告页面
 */
public class EcgCommonActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton ib_back;
    private TextView tv_title, tv_ecg_info_des1, tv_ecg_info_des2, tv_ecg_info_result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ecg_common);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        initView();
        initData();
        addListener();
    }

    private void initView() {
        ib_back = findViewById(R.id.ib_back);
        tv_title = findViewById(R.id.tv_title);
        tv_ecg_info_des1 = findViewById(R.id.tv_ecg_info_des1);
        tv_ecg_info_des2 = findViewById(R.id.tv_ecg_info_des2);
        tv_ecg_info_result = findViewById(R.id.tv_ecg_info_result);
    }

    private void initData() {
        Intent it = getIntent();
        // Without an Intent, the views keep their layout defaults.
        if (null == it) {
            return;
        }
        // Missing extras default to 0, and a type outside 0–2 leaves every view untouched. A
        // missing avgRate therefore reads as 0 and is reported as low.
        int type = it.getIntExtra("type", 0);//0 心率 1 qt 2 hrv
        int avgRate = it.getIntExtra("avgRate", 0);
        int avgQt = it.getIntExtra("avgQt", 0);
        int avgHrv = it.getIntExtra("avgHrv", 0);
        if (type == 0) {
            tv_title.setText(getString(R.string.app_average_rate));
            tv_ecg_info_des1.setText(getString(R.string.app_ecg_rate_des));
            tv_ecg_info_des2.setText(getString(R.string.app_ecg_rate_des2, "60 - 100"));
            String result = getString(R.string.app_cardiac_load_normal);
            // Both bounds count as normal: 72 and 100 are normal, 105 is high and 55 is low.
            if (avgRate > 100) {
                result = getString(R.string.app_cardiac_load_high);
            } else if (avgRate < 60) {
                result = getString(R.string.app_cardiac_load_low);
            }
            // The measured value fills the same format string used for the range line, followed by
            // two spaces and the verdict.
            tv_ecg_info_result.setText(getString(R.string.app_ecg_rate_des2, String.valueOf(avgRate)) + "  " + result);
        } else if (type == 1) {
            tv_title.setText(getString(R.string.app_ecg_qt));
            tv_ecg_info_des1.setText(getString(R.string.app_ecg_qt_des));
            tv_ecg_info_des2.setText(getString(R.string.app_ecg_qt_des2, "300 - 450"));
            String result = getString(R.string.app_cardiac_load_normal);
            // 300 and 450 themselves are normal; 460 is reported as long and 290 as short.
            if (avgQt > 450) {
                result = getString(R.string.app_ecg_qt_result_long);
            } else if (avgQt < 300) {
                result = getString(R.string.app_ecg_qt_result_short);
            }
            tv_ecg_info_result.setText(getString(R.string.app_ecg_qt_des2, String.valueOf(avgQt)) + "  " + result);
        } else if (type == 2) {
            tv_title.setText(getString(R.string.app_hrv));
            tv_ecg_info_des1.setText(getString(R.string.app_ecg_hrv_des));
            tv_ecg_info_des2.setText(getString(R.string.app_ecg_hrv_des2, "0 - 230"));
            String result = getString(R.string.app_cardiac_load_normal);
            // Unlike the other two types, there is no low verdict here: 0 or less, including a
            // missing extra, and anything above 230 are all reported as out of range, while 230
            // itself is normal.
            if (avgHrv <= 0 || avgHrv > 230) {
                result = getString(R.string.app_ecg_hrv_result_out_of_range);
            }
            tv_ecg_info_result.setText(getString(R.string.app_ecg_hrv_des2, String.valueOf(avgHrv)) + "  " + result);
        }
    }

    private void addListener() {
        ib_back.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
        }
    }
}
