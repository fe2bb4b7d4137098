/*
 * Lets the user choose how many seconds the device screen stays lit: either a fixed 5 seconds in
 * auto mode or a value picked on a seek bar. onCreate reads the current time and the allowed range
 * from the Intent, shows the saved mode and then attaches listeners. Seconds are mapped onto the
 * bar in integer steps of 100 / (maxDuration - minDuration). Both the switch and the bar send the
 * new time through setScreenTime to DeviceOptManager, and the auto/manual choice is kept in
 * SpUtil.
 */
package com.eltavel.fitup.device.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.ScreenLightTimeListener;
import com.eltavel.fitup.deviceopt.model.ScreenLightTime;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.widget.CustomSeekBar;
import com.evmero.protocol.model.enums.EScreenLightTime;
import com.wind.me.xskinloader.SkinManager;

public class LightTimeActivity extends BaseActivity implements View.OnClickListener {

    private final String tag = "LightTimeActivity";

    private ImageButton ib_back;//返回键

    private Switch sb_auto_adjust;
    private RelativeLayout rl_hand_adjust;
    private TextView tv_time_value;
    private CustomSeekBar sb_light_time;

    /**
     * Seconds; clamped to [minDuration, maxDuration] before it is shown or mapped to the bar.
     */
    private int time = 5;//当前亮度时间
    /**
     * Set by getData, whose extras default to 15 and 3 seconds; the mapping needs maxDuration
     * above minDuration.
     */
    private int maxDuration;//最大亮屏时长，单位S
    private int minDuration;//最小亮屏时长，单位S

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_light_time);
        //设置状态栏色值
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        // getData precedes initData so the range exists before clamping. addListener comes last so
        // the setChecked call in initData does not trigger the switch listener.
        getData();
        initView();
        initData();
        addListener();
    }

    private void getData() {
        Intent intent = getIntent();
        if ( intent != null ) {
            time = intent.getIntExtra("time", 5);
            maxDuration = intent.getIntExtra("maxDuration", 15);
            minDuration = intent.getIntExtra("minDuration", 3);
        }
    }

    private void initView() {
        ib_back = findViewById(R.id.ib_back);
        sb_auto_adjust = findViewById(R.id.sb_auto_adjust);
        rl_hand_adjust = findViewById(R.id.rl_hand_adjust);
        tv_time_value = findViewById(R.id.tv_time_value);
        sb_light_time = findViewById(R.id.sb_light_time);
    }

    private void initData() {
        Logger.i(this, tag, "time = " + time);
        if ( time < minDuration ) {
            time = minDuration;
        } else if ( time > maxDuration ) {
            time = maxDuration;
        }
        boolean autoDuration = SpUtil.getAutoLightDuration(getApplicationContext());
        if ( autoDuration ) {
            sb_auto_adjust.setChecked(true);
            rl_hand_adjust.setVisibility(View.INVISIBLE);
            // Auto mode always shows 5 seconds. Bar position = (seconds - minDuration) * (100 /
            // (maxDuration - minDuration)) with integer division. With the defaults 15 and 3 the
            // step is 100 / 12 = 8, so 5 seconds lands at 2 * 8 = 16.
            sb_light_time.setCur(Math.round(5 - minDuration) * (100 / (maxDuration - minDuration)));
            tv_time_value.setText("(5S)");
            // 5 seconds is sent silently, with no toast, only when the stored time differs.
            if ( time != 5 ) {
                time = 5;
                setScreenTime(5, false);
            }
        } else {
            sb_auto_adjust.setChecked(false);
            rl_hand_adjust.setVisibility(View.VISIBLE);
            sb_light_time.setCur(Math.round(time - minDuration) * (100 / (maxDuration - minDuration)));
            tv_time_value.setText("(" + time + "S)");
        }
    }

    private void addListener() {
        ib_back.setOnClickListener(this);
        sb_auto_adjust.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean open) {
                // Turning auto on resets the time to 5 seconds and sends it with a toast; turning
                // it off only shows the manual row.
                if ( open ) {
                    rl_hand_adjust.setVisibility(View.INVISIBLE);
                    time = 5;
                    tv_time_value.setText("(" + time + "S)");
                    sb_light_time.setCur(Math.round(time - minDuration) * (100 / (maxDuration - minDuration)));
                    setScreenTime(time, true);
                } else {
                    rl_hand_adjust.setVisibility(View.VISIBLE);
                }
                // The mode is stored on each toggle so initData restores it next time.
                SpUtil.setAutoLightDuration(getApplicationContext(), open);
            }
        });
        sb_light_time.setListener(new CustomSeekBar.CustomProgressListener() {
            @Override
            public void onProgressChanged(int cur) {
                // Reverses the bar mapping with the same integer step. With the defaults, offset
                // 16 gives 16 / 8 = 2, plus 3 is 5 seconds, and offset 23 also gives 5 because the
                // division rounds down. The clamp applies when 100 / step exceeds the range: a
                // 30-second range gives step 3, and offset 100 then maps to 33 + minDuration.
                time = Math.round(cur / (100 / (maxDuration - minDuration))) + minDuration;
                Logger.i(LightTimeActivity.this, tag, "cur=" + cur + "\ttime=" + time + "\tmaxDuration=" + maxDuration + "\tminDuration=" + minDuration);
                if ( time < minDuration ) {
                    time = minDuration;
                } else if ( time > maxDuration ) {
                    time = maxDuration;
                }
                tv_time_value.setText("(" + time + "S)");
                setScreenTime(time, true);
            }
        });
    }

    /**
     * 设置屏幕点亮时间
     *
     * @param time 待设置的值
     */
    private void setScreenTime(int time, final boolean showToast) {
        // A toast appears only for a non-null reply with SETTING_SUCCESS when showToast is set;
        // every other reply is dropped without feedback.
        DeviceOptManager.getInstance(this).setScreenLightTime(time, new ScreenLightTimeListener() {
            @Override
            public void onScreenLightTime(ScreenLightTime screenLightTime) {
                if ( showToast ) {
                    if ( screenLightTime != null ) {
                        if ( screenLightTime.getStatus() == EScreenLightTime.SETTING_SUCCESS ) {
                            showSuccessToast(getString(R.string.app_setting_success));
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if ( v.getId() == R.id.ib_back ) {
            finish();
        }
    }
}
