/*
 * Shows a static instruction page whose content comes entirely from its layout. onCreate inflates
 * the layout and colours the status bar through the skin manager, and the only interaction is the
 * back button, which finishes the activity.
 */
package com.eltavel.fitup.health.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.wind.me.xskinloader.SkinManager;

/**
 * 心电测量姿势: static page showing how to sit and hold the watch for an ECG measurement (opened
 * from the ECG page and from the ECG test). The layout carries the content; back closes it.
 */
public class EcgMeasurePostureActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton ib_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ecg_measure_posture);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        ib_back = findViewById(R.id.ib_back);
        ib_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener, so any other view id is ignored.
        if (v.getId() == R.id.ib_back) {
            finish();
        }
    }
}
