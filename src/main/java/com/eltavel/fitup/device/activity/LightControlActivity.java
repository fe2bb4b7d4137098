/*
 * Lets the user set the device's screen brightness level, either fixed to an automatic level or
 * chosen by hand on a seek bar. onCreate reads the level range from the launching Intent, binds
 * the views, shows the saved mode and then attaches listeners. Both the switch and the seek bar
 * build a ScreenLight request and pass it to setScreenLight, which sends it through
 * DeviceOptManager and turns the reply into a toast. The auto/manual choice is kept in SpUtil, and
 * level holds the value currently shown.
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
import com.eltavel.fitup.deviceopt.listener.ScreenLightListener;
import com.eltavel.fitup.deviceopt.model.ScreenLight;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.widget.CustomSeekBar;
import com.evmero.protocol.model.enums.EScreenLight;
import com.wind.me.xskinloader.SkinManager;

public class LightControlActivity extends BaseActivity implements View.OnClickListener {

    private final String tag = "LightControlActivity";

    private ImageButton ib_back;//返回键

    private Switch sb_auto_adust;
    private RelativeLayout rl_hand_adjust;
    private TextView tv_light_value;
    private CustomSeekBar sb_light;

    /**
     * Brightness values are in device units; the seek bar works on offsets from minLight, so bar
     * position = level - minLight.
     */
    private int level = 4;//当前亮度值
    private int minLight = 1;//最小亮度值
    private int maxLight = 12;//最大亮度值
    private int autoLight = 4;//自动调节亮度值
    private int step = 1;//亮度调节的跨度值

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_light_control);
        //设置状态栏色值
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        // Order matters: getData must run before initData so the Intent values replace the
        // defaults. initView must also run before initData because it fills the view fields.
        // addListener comes last so the setChecked call in initData does not fire the switch
        // listener and resend or re-save the mode.
        getData();
        initView();
        initData();
        addListener();
    }

    private void getData() {
        Intent intent = getIntent();
        if (intent != null) {
            // Each extra falls back to its field's initial value, so a missing extra leaves that
            // default in place.
            level = intent.getIntExtra("level", 4);
            maxLight = intent.getIntExtra("maxLight", 12);
            minLight = intent.getIntExtra("minLight", 1);
            autoLight = intent.getIntExtra("autoLight", 4);
            step = intent.getIntExtra("step", 1);
            Logger.d(this, tag, "level=" + level + "\tmaxLight=" + maxLight + "\tminLight=" + minLight + "\tautoLight=" + autoLight + "\tstep=" + step);
        }
    }

    private void initView() {
        ib_back = findViewById(R.id.ib_back);
        sb_auto_adust = findViewById(R.id.sb_auto_adjust);
        rl_hand_adjust = findViewById(R.id.rl_hand_adjust);
        tv_light_value = findViewById(R.id.tv_light_value);
        sb_light = findViewById(R.id.sb_light);
    }

    private void initData() {
        // Clamps level into [minLight, maxLight] before it becomes a bar offset, so setCur never
        // gets a negative or over-range offset.
        if (level < minLight) {
            level = minLight;
        } else if (level > maxLight) {
            level = maxLight;
        }
        // The bar total is maxLight - minLight; with the defaults 1 and 12 that is 11, and level 4
        // is shown at offset 3.
        sb_light.setTotal(maxLight - minLight);
        sb_light.setStep(step);
        boolean autoPercent = SpUtil.getAutoLightPercent(getApplicationContext());
        // In auto mode the manual row is hidden with INVISIBLE, which keeps its space, and the bar
        // and label show autoLight instead of level.
        if (autoPercent) {
            rl_hand_adjust.setVisibility(View.INVISIBLE);
            sb_auto_adust.setChecked(true);
            sb_light.setCur(autoLight - minLight);
            tv_light_value.setText("( " + autoLight + " )");
            // autoLight is pushed to the device only when the level it reported differs, and
            // without a toast; level itself is left unchanged in this branch.
            if (level != autoLight) {
                // Every request in this class uses the same leading arguments and differs only in
                // the last one, the level to send.
                ScreenLight screenLight = new ScreenLight(22, 0, 7, 0, 2, autoLight);
                screenLight.setMaxLevel(maxLight);
                screenLight.setMinLevel(minLight);
                screenLight.setAuto(autoLight);
                screenLight.setStep(step);
                setScreenLight(screenLight, false);
            }
        } else {
            rl_hand_adjust.setVisibility(View.VISIBLE);
            sb_auto_adust.setChecked(false);
            sb_light.setCur(level - minLight);
            tv_light_value.setText("( " + level + " )");
        }
    }

    private void addListener() {
        ib_back.setOnClickListener(this);
        sb_auto_adust.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean open) {
                // Turning auto on snaps level to autoLight, moves the bar to match and sends it
                // with a toast; turning it off only reveals the manual row and sends nothing until
                // the bar moves.
                if (open) {
                    //自动亮度调节时，应使用自动调节时的亮度值
                    level = autoLight;
                    tv_light_value.setText("( " + level + " )");
                    sb_light.setCur(level - minLight);
                    rl_hand_adjust.setVisibility(View.INVISIBLE);
                    ScreenLight screenLight = new ScreenLight(22, 0, 7, 0, 2, level);
                    screenLight.setMaxLevel(maxLight);
                    screenLight.setMinLevel(minLight);
                    screenLight.setAuto(autoLight);
                    screenLight.setStep(step);
                    setScreenLight(screenLight, true);
                } else {
                    rl_hand_adjust.setVisibility(View.VISIBLE);
                }
                // The mode is stored on every toggle, so initData starts in the same mode on the
                // next launch.
                SpUtil.setAutoLightPercent(getApplicationContext(), open);
            }
        });
        sb_light.setListener(new CustomSeekBar.CustomProgressListener() {
            @Override
            public void onProgressChanged(int cur) {
                // Converts the bar offset back to a device level: offset 5 with minLight 1 gives
                // 6. The clamp keeps offsets outside the bar total within range.
                level = cur + minLight;
                if (level < minLight) {
                    level = minLight;
                } else if (level > maxLight) {
                    level = maxLight;
                }
                tv_light_value.setText("( " + level + " )");
                ScreenLight screenLight = new ScreenLight(22, 0, 7, 0, 2, level);
                screenLight.setMaxLevel(maxLight);
                screenLight.setMinLevel(minLight);
                screenLight.setAuto(autoLight);
                screenLight.setStep(step);
                // Each progress change sends its own request, with a toast.
                setScreenLight(screenLight, true);
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ib_back) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guards the release call in case the view was never found.
        if (sb_light != null) {
            sb_light.release();
        }
    }

    /**
     * 设置亮度
     *
     * @param screenLight 待设置的值
     * @param showToast   是否显示吐丝
     */
    private void setScreenLight(final ScreenLight screenLight, final boolean showToast) {
        // The reply arrives through the listener and is ignored when showToast is false. A null
        // reply, or any status other than SETTING_SUCCESS, shows the failure text; both outcomes
        // go through showSuccessToast.
        DeviceOptManager.getInstance(this).setScreenLight(screenLight, new ScreenLightListener() {
            @Override
            public void onScreenLight(ScreenLight screenLightData) {
                if (showToast) {
                    if (screenLightData != null) {
                        Logger.i(LightControlActivity.this, tag, screenLightData.toString());
                        if (screenLightData.getStatus() == EScreenLight.SETTING_SUCCESS) {
                            showSuccessToast(getString(R.string.app_setting_success));
                        } else {
                            showSuccessToast(getString(R.string.app_setting_fail));
                        }
                    } else {
                        showSuccessToast(getString(R.string.app_setting_fail));
                    }
                }
            }
        });
    }
}
