/*
 * Shows a whole ECG record in landscape with its average heart rate and start time. onCreate locks
 * landscape, reads the Parcelable record from the Intent, binds and fills the views, and wires the
 * back button. initData works out the chart's amplitude scale from the filtered samples before
 * handing them to EcgScrollView.
 */
package com.eltavel.fitup.health.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.health.model.EcgData;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;
import com.eltavel.fitup.widget.EcgScrollView;
import com.wind.me.xskinloader.SkinManager;

import java.util.List;

/**
 * 心电全屏: the whole ECG recording of one record in landscape, opened by the full-screen button
 * of EcgInfoActivity, which passes the record in a Bundle "ecgDataBundle" under "ecgData".
 */
public class EcgInfoLandActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton ib_back;
    private EcgScrollView esv_ecg;
    private TextView tv_avg_rate_value;
    private TextView tv_start_des;

    private EcgData ecgData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks this screen to landscape whatever the device rotation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.activity_ecg_info_land);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        getData();
        initView();
        initData();
        ib_back.setOnClickListener(this);
    }

    private void getData() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getBundleExtra("ecgDataBundle");
            if (bundle != null) {
                // The class loader must be set so the Bundle can rebuild the EcgData Parcelable;
                // without it, unparcelling can fail with ClassNotFoundException.
                bundle.setClassLoader(EcgData.class.getClassLoader());
                ecgData = bundle.getParcelable("ecgData");
            }
        }
    }

    private void initView() {
        ib_back = findViewById(R.id.ib_back);
        esv_ecg = findViewById(R.id.esv_ecg);
        tv_avg_rate_value = findViewById(R.id.tv_avg_rate_value);
        tv_start_des = findViewById(R.id.tv_start_des);
    }

    private void initData() {
        tv_avg_rate_value.setTypeface(TypeFaceUtil.getInstance(this).getDiont_medium());
        // With no record, the rate shows --, the start time keeps the layout's text and the chart
        // gets no data.
        if (ecgData == null) {
            tv_avg_rate_value.setText("--");
            return;
        }
        int avgHr = ecgData.getAvgHr();
        // An average of 0 or less shows --.
        tv_avg_rate_value.setText(avgHr > 0 ? avgHr + "" : "--");
        tv_start_des.setText(DateUtil.toTime2(ecgData.getT()));
        // Same scale as on EcgInfoActivity: half the larger of the mean positive and the mean
        // negative sample inside (-3000, 3000), 200 when there is none.
        List<Integer> signs = ecgData.getFilterSigns();
        int adc = 200;
        if (signs != null && signs.size() > 0) {
            // For example, samples 100, 300, -50 and 4000 give posSum 400 over 2 samples and
            // negSum -50 over 1 sample. 4000 lies outside the range and is skipped.
            int posSum = 0, posSize = 0, negSum = 0, negSize = 0;
            for (int sign : signs) {
                if (sign > 0 && sign < 3000) {
                    posSum += sign;
                    posSize++;
                } else if (sign < 0 && sign > -3000) {
                    negSum += sign;
                    negSize++;
                }
            }
            // Integer division truncates, and a side with no samples counts as 0; in the example
            // d1 is 200 and d2 is -50.
            int d1 = posSize > 0 ? posSum / posSize : 0;
            int d2 = negSize > 0 ? negSum / negSize : 0;
            // Continuing the example, d is max(200, 50) = 200, so adc becomes 100.
            int d = Math.max(Math.abs(d1), Math.abs(d2));
            // d is 0 when every sample is 0 or outside the range, so adc stays 200.
            if (d > 0) {
                adc = d / 2;
            }
        }
        // signs is passed on as it is, even when null or empty, together with the scale.
        esv_ecg.setAdc(signs, adc);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ib_back) {
            finish();
        }
    }
}
