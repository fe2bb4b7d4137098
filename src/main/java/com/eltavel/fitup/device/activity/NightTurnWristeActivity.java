/*
 * Edits the watch's night turn-wrist setting, which lives in a few fields: the flag, the start and
 * end hour and minute, and the sensitivity. onCreate fills these fields from the intent, builds
 * the views, shows the values and attaches listeners, then asks the watch through
 * DeviceOptManager; a successful reply overwrites the fields and redraws. The switch, seek bar and
 * time picker write straight into the same fields, and save packs them into a NightTurn, sends it,
 * and closes only on a SUCCESS reply. showValues is the one place that pushes the fields into the
 * views, so every change path ends by calling it.
 */
package com.eltavel.fitup.device.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.NightTurnListener;
import com.eltavel.fitup.deviceopt.model.NightTurn;
import com.eltavel.fitup.widget.dialog.CommonPickerDialog;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.model.enums.ENightTurnWristeStatus;
import com.wind.me.xskinloader.SkinManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Night turn-wrist (raise to light the screen at night): on/off, the night window and the
 * sensitivity. DeviceActivity passes what it last read from the watch; the screen reads the watch
 * again and sends the whole setting on save.
 */
public class NightTurnWristeActivity extends BaseActivity implements View.OnClickListener {

    /** Sensitivity levels the seek bar offers, 1 to MAX_LEVEL. */
    private static final int MAX_LEVEL = 10;

    private ImageButton ib_back;
    private Switch sb_night_turn;
    private RelativeLayout rl_start_time, rl_end_time;
    private TextView tv_start_time_value, tv_end_time_value, tv_level_value, tv_des;
    private SeekBar sb_level;
    private Button btn_save;

