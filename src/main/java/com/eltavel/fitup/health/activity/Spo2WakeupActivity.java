/*
 * Shows the static activity_spo2_wakeup layout under the skin's status bar colour. Its only
 * interaction is the back button, which finishes the activity.
 */
package com.eltavel.fitup.health.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.wind.me.xskinloader.SkinManager;

public class Spo2WakeupActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton ib_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spo2_wakeup);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        initView();
        initData();
        addListener();
    }

    private void initView() {
        ib_back = findViewById(R.id.ib_back);
    }

    private void initData() {

    }

    private void addListener() {
        // This activity is the only click listener, and onClick reacts only to the back button.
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
