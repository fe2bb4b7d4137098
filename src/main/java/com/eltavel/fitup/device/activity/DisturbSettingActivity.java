/*
 * Lets the user choose the start and end of a do-not-disturb period and sends it to the device.
 * Times from the launching intent are turned into two-digit hour and minute strings, in 24-hour or
 * 12-hour form depending on the stored time unit, and shown on screen. Tapping a row opens a
 * picker dialog, built once and reused, whose wheels write straight into the shared hour, minute
 * and AM fields. Cancelling puts back the snapshot taken when the dialog opened. The confirm
 * button parses those strings back into 24-hour numbers and sends a Disturb through
 * DeviceOptManager, whose callback reports success or failure.
 */
package com.eltavel.fitup.device.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.DisturbListener;
import com.eltavel.fitup.deviceopt.model.Disturb;
import com.eltavel.fitup.deviceopt.model.OptStatus;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PhoneSystemUtil;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.widget.FullDialog;
import com.eltavel.fitup.widget.SlidePickerView;
import com.wind.me.xskinloader.SkinManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered as the click listener for the back button, both time rows and the confirm button;
 * onClick dispatches on the view id.
 */
public class DisturbSettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Log tag passed to Logger when the device answers a setting request.
     */
    private String tag = "DisturbSettingActivity";


    /**
     * Start and end of the period as read from the intent, in 24-hour numbers; initData formats
     * them and nothing writes them again after getData.
     */
    private int disturbStartHour = 22;
    private int disturbStartMinute = 0;
    private int disturbEndHour = 8;
    private int disturbEndMinute = 0;

    private ImageButton ib_back;
    private RelativeLayout rl_begin_time;
    private TextView tv_begin_time_value;
    /**
     * The views ending in 2 are the AM/PM labels on the main screen; the matching names without
     * the 2 are the labels inside the picker dialogs.
     */
    private TextView tv_start_pre2;
    private TextView tv_start_suf2;
    private RelativeLayout rl_end_time;
    private TextView tv_end_time_value;
    private TextView tv_end_pre2;
    private TextView tv_end_suf2;
    private Button btn_sure;

    /**
     * Created on the first tap of the start row and kept for reuse, so its wheels and labels are
     * only bound once.
     */
    private Dialog startDialog;
    private SlidePickerView spv_start_hour;
    private SlidePickerView spv_start_min;
    private TextView tv_start_pre;
    private TextView tv_start_suf;

    private Dialog endDialog;
    private SlidePickerView spv_end_hour;
    private SlidePickerView spv_end_min;
    private TextView tv_end_pre;
    private TextView tv_end_suf;


    /**
     * Working values: two-digit strings that the wheels overwrite and setDisturbMode parses. They
     * hold 00 to 23 in 24-hour mode and 01 to 12 in 12-hour mode. initData always replaces these
     * defaults.
     */
    private String startHour = "22";
    private String startMin = "00";
    private String endHour = "8";
    private String endMin = "00";

    /**
     * True when the matching time is before noon; only read on the 12-hour paths.
     */
    private boolean startAm;
    private boolean endAm;

    /**
     * Values in effect when a picker dialog was shown, put back when that dialog is closed
     * without confirming.
     */
    private String shownStartHour;
    private String shownStartMin;
    private boolean shownStartAm;
    private String shownEndHour;
    private String shownEndMin;
    private boolean shownEndAm;

    /**
     * Chooses whether the AM/PM label sits before the time (pre views) or after it (suf views).
     */
    private boolean isChineseSystem;
    /**
     * Stays false unless the stored time unit selects 24-hour display, directly or through the
     * phone setting.
     */
    private boolean is24Mode;

    /**
     * Set only after the device reports SETTING_SUCCESS.
     */
    private boolean hasUpdate = false;



    @Override
    protected void onDestroy() {
        // Reports RESULT_OK to the caller only if at least one setting succeeded during this
        // screen's life.
        if (hasUpdate){
            setResult(RESULT_OK);
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disturb_setting);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);

        // Order matters: getData must fill the numeric times before initData formats them, and
        // initView must bind the views before initData writes text into them.
        getData();
        initView();
        initData();
        addListener();
    }


    private void getData(){
        Intent intent = getIntent();
        // Each missing extra falls back to the 22:00 to 08:00 default.
        if (intent != null){
            disturbStartHour = intent.getIntExtra("disturbStartHour",22);
            disturbStartMinute = intent.getIntExtra("disturbStartMinute",0);
            disturbEndHour = intent.getIntExtra("disturbEndHour",8);
            disturbEndMinute = intent.getIntExtra("disturbEndMinute",0);
        }
    }

    private void initView() {
        ib_back = findViewById(R.id.ib_back);
        rl_begin_time = findViewById(R.id.rl_begin_time);
        tv_begin_time_value = findViewById(R.id.tv_begin_time_value);
        tv_start_pre2 = findViewById(R.id.tv_start_pre);
        tv_start_suf2 = findViewById(R.id.tv_start_suf);
        rl_end_time = findViewById(R.id.rl_end_time);
        tv_end_time_value = findViewById(R.id.tv_end_time_value);
        tv_end_pre2 = findViewById(R.id.tv_end_pre);
        tv_end_suf2 = findViewById(R.id.tv_end_suf);
        btn_sure = findViewById(R.id.btn_sure);
    }

    private void initData() {
        // Unit 1 follows the phone's own 12/24-hour setting, 2 forces 24-hour and 3 forces
        // 12-hour. Any other value leaves is24Mode at its false default.
        int unit = SpUtil.getTimeUnit(this);
        if (unit == 1) {
            is24Mode = PhoneSystemUtil.is24Hour(getApplicationContext());
        } else if (unit == 2) {
            is24Mode = true;
        } else if (unit == 3) {
            is24Mode = false;
        }
        isChineseSystem = PhoneSystemUtil.isChineseSystem(getApplicationContext());
        String startTime = null;
        String endTime = null;
        if (is24Mode) {
            // 24-hour times carry no AM/PM label, so all four labels are hidden.
            tv_start_pre2.setVisibility(View.GONE);
            tv_start_suf2.setVisibility(View.GONE);
            tv_end_pre2.setVisibility(View.GONE);
            tv_end_suf2.setVisibility(View.GONE);
            // Values below 10 get a leading zero, so start 7:05 becomes "07" and "05" and shows as
            // 07:05.
            if (disturbStartHour > 9) {
                startHour = "" + disturbStartHour;
            } else {
                startHour = "0" + disturbStartHour;
            }
            if (disturbStartMinute > 9) {
                startMin = "" + disturbStartMinute;
            } else {
                startMin = "0" + disturbStartMinute;
            }
            if (disturbEndHour > 9) {
                endHour = "" + disturbEndHour;
            } else {
                endHour = "0" + disturbEndHour;
            }
            if (disturbEndMinute > 9) {
                endMin = "" + disturbEndMinute;
            } else {
                endMin = "0" + disturbEndMinute;
            }
            startTime = startHour + ":" + startMin;
            endTime = endHour + ":" + endMin;
            tv_begin_time_value.setText(startTime);
            tv_end_time_value.setText(endTime);
        } else {
            // Converts to 12-hour form: 22 becomes 10 PM, 13 becomes 01 PM, and 12 stays 12 PM
            // because 12 - 12 = 0 is turned into 12.
            if (disturbStartHour >= 12) {
                startAm = false;
                int h = disturbStartHour - 12;
                if (h == 0) {
                    h = 12;
                }
                if (h > 9) {
                    startHour = "" + h;
                } else {
                    startHour = "0" + h;
                }
                if (disturbStartMinute > 9) {
                    startMin = "" + disturbStartMinute;
                } else {
                    startMin = "0" + disturbStartMinute;
                }
                startTime = startHour + ":" + startMin;
                tv_begin_time_value.setText(startTime);
            } else {
                // Morning hours keep their value except hour 0, which shows as 12 AM.
                startAm = true;
                int h = disturbStartHour;
                if (h == 0) {
                    h = 12;
                }
                if (h > 9) {
                    startHour = "" + h;
                } else {
                    startHour = "0" + h;
                }
                if (disturbStartMinute > 9) {
                    startMin = "" + disturbStartMinute;
                } else {
                    startMin = "0" + disturbStartMinute;
                }
                startTime = startHour + ":" + startMin;
                tv_begin_time_value.setText(startTime);
            }
            // Same conversion for the end time; for example the default 8 becomes "08" AM.
            if (disturbEndHour >= 12) {
                endAm = false;
                int h = disturbEndHour - 12;
                if (h == 0) {
                    h = 12;
                }
                if (h > 9) {
                    endHour = "" + h;
                } else {
                    endHour = "0" + h;
                }
                if (disturbEndMinute > 9) {
                    endMin = "" + disturbEndMinute;
                } else {
                    endMin = "0" + disturbEndMinute;
                }
                endTime = endHour + ":" + endMin;
                tv_end_time_value.setText(endTime);
            } else {
                endAm = true;
                int h = disturbEndHour;
                if (h == 0) {
                    h = 12;
                }
                if (h > 9) {
                    endHour = "" + h;
                } else {
                    endHour = "0" + h;
                }
                if (disturbEndMinute > 9) {
                    endMin = "" + disturbEndMinute;
                } else {
                    endMin = "0" + disturbEndMinute;
                }
                endTime = endHour + ":" + endMin;
                tv_end_time_value.setText(endTime);
            }
            // On a Chinese system the AM/PM text goes before the time; otherwise it goes after,
            // and the unused label is hidden.
            if (isChineseSystem) {
                tv_start_pre2.setVisibility(View.VISIBLE);
                tv_start_suf2.setVisibility(View.GONE);
                tv_end_pre2.setVisibility(View.VISIBLE);
                tv_end_suf2.setVisibility(View.GONE);
                if (startAm) {
                    tv_start_pre2.setText(getString(R.string.app_am));
                } else {
                    tv_start_pre2.setText(getString(R.string.app_pm));
                }
                if (endAm) {
                    tv_end_pre2.setText(getString(R.string.app_am));
                } else {
                    tv_end_pre2.setText(getString(R.string.app_pm));
                }
            } else {
                tv_start_pre2.setVisibility(View.GONE);
                tv_start_suf2.setVisibility(View.VISIBLE);
                tv_end_pre2.setVisibility(View.GONE);
                tv_end_suf2.setVisibility(View.VISIBLE);
                if (startAm) {
                    tv_start_suf2.setText(getString(R.string.app_am));
                } else {
                    tv_start_suf2.setText(getString(R.string.app_pm));
                }
                if (endAm) {
                    tv_end_suf2.setText(getString(R.string.app_am));
                } else {
                    tv_end_suf2.setText(getString(R.string.app_pm));
                }
            }
        }
    }

    private void addListener() {
        ib_back.setOnClickListener(this);
        rl_begin_time.setOnClickListener(this);
        rl_end_time.setOnClickListener(this);
        btn_sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Back closes the screen without sending anything; only the confirm button sends the
        // period to the device.
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.rl_begin_time:
                // Passes the current strings so the wheels open on the time now shown on screen.
                showStartDialog(startHour, startMin);
                break;
            case R.id.rl_end_time:
                showEndDialog(endHour, endMin);
                break;
            case R.id.btn_sure:
                setDisturbMode();
                break;
        }
    }

    /**
     * Builds the start picker on first use, then on every call records the current values for
     * cancel, moves the wheels to hour and min, sets the AM/PM label and shows the dialog.
     */
    private void showStartDialog(String hour, String min) {
        if (startDialog == null) {
            startDialog = new FullDialog(this);
            // Each dialog inflates its own copy of the same layout, so the start and end pickers
            // do not share views.
            View view = LayoutInflater.from(this).inflate(R.layout.view_time, null);
            View dim = view.findViewById(R.id.view);
            Button btn_cancel = view.findViewById(R.id.btn_cancel);
            Button btn_sure = view.findViewById(R.id.btn_sure);
            spv_start_hour = view.findViewById(R.id.spv_hour);
            spv_start_min = view.findViewById(R.id.spv_min);
            tv_start_pre = view.findViewById(R.id.tv_pre);
            tv_start_suf = view.findViewById(R.id.tv_suf);
            // The hour list is 00 to 23 in 24-hour mode, or 12 followed by 01 to 11 in 12-hour
            // mode.
            List<String> hours = new ArrayList<>();
            if (is24Mode) {
                tv_start_pre.setVisibility(View.INVISIBLE);
                tv_start_suf.setVisibility(View.INVISIBLE);
                for (int i = 0; i < 24; i++) {
                    if (i <= 9) {
                        hours.add("0" + i);
                    } else {
                        hours.add("" + i);
                    }
                }
                spv_start_hour.setOnSelectListener(new SlidePickerView.onSelectListener() {
                    @Override
                    public void onSelect(String str) {
                        // Written as soon as the wheel settles, before any confirm; the snapshot
                        // taken in showStartDialog is what lets cancel undo this.
                        startHour = str;
                    }

                    @Override
                    public void onScroll(boolean isUp, String str) {

                    }
                });
            } else {
                if (isChineseSystem) {
                    tv_start_pre.setVisibility(View.VISIBLE);
                    tv_start_suf.setVisibility(View.INVISIBLE);
                } else {
                    tv_start_pre.setVisibility(View.INVISIBLE);
                    tv_start_suf.setVisibility(View.VISIBLE);
                }
                // Putting 12 first means that on a looping wheel 12 sits between 11 and 01, the
                // point where the time of day changes half.
                hours.add("12");
                for (int i = 1; i < 12; i++) {
                    if (i <= 9) {
                        hours.add("0" + i);
                    } else {
                        hours.add("" + i);
                    }
                }
                spv_start_hour.setOnSelectListener(new SlidePickerView.onSelectListener() {
                    @Override
                    public void onSelect(String str) {
                        startHour = str;
                    }

                    @Override
                    public void onScroll(boolean isUp, String str) {
                        // Scrolling past 12 flips between AM and PM
                        if (is24Mode == false) {
                            // Each hour string is two digits, so parseInt reads "12" as 12 and
                            // "05" as 5.
                            int h = parseInt(str);
                            // Only landing on 12 toggles the flag, in either scroll direction, and
                            // both dialog labels are updated so whichever one is visible stays in
                            // step.
                            if (h == 12) {
                                if (startAm) {
                                    startAm = false;
                                    tv_start_pre.setText(getString(R.string.app_pm));
                                    tv_start_suf.setText(getString(R.string.app_pm));
                                } else {
                                    startAm = true;
                                    tv_start_pre.setText(getString(R.string.app_am));
                                    tv_start_suf.setText(getString(R.string.app_am));
                                }
                            }
                        }
                    }
                });
            }
            // The minute list is the same in both modes: 00 to 59.
            List<String> mins = new ArrayList<>();
            for (int i = 0; i < 60; i++) {
                if (i <= 9) {
                    mins.add("0" + i);
                } else {
                    mins.add("" + i);
                }
            }
            // Looping lets the wheels wrap from the last entry to the first, such as 59 back to
            // 00.
            spv_start_hour.setIsLoop(true);
            spv_start_min.setIsLoop(true);
            spv_start_hour.setData(hours);
            spv_start_min.setData(mins);
            // Tapping the dimmed area counts as cancel: the wheel values and AM flag go back to
            // what they were when the dialog opened.
            dim.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    restoreStart();
                    dismissStartDialog();
                }
            });
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    restoreStart();
                    dismissStartDialog();
                }
            });
            // Confirm keeps the values the wheels already wrote and copies them to the main
            // screen; nothing is sent to the device until the screen's own confirm button is
            // pressed.
            btn_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissStartDialog();
                    if (is24Mode) {
                        tv_begin_time_value.setText(startHour + ":" + startMin);
                    } else {
                        tv_begin_time_value.setText(startHour + ":" + startMin);
                        // Only the label that initData made visible is updated, following the same
                        // Chinese-system rule.
                        if (isChineseSystem) {
                            if (startAm) {
                                tv_start_pre2.setText(getString(R.string.app_am));
                            } else {
                                tv_start_pre2.setText(getString(R.string.app_pm));
                            }
                        } else {
                            if (startAm) {
                                tv_start_suf2.setText(getString(R.string.app_am));
                            } else {
                                tv_start_suf2.setText(getString(R.string.app_pm));
                            }
                        }
                    }
                }
            });
            spv_start_min.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String str) {
                    startMin = str;
                }

                @Override
                public void onScroll(boolean isUp, String str) {

                }
            });
            startDialog.setContentView(view);
            // Touches outside the content do not close the dialog, so closing always goes through
            // the dim view, cancel or confirm.
            startDialog.setCanceledOnTouchOutside(false);
        }
        // A new snapshot is taken on every opening, so cancel returns to the last confirmed value
        // and not to the value from the intent.
        shownStartHour = startHour;
        shownStartMin = startMin;
        shownStartAm = startAm;
        // The wheels move to the given strings, which must match an entry in the hour or minute
        // list.
        spv_start_hour.setSelected(hour);
        spv_start_min.setSelected(min);
        // The dialog label is set again from startAm each time because the view is reused and
        // onScroll may have changed it.
        if (startAm) {
            tv_start_pre.setText(getString(R.string.app_am));
            tv_start_suf.setText(getString(R.string.app_am));
        } else {
            tv_start_pre.setText(getString(R.string.app_pm));
            tv_start_suf.setText(getString(R.string.app_pm));
        }
        startDialog.show();
    }

    /**
     * Safe to call before the dialog exists; it does nothing when the dialog is still null.
     */
    private void dismissStartDialog() {
        if (startDialog != null) {
            startDialog.dismiss();
        }
    }

    /**
     * Undoes wheel changes made since the dialog opened; only the cancel paths call it.
     */
    private void restoreStart() {
        startHour = shownStartHour;
        startMin = shownStartMin;
        startAm = shownStartAm;
    }


    /**
     * Mirror of showStartDialog for the end time, using the end fields, the end snapshot and the
     * end labels.
     */
    private void showEndDialog(String hour, String min) {
        if (endDialog == null) {
            endDialog = new FullDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.view_time, null);
            View dim = view.findViewById(R.id.view);
            Button btn_cancel = view.findViewById(R.id.btn_cancel);
            Button btn_sure = view.findViewById(R.id.btn_sure);
            spv_end_hour = view.findViewById(R.id.spv_hour);
            spv_end_min = view.findViewById(R.id.spv_min);
            tv_end_pre = view.findViewById(R.id.tv_pre);
            tv_end_suf = view.findViewById(R.id.tv_suf);
            List<String> hours = new ArrayList<>();
            if (is24Mode) {
                tv_end_pre.setVisibility(View.INVISIBLE);
                tv_end_suf.setVisibility(View.INVISIBLE);
                for (int i = 0; i < 24; i++) {
                    if (i <= 9) {
                        hours.add("0" + i);
                    } else {
                        hours.add("" + i);
                    }
                }
                // In 24-hour mode the hour wheel has no AM/PM handling; it only records the chosen
                // string.
                spv_end_hour.setOnSelectListener(new SlidePickerView.onSelectListener() {
                    @Override
                    public void onSelect(String str) {
                        endHour = str;
                    }

                    @Override
                    public void onScroll(boolean isUp, String str) {

                    }
                });
            } else {
                if (isChineseSystem) {
                    tv_end_pre.setVisibility(View.VISIBLE);
                    tv_end_suf.setVisibility(View.INVISIBLE);
                } else {
                    tv_end_pre.setVisibility(View.INVISIBLE);
                    tv_end_suf.setVisibility(View.VISIBLE);
                }
                hours.add("12");
                for (int i = 1; i < 12; i++) {
                    if (i <= 9) {
                        hours.add("0" + i);
                    } else {
                        hours.add("" + i);
                    }
                }
                // In 12-hour mode the chosen hour is stored and scrolling onto 12 flips endAm, as
                // on the start picker.
                spv_end_hour.setOnSelectListener(new SlidePickerView.onSelectListener() {
                    @Override
                    public void onSelect(String str) {
                        endHour = str;
                    }

                    @Override
                    public void onScroll(boolean isUp, String str) {
                        // Scrolling past 12 flips between AM and PM
                        if (is24Mode == false) {
                            int h = parseInt(str);
                            if (h == 12) {
                                if (endAm) {
                                    endAm = false;
                                    tv_end_pre.setText(getString(R.string.app_pm));
                                    tv_end_suf.setText(getString(R.string.app_pm));
                                } else {
                                    endAm = true;
                                    tv_end_pre.setText(getString(R.string.app_am));
                                    tv_end_suf.setText(getString(R.string.app_am));
                                }
                            }
                        }
                    }
                });
            }
            List<String> mins = new ArrayList<>();
            for (int i = 0; i < 60; i++) {
                if (i <= 9) {
                    mins.add("0" + i);
                } else {
                    mins.add("" + i);
                }
            }
            spv_end_hour.setIsLoop(true);
            spv_end_min.setIsLoop(true);
            spv_end_hour.setData(hours);
            spv_end_min.setData(mins);
            dim.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    restoreEnd();
                    dismissEndDialog();
                }
            });
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    restoreEnd();
                    dismissEndDialog();
                }
            });
            // Copies the confirmed end time to the main screen and updates the visible AM/PM label
            // there.
            btn_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissEndDialog();
                    if (is24Mode) {
                        tv_end_time_value.setText(endHour + ":" + endMin);
                    } else {
                        tv_end_time_value.setText(endHour + ":" + endMin);
                        if (isChineseSystem) {
                            if (endAm) {
                                tv_end_pre2.setText(getString(R.string.app_am));
                            } else {
                                tv_end_pre2.setText(getString(R.string.app_pm));
                            }
                        } else {
                            if (endAm) {
                                tv_end_suf2.setText(getString(R.string.app_am));
                            } else {
                                tv_end_suf2.setText(getString(R.string.app_pm));
                            }
                        }
                    }
                }
            });
            spv_end_min.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String str) {
                    endMin = str;
                }

                @Override
                public void onScroll(boolean isUp, String str) {

                }
            });
            endDialog.setContentView(view);
            endDialog.setCanceledOnTouchOutside(false);
        }
        // Snapshot for restoreEnd, taken again each time the end dialog opens.
        shownEndHour = endHour;
        shownEndMin = endMin;
        shownEndAm = endAm;
        spv_end_hour.setSelected(hour);
        spv_end_min.setSelected(min);
        if (endAm) {
            tv_end_pre.setText(getString(R.string.app_am));
            tv_end_suf.setText(getString(R.string.app_am));
        } else {
            tv_end_pre.setText(getString(R.string.app_pm));
            tv_end_suf.setText(getString(R.string.app_pm));
        }
        endDialog.show();
    }

    /**
     * Parses the four working strings and builds a Disturb that is always marked open and custom,
     * then sends it. In 12-hour mode the hours are first turned back into 24-hour values.
     */
    private void setDisturbMode() {
        Disturb disturb = null;
        int sh, sm, eh, em;
        if (is24Mode) {
            sh = parseInt(startHour);
            sm = parseInt(startMin);
            eh = parseInt(endHour);
            em = parseInt(endMin);
            disturb = new Disturb();
            disturb.setOpen(true);
            disturb.setSupportCustom(true);
            disturb.setStartHour(sh);
            disturb.setStartMinute(sm);
            disturb.setEndHour(eh);
            disturb.setEndMinute(em);
            setDisturb(disturb);
        } else {
            sh = parseInt(startHour);
            sm = parseInt(startMin);
            eh = parseInt(endHour);
            em = parseInt(endMin);
            // Convert 12-hour picker values to 24-hour
            if (startAm) {
                // Worked values: 12 AM becomes 0, 07 AM stays 7, 07 PM becomes 19 and 12 PM stays
                // 12.
                if (sh == 12) {
                    sh = 0;
                }
            } else {
                if (sh != 12) {
                    sh += 12;
                }
            }
            // Same conversion for the end hour; for example 08 AM stays 8 and 10 PM becomes 22.
            if (endAm) {
                if (eh == 12) {
                    eh = 0;
                }
            } else {
                if (eh != 12) {
                    eh += 12;
                }
            }
            disturb = new Disturb();
            disturb.setOpen(true);
            disturb.setSupportCustom(true);
            disturb.setStartHour(sh);
            disturb.setStartMinute(sm);
            disturb.setEndHour(eh);
            disturb.setEndMinute(em);
            setDisturb(disturb);
        }

    }

    /**
     * Does nothing if the end dialog was never built.
     */
    private void dismissEndDialog() {
        if (endDialog != null) {
            endDialog.dismiss();
        }
    }

    /**
     * Puts back the end values recorded when the end dialog was last opened.
     */
    private void restoreEnd() {
        endHour = shownEndHour;
        endMin = shownEndMin;
        endAm = shownEndAm;
    }


    /**
     * Drops one leading zero before parsing: "08" gives 8, "00" gives 0 and "10" gives 10. A
     * string that starts with 0 must have at least two characters.
     */
    private int parseInt(String inputString) {
        if (inputString.startsWith("0")) {
            return Integer.parseInt(inputString.substring(1, 2));
        } else {
            return Integer.parseInt(inputString);
        }
    }

    /**
     * Sends the period through the DeviceOptManager singleton; the result arrives in the listener.
     */
    private void setDisturb(Disturb disturb) {
        DeviceOptManager.getInstance(getApplicationContext()).setDisturb(disturb, new DisturbListener() {
            @Override
            public void onDisturb(Disturb disturb) {
                // A null reply is ignored, with no toast and no change to hasUpdate.
                if ((disturb != null)) {
                    Logger.i(DisturbSettingActivity.this, tag, "disturb = " + disturb.toString());
                    // Only SETTING_SUCCESS counts as success; any other status shows the failure
                    // toast and leaves the result unchanged.
                    if (disturb.getStatus() == OptStatus.SETTING_SUCCESS) {
                        showSuccessToast(getString(R.string.app_setting_success));
                        // Records the success so onDestroy reports RESULT_OK too, and sets the
                        // result at once as well.
                        hasUpdate = true;
                        setResult(RESULT_OK);
                    } else {
                        showInfoToast(getString(R.string.app_setting_fail));
                    }
                }
            }
        });
    }



}