    /** 1 for the V12 models, which show the warning text; 0 for every other model. */
    private int type;
    private boolean nightFlag;
    /**
     * The defaults 22:00 to 07:00 and level 5 stand when the intent lacks the extras or there is
     * no intent.
     */
    private int startHour = 22, startMin = 0, endHour = 7, endMin = 0;
    private int sensitive = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_night_turn_wriste);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        // getData must run before initView, which reads type to show or hide the warning text.
        getData();
        initView();
        showValues();
        // Listeners attach after the first showValues, so setting the switch and seek bar from the
        // intent values does not fire them.
        addListener();
        // Read last, so a reply from the watch replaces the intent values shown a moment before.
        readNightTurn();
    }

    private void getData() {
        Intent intent = getIntent();
        if (intent != null) {
            type = intent.getIntExtra("type", 0);
            nightFlag = intent.getBooleanExtra("nightFlag", false);
            startHour = intent.getIntExtra("nightStartHour", startHour);
            startMin = intent.getIntExtra("nightStartMin", startMin);
            endHour = intent.getIntExtra("nightEndHour", endHour);
            endMin = intent.getIntExtra("nightEndMin", endMin);
            sensitive = intent.getIntExtra("sensitive", sensitive);
        }
    }

    private void initView() {
        ib_back = findViewById(R.id.ib_back);
        sb_night_turn = findViewById(R.id.sb_night_turn);
        rl_start_time = findViewById(R.id.rl_start_time);
        rl_end_time = findViewById(R.id.rl_end_time);
        tv_start_time_value = findViewById(R.id.tv_start_time_value);
        tv_end_time_value = findViewById(R.id.tv_end_time_value);
        tv_level_value = findViewById(R.id.tv_level_value);
        tv_des = findViewById(R.id.tv_des);
        sb_level = findViewById(R.id.sb_level);
        btn_save = findViewById(R.id.btn_save);
        // The seek bar counts from 0, so a max of 9 gives progress 0 to 9 for levels 1 to 10.
        sb_level.setMax(MAX_LEVEL - 1);
        tv_des.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
    }

    private void showValues() {
        sb_night_turn.setChecked(nightFlag);
        tv_start_time_value.setText(TimeData.getTwoStr(startHour) + ":" + TimeData.getTwoStr(startMin));
        tv_end_time_value.setText(TimeData.getTwoStr(endHour) + ":" + TimeData.getTwoStr(endMin));
        // Clamps the stored value into 1..MAX_LEVEL before showing it: 0 shows as level 1 at
        // progress 0, and 15 shows as level 10 at progress 9.
        int level = Math.max(1, Math.min(MAX_LEVEL, sensitive));
        sb_level.setProgress(level - 1);
        tv_level_value.setText(String.valueOf(level));
    }

    private void addListener() {
        ib_back.setOnClickListener(this);
        rl_start_time.setOnClickListener(this);
        rl_end_time.setOnClickListener(this);
        btn_save.setOnClickListener(this);
        sb_night_turn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                nightFlag = isChecked;
            }
        });
        sb_level.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Maps progress back to a level, the inverse of showValues: progress 0 gives level
                // 1 and progress 9 gives level 10.
                sensitive = progress + 1;
                tv_level_value.setText(String.valueOf(sensitive));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.rl_start_time:
                showTimeDialog(true);
                break;
            case R.id.rl_end_time:
                showTimeDialog(false);
                break;
            case R.id.btn_save:
                save();
                break;
        }
    }

    /** The night window may cross midnight (22:00 to 07:00); only an empty window is refused. */
    private void showTimeDialog(final boolean start) {
        // Hour column 00 to 23 and minute column 00 to 59, zero-padded like the current values
        // passed as the selected entries.
        List<String> hours = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            hours.add(TimeData.getTwoStr(i));
        }
        List<String> mins = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            mins.add(TimeData.getTwoStr(i));
        }
        String h = TimeData.getTwoStr(start ? startHour : endHour);
        String m = TimeData.getTwoStr(start ? startMin : endMin);
        CommonPickerDialog dialog = new CommonPickerDialog.CommonPickerDialogBuilder(this)
                .setColumns(2).setData(hours, h, mins, m)
                .setConfirmCallback((time1, time2, time3) -> {
                    int hour = Integer.parseInt(time1);
                    int min = Integer.parseInt(time3);
                    // Both ends are compared in minutes from midnight. With the window 22:00 to
                    // 07:00, choosing 22:00 as the new end gives 1320, equal to the start's 1320,
                    // so it is refused and nothing changes.
                    int other = start ? endHour * 60 + endMin : startHour * 60 + startMin;
                    if (hour * 60 + min == other) {
                        showInfoToast(getString(R.string.app_night_turn_same_time));
                        return;
                    }
                    if (start) {
                        startHour = hour;
                        startMin = min;
                    } else {
                        endHour = hour;
                        endMin = min;
                    }
                    showValues();
                }).create();
        // The dialog is shown only while the activity is not finishing, so a tap during close does
        // not open it on a closing window.
        if (!isFinishing()) {
            dialog.show();
        }
    }

    private boolean isConnected() {
        Devices devices = ((MyApplication) getApplication()).getMyDevices();
        return devices != null && devices.isConnect();
    }

    private void readNightTurn() {
        // Without a connected watch, the screen keeps the values passed in and asks nothing.
        if (!isConnected()) {
            return;
        }
        DeviceOptManager.getInstance(this).readNightTurn(new NightTurnListener() {
            @Override
            public void onNightTurn(NightTurn data) {
                // A missing or failed reply leaves the current fields untouched.
                if (data == null || data.getOprateStauts() != ENightTurnWristeStatus.SUCCESS) {
                    return;
                }
                nightFlag = data.isNightTureWirsteStatusOpen();
                // Times are taken only when both are present, so a reply missing one time never
                // mixes its start with an older end.
                if (data.getStartTime() != null && data.getEndTime() != null) {
                    startHour = data.getStartTime().getHour();
                    startMin = data.getStartTime().getMinute();
                    endHour = data.getEndTime().getHour();
                    endMin = data.getEndTime().getMinute();
                }
                // A level of 0 or below keeps the current sensitivity.
                if (data.getLevel() > 0) {
                    sensitive = data.getLevel();
                }
                // Setting the switch and seek bar here may run their listeners, which write the
                // shown values back into the fields.
                showValues();
            }
        });
    }

    private void save() {
        // Refuses to send without a connection and keeps the screen open with its edits.
        if (!isConnected()) {
            showInfoToast(getString(R.string.app_device_unconnect));
            return;
        }
        // Disabled while the write is pending so a second tap can't send again; the callback turns
        // it back on on both success and failure.
        btn_save.setEnabled(false);
        // The whole setting goes over in one message, with the flag, window and level together,
        // whichever of them the user changed.
        NightTurn nightTurn = new NightTurn(nightFlag, new TimeData(startHour, startMin),
                new TimeData(endHour, endMin), sensitive);
        DeviceOptManager.getInstance(this).setNightTurn(nightTurn, new NightTurnListener() {
            @Override
            public void onNightTurn(NightTurn data) {
                btn_save.setEnabled(true);
                if (data != null && data.getOprateStauts() == ENightTurnWristeStatus.SUCCESS) {
                    showSuccessToast(getString(R.string.app_setting_success));
                    // Closes only on a confirmed write; a failure leaves the screen open to try
                    // again.
                    finish();
                } else {
                    showInfoToast(getString(R.string.app_setting_fail));
                }
            }
        });
    }
}
