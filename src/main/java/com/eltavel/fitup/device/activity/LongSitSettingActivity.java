/*
 * Lets the user pick the daily window and the sitting threshold for a long-sit reminder, then
 * sends them to the connected device. Start and end times arrive as 24-hour intent extras. They
 * are shown in 24-hour or 12-hour form, depending on a saved time-unit setting, and are edited in
 * picker dialogs that are built on first use. The dialogs' listeners write each scrolled value
 * straight into shared string fields, so cancelling has to put back a snapshot taken when the
 * dialog opened. Confirming turns the fields back into 24-hour integers and rejects any window
 * whose start is not strictly before its end. It then hands a LongSeat to DeviceOptManager, and a
 * success reply sets RESULT_OK for the caller.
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
import com.eltavel.fitup.deviceopt.listener.LongSeatListener;
import com.eltavel.fitup.deviceopt.model.LongSeat;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PhoneSystemUtil;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.widget.FullDialog;
import com.eltavel.fitup.widget.SlidePickerView;
import com.evmero.protocol.model.enums.ELongSeatStatus;
import com.wind.me.xskinloader.SkinManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for the back button, the three setting rows and the send button; each
 * dialog's own buttons get separate anonymous listeners.
 */
public class LongSitSettingActivity extends BaseActivity implements View.OnClickListener {

    private final String tag = "LongSitSettingActivity";
    private ImageButton ib_back;
    private RelativeLayout rl_begin_time;
    private TextView tv_start_pre2, tv_start_suf2, tv_begin_time_value;
    private RelativeLayout rl_end_time;
    private TextView tv_end_pre2, tv_end_suf2, tv_end_time_value;
    private RelativeLayout rl_threshold;
    private TextView tv_threshold_value;
    private Button btn_sure;

    /**
     * Start and end times as 24-hour hour and minute, taken from the intent. They are read only by
     * initData to build the first display; later edits live in the string fields below.
     */
    private int sh = 8, sm = 0, eh = 18, em = 0;
    private boolean isChineseSystem;
    /**
     * When false, every minute picker offers only "00", so times move in whole hours.
     */
    private boolean supportMinute = false;//是否支持按分钟设置时间
    /**
     * When false, the hour pickers cover only 8 through 18 (8 AM to 6 PM), and the last hour is
     * limited to minute 00.
     */
    private boolean supportAllTime = false;//是否支持全时间段
    /**
     * Two-digit text of the chosen times and threshold. In 12-hour mode the hours hold 01–12 and
     * the half of the day is kept in startAm and endAm. Picker listeners overwrite these while the
     * user scrolls, and the send button parses them back into 24-hour values.
     */
    private String startHour = "08", startMin = "00", endHour = "18", endMin = "00", threshold = "30";
    /**
     * Each dialog is built once and then reused, so its hour list and listeners are fixed by
     * is24Mode and the support flags in effect at that first call.
     */
    private  Dialog startDialog, endDialog, thresholdDialog;
    private SlidePickerView spv_start_hour, spv_start_min, spv_end_hour, spv_end_min, spv_threshold;
    private TextView tv_start_pre, tv_start_suf;
    private TextView tv_end_pre, tv_end_suf;
    /**
     * Decided once in initData; startAm and endAm only matter when this is false.
     */
    private boolean is24Mode;
    private boolean startAm, endAm;
    /**
     * Values in effect when a picker dialog was shown, put back when that dialog is closed
     * without confirming.
     */
    private String shownStartHour, shownStartMin, shownEndHour, shownEndMin;
    private boolean shownStartAm, shownEndAm;
    /**
     * Set only after the device replies OPEN_SUCCESS or CLOSE_SUCCESS; read in onDestroy.
     */
    private boolean hasUpdate = false;


    @Override
    protected void onDestroy() {
        // Sets RESULT_OK again at teardown when a device write succeeded while this screen was
        // open.
        if (hasUpdate) {
            setResult(RESULT_OK);
        }
        super.onDestroy();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_long_sit_setting);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        // The order matters: getData fills the numeric times that initData formats, and initView
        // must find the views before initData and addListener use them.
        getData();
        initView();
        initData();
        addListener();
    }

    private void getData() {
        Intent intent = getIntent();
        // Missing extras fall back to the same defaults as the fields: 08:00 to 18:00, with a
        // threshold of 30.
        if (intent != null) {
            int sh = intent.getIntExtra("startHour", 8);
            this.sh = sh;
            int sm = intent.getIntExtra("startMin", 0);
            this.sm = sm;
            int eh = intent.getIntExtra("endHour", 18);
            this.eh = eh;

            int em = intent.getIntExtra("endMin", 0);
            this.em = em;
            int th = intent.getIntExtra("threshold", 30);
            supportMinute = intent.getBooleanExtra("supportMinute", false);
            supportAllTime = intent.getBooleanExtra("supportAllTime", false);
            // The threshold is stored as text, so an extra of 45 becomes "45", which matches the
            // entries in the threshold picker.
            threshold = "" + th;
        }
    }

    private void initView() {
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        rl_begin_time = (RelativeLayout) findViewById(R.id.rl_begin_time);
        tv_start_pre2 = (TextView) findViewById(R.id.tv_start_pre);
        tv_start_suf2 = (TextView) findViewById(R.id.tv_start_suf);
        tv_begin_time_value = (TextView) findViewById(R.id.tv_begin_time_value);
        rl_end_time = (RelativeLayout) findViewById(R.id.rl_end_time);
        tv_end_pre2 = (TextView) findViewById(R.id.tv_end_pre);
        tv_end_suf2 = (TextView) findViewById(R.id.tv_end_suf);
        tv_end_time_value = (TextView) findViewById(R.id.tv_end_time_value);
        rl_threshold = (RelativeLayout) findViewById(R.id.rl_threshold);
        tv_threshold_value = (TextView) findViewById(R.id.tv_threshold_value);
        btn_sure = (Button) findViewById(R.id.btn_sure);
    }

    private void initData() {
        tv_threshold_value.setText(threshold);
        // Any stored value other than 1, 2 or 3 leaves is24Mode at its default of false, so the
        // screen falls back to 12-hour display.
        int unit = SpUtil.getTimeUnit(this);
        // 1: follow system, 2: 24-hour, 3: 12-hour
        if (unit == 1) {
            is24Mode = PhoneSystemUtil.is24Hour(this.getApplicationContext());
        } else if (unit == 2) {
            is24Mode = true;
        } else if (unit == 3) {
            is24Mode = false;
        }
        isChineseSystem = PhoneSystemUtil.isChineseSystem(this.getApplicationContext());
        String time;
        if (is24Mode) {
            // Single digits are padded to two characters, so sh = 8 gives "08" and eh = 18 stays
            // "18". The same rule is applied to every hour and minute.
            if (sh > 9) {
                startHour = "" + sh;
            } else {
                startHour = "0" + sh;
            }
            if (sm > 9) {
                startMin = "" + sm;
            } else {
                startMin = "0" + sm;
            }


            if (eh > 9) {
                endHour = "" + eh;
            } else {
                endHour = "0" + eh;
            }
            if (em > 9) {
                endMin = "" + em;
            } else {
                endMin = "0" + em;
            }
            time = startHour + ":" + startMin;
            String endTime = endHour + ":" + endMin;

            // The AM/PM labels on the screen rows have no role in 24-hour mode, so they are
            // removed from the layout.
            tv_start_pre2.setVisibility(View.GONE);
            tv_start_suf2.setVisibility(View.GONE);
            tv_end_pre2.setVisibility(View.GONE);
            tv_end_suf2.setVisibility(View.GONE);

            tv_begin_time_value.setText(time);
            tv_end_time_value.setText(endTime);
        } else {
            //处理开始时间
            int sh = this.sh;
            // Hours 12–23 are PM. Hours 13–23 drop by 12, so 13 becomes "01" and 18 becomes "06",
            // while 12 stays "12" for noon.
            if (sh >= 12) {
                startAm = false;
                if (sh > 12) {
                    sh = sh - 12;
                }
                if (sh == 0) {
                    sh = 12;
                }
                if (sh > 9) {
                    startHour = "" + sh;
                } else {
                    startHour = "0" + sh;
                }
                if (sm > 9) {
                    startMin = "" + sm;
                } else {
                    startMin = "0" + sm;
                }
                time = startHour + ":" + startMin;
                tv_begin_time_value.setText(time);
            } else {
                // Hours 0–11 are AM, with midnight shown as 12, so 0 becomes "12" and 8 becomes
                // "08".
                startAm = true;
                if (sh == 0) {
                    sh = 12;
                }
                if (sh > 9) {
                    startHour = "" + sh;
                } else {
                    startHour = "0" + sh;
                }
                if (sm > 9) {
                    startMin = "" + sm;
                } else {
                    startMin = "0" + sm;
                }
                time = startHour + ":" + startMin;
                tv_begin_time_value.setText(time);
            }
            //处理结束时间
            int eh = this.eh;
            // The end hour goes through the same conversion, so the default eh = 18 gives "06"
            // with endAm false.
            if (eh >= 12) {
                endAm = false;

                if (eh > 12) {
                    eh = eh - 12;
                }
                if (eh == 0) {
                    eh = 12;
                }
                if (eh > 9) {
                    endHour = "" + eh;
                } else {
                    endHour = "0" + eh;
                }
                if (em > 9) {
                    endMin = "" + em;
                } else {
                    endMin = "0" + em;
                }
                time = endHour + ":" + endMin;
                tv_end_time_value.setText(time);
            } else {
                endAm = true;

                if (eh == 0) {
                    eh = 12;
                }
                if (eh > 9) {
                    endHour = "" + eh;
                } else {
                    endHour = "0" + eh;
                }
                if (em > 9) {
                    endMin = "" + em;
                } else {
                    endMin = "0" + em;
                }
                time = endHour + ":" + endMin;
                tv_end_time_value.setText(time);
            }
            //是否是中文系统，中文系统单独处理
            if (isChineseSystem) {
                // The Chinese layout shows the AM/PM word in the prefix view before the time;
                // other languages use the suffix view after it.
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
        rl_threshold.setOnClickListener(this);
        btn_sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.rl_begin_time:
                // Empty fields are reset to the default times before the dialog tries to select
                // them in its pickers.
                if (startHour.isEmpty()) {
                    startHour = "08";
                }
                if (startMin.isEmpty()) {
                    startMin = "00";
                }
                showStartDialog(startHour, startMin);
                break;
            case R.id.rl_end_time:
                if (endHour.isEmpty()) {
                    endHour = "18";
                }
                if (endMin.isEmpty()) {
                    endMin = "00";
                }
                showEndDialog(endHour, endMin);
                break;
            case R.id.rl_threshold:
                if (threshold.isEmpty()) {
                    threshold = "30";
                }
                showThresholdDialog(threshold);
                break;
            case R.id.btn_sure:
                // In this mode the fields already hold 24-hour text, so they only need parsing,
                // e.g. "08" to 8.
                if (is24Mode) {
                    int strHour = parseInt(startHour);
                    int strMin = parseInt(startMin);
                    int endHour = parseInt(this.endHour);
                    int endMin = parseInt(this.endMin);
                    int thre = parseInt(threshold);
                    // The window is accepted only when start is strictly before end within one
                    // day. Equal times, or a window that crosses midnight such as 22:00 to 06:00,
                    // show the end-time error and nothing is sent.
                    if (strHour <= endHour) {
                        if (strHour == endHour) {
                            if (strMin >= endMin) {
                                showInfoToast(getString(R.string.app_endtime_error));
                                return;
                            }
                        }
                        // This screen always sends the reminder as switched on.
                        setLongSeat(strHour, strMin, endHour, endMin, thre, true);
                    } else {
                        showInfoToast(getString(R.string.app_endtime_error));
                        return;
                    }
                } else {
                    int strHour = parseInt(startHour);
                    int strMin = parseInt(startMin);
                    int endHour = parseInt(this.endHour);
                    int endMin = parseInt(this.endMin);
                    int thre = parseInt(threshold);

                    //进行反向转换
                    if (startAm) {
                        if (strHour == 12) {
                            strHour = 0;
                        }
                    } else {
                        if (strHour != 12) {
                            strHour += 12;
                        }
                    }
                    if (endAm) {
                        if (endHour == 12) {
                            endHour = 0;
                        }
                    } else {
                        if (endHour != 12) {
                            endHour += 12;
                        }
                    }
                    // Runs the same strict start-before-end check as the 24-hour branch, on the
                    // converted values. For example, 08 AM to 06 PM becomes 8:00 to 18:00 and
                    // passes.
                    if (strHour <= endHour) {
                        if (strHour == endHour) {
                            if (strMin >= endMin) {
                                showInfoToast(getString(R.string.app_endtime_error));
                                return;
                            }
                        }
                        setLongSeat(strHour, strMin, endHour, endMin, thre, true);
                    } else {
                        showInfoToast(getString(R.string.app_endtime_error));
                        return;
                    }
                }
                break;
        }
    }

    /**
     * 设置长坐
     */
    private void setLongSeat(final int startHour, final int startMin, final int endHour, final int endMin,
                             final int threshold, final boolean isopen) {
        Logger.i(this, tag, "startHour = " + startHour + " startMin = " + this.startMin + " endHour = " + endHour + " endMin = " + this.endMin+" threshold = "+threshold+" isopen = "+isopen);
        // The progress indicator is dismissed as the first step of the listener callback below,
        // whatever the reply is.
        showProgress("");
        LongSeat longSeat = new LongSeat(startHour, startMin, endHour, endMin, threshold, isopen);
        DeviceOptManager.getInstance(this).setLongSeat(longSeat, new LongSeatListener() {
            @Override
            public void onLongSeat(LongSeat longSeatData) {
                dismissProgress();
                // A null reply, or any status other than OPEN_SUCCESS or CLOSE_SUCCESS, counts as
                // failure and leaves hasUpdate unchanged.
                if (longSeatData != null) {
                    Logger.i(LongSitSettingActivity.this,tag,"longSeatData="+longSeatData.toString());
                    ELongSeatStatus eLongSeatStatus = longSeatData.getStatus();
                    if (eLongSeatStatus != null && (eLongSeatStatus == ELongSeatStatus.OPEN_SUCCESS || eLongSeatStatus == ELongSeatStatus.CLOSE_SUCCESS)) {
                        showSuccessToast(getString(R.string.app_setting_success));
                        // Records the successful write so that onDestroy also sets RESULT_OK.
                        hasUpdate = true;
                        setResult(RESULT_OK);
                    } else {
                        showInfoToast(getString(R.string.app_setting_fail));
                    }
                } else {
                    showInfoToast(getString(R.string.app_setting_fail));
                }
            }
        });
    }

    /**
     * 显示开始时间对话框
     */
    private void showStartDialog(String hour, String min) {
        // Filled and used only on the first call, when the dialog is being built.
        List<String> minList = new ArrayList<>();
        // Picker contents and listeners are built only here. Later calls skip this block and just
        // snapshot the fields, reselect the wheels and show the dialog.
        if (startDialog == null) {
            startDialog = new FullDialog(this);
            View conentView = LayoutInflater.from(this).inflate(
                    R.layout.view_time, null);
            View startView = conentView.findViewById(R.id.view);
            Button bt_cancel = (Button) conentView.findViewById(R.id.btn_cancel);
            Button bt_sure = (Button) conentView.findViewById(R.id.btn_sure);
            spv_start_hour = (SlidePickerView) conentView.findViewById(R.id.spv_hour);
            spv_start_min = (SlidePickerView) conentView.findViewById(R.id.spv_min);
            tv_start_pre = (TextView) conentView.findViewById(R.id.tv_pre);
            tv_start_suf = (TextView) conentView.findViewById(R.id.tv_suf);
            List<String> hourList = new ArrayList<>();
            // In 24-hour mode the hour wheel lists 00–23 when all times are allowed, and otherwise
            // 08–18, eleven entries.
            if (is24Mode) {
                tv_start_pre.setVisibility(View.INVISIBLE);
                tv_start_suf.setVisibility(View.INVISIBLE);
                if (supportAllTime) {
                    for (int i = 0; i < 24; i++) {
                        if (i <= 9) {
                            hourList.add("0" + i);
                        } else {
                            hourList.add("" + i);
                        }
                    }
                } else {
                    for (int i = 8; i < 19; i++) {
                        if (i <= 9) {
                            hourList.add("0" + i);
                        } else {
                            hourList.add("" + i);
                        }
                    }
                }

                // Selecting an hour writes startHour at once, before the dialog is confirmed; this
                // is why the cancel paths restore the snapshot.
                spv_start_hour.setOnSelectListener(new SlidePickerView.onSelectListener() {
                    @Override
                    public void onSelect(String text) {
                        //根据不同的开始时间使分钟数不同
                        startHour = text;
                        if (supportAllTime) {
                        } else {
                            // In the limited window 18 is the last allowed hour. Its minute list
                            // shrinks to "00" and startMin is forced to match, so the start can be
                            // at most 18:00.
                            if (startHour.equals("18")) {
                                List<String> minData = new ArrayList<>();
                                minData.add("00");
                                spv_start_min.setData(minData);
                                startMin = "00";
                            } else {
                                // Other hours get all 60 minutes when minute setting is supported.
                                // Without it the list is just "00", and startMin is reset to
                                // match.
                                List<String> minData = new ArrayList<>();
                                if (supportMinute) {
                                    for (int i = 0; i < 60; i++) {
                                        if (i <= 9) {
                                            minData.add("0" + i);
                                        } else {
                                            minData.add("" + i);
                                        }
                                    }
                                } else {
                                    minData.add("00");
                                    startMin = "00";
                                }
                                spv_start_min.setData(minData);
                            }
                            // Points the rebuilt minute wheel at the current startMin.
                            spv_start_min.setSelected(startMin);
                        }
                    }

                    @Override
                    public void onScroll(boolean isup, String text) {

                    }
                });
            } else {
                // The Chinese layout puts the AM/PM label before the wheels, others put it after.
                // INVISIBLE keeps the hidden label's space so the wheels do not shift.
                if (isChineseSystem) {
                    tv_start_pre.setVisibility(View.VISIBLE);
                    tv_start_suf.setVisibility(View.INVISIBLE);
                } else {
                    tv_start_pre.setVisibility(View.INVISIBLE);
                    tv_start_suf.setVisibility(View.VISIBLE);
                }
                if (supportAllTime) {
                    // The all-time 12-hour list runs 12, 01 … 11, which is one half day; which
                    // half is tracked separately in startAm.
                    hourList.add("12");
                    for (int i = 1; i < 12; i++) {
                        if (i <= 9) {
                            hourList.add("0" + i);
                        } else {
                            hourList.add("" + i);
                        }
                    }
                } else {
                    // The limited list runs 08–12 and then 01–06, eleven entries covering 8 AM to
                    // 6 PM.
                    for (int i = 8; i < 13; i++) {
                        if (i <= 9) {
                            hourList.add("0" + i);
                        } else {
                            hourList.add("" + i);
                        }
                    }
                    for (int i = 1; i < 7; i++) {
                        hourList.add("0" + i);
                    }
                }

                // Here onSelect only records the hour text; the AM/PM flip and the minute limits
                // are handled in onScroll.
                spv_start_hour.setOnSelectListener(new SlidePickerView.onSelectListener() {
                    @Override
                    public void onSelect(String text) {
                        startHour = text;
                    }

                    @Override
                    public void onScroll(boolean isup, String text) {
                        if (!is24Mode) {
                            int hour = parseInt(text);
                            // Passing 12 on the looping wheel crosses noon or midnight. Each
                            // scroll that reports 12 flips startAm and both AM/PM labels, so
                            // moving from 11 AM onto 12 turns the time into 12 PM.
                            if (hour == 12) {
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
                            if (supportAllTime) {
                            } else {
                                List<String> minData = new ArrayList<>();
                                // 6 PM is the last allowed hour in the limited window, so its
                                // minute list is only "00".
                                if (!startAm && hour == 6) {
                                    minData.add("00");
                                    spv_start_min.setIsLoop(true);
                                    spv_start_min.setData(minData);
                                } else {
                                    // Any other hour gets the full minute list when minute setting
                                    // is supported, and otherwise just "00".
                                    if (supportMinute) {
                                        for (int i = 0; i < 60; i++) {
                                            if (i <= 9) {
                                                minData.add("0" + i);
                                            } else {
                                                minData.add("" + i);
                                            }
                                        }
                                    } else {
                                        minData.add("00");
                                    }
                                    spv_start_min.setData(minData);
                                }
                                // Reselects startMin in whichever minute list was just set.
                                spv_start_min.setSelected(startMin);
                            }
                        }
                    }
                });
            }
            // This is the initial minute list, shown until an hour listener rebuilds it.
            if (supportMinute) {
                for (int i = 0; i < 60; i++) {
                    if (i <= 9) {
                        minList.add("0" + i);
                    } else {
                        minList.add("" + i);
                    }
                }
            } else {
                minList.add("00");
            }
            spv_start_hour.setIsLoop(true);
            spv_start_min.setIsLoop(true);
            spv_start_hour.setData(hourList);
            spv_start_min.setData(minList);
            // The layout's view with id "view" works as a second cancel: it restores the snapshot
            // and closes the dialog.
            startView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    restoreStart();
                    dismissStartDialog();

                }
            });
            bt_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    restoreStart();
                    dismissStartDialog();
                }
            });
            // Confirm keeps the values the listeners already wrote and refreshes only the screen's
            // start row.
            bt_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissStartDialog();
                    if (is24Mode) {
                        tv_begin_time_value.setText(startHour + ":" + startMin);
                        // In 24-hour mode, a start that is not before the current end only
                        // triggers a warning. The new start stays in place and the send button
                        // checks again. The 12-hour branch leaves all checking to the send button.
                        if (Integer.parseInt(startHour) > Integer.parseInt(endHour)) {
                            showInfoToast(getString(R.string.app_endtime_error));
                            return;
                        } else {
                            if (Integer.parseInt(startHour) == Integer.parseInt(endHour)) {
                                if (Integer.parseInt(startMin) >= Integer.parseInt(endMin)) {
                                    showInfoToast(getString(R.string.app_endtime_error));
                                    return;
                                }
                            }
                        }
                    } else {
                        tv_begin_time_value.setText(startHour + ":" + startMin);
                        // Writes AM or PM into whichever row label initData made visible for this
                        // language.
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
            // The minute wheel records its value live, like the hour wheel, so cancel's restore
            // covers it too.
            spv_start_min.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    startMin = text;
                }

                @Override
                public void onScroll(boolean isup, String text) {

                }
            });
            // Touches outside the dialog do not close it; the cancel paths above are what restore
            // the snapshot.
            startDialog.setContentView(conentView);
            startDialog.setCanceledOnTouchOutside(false);
        }
        // The snapshot is taken on every show, so cancel returns to the values that were in effect
        // when this dialog opened, not when it was first built.
        shownStartHour = startHour;
        shownStartMin = startMin;
        shownStartAm = startAm;
        // Moves the wheels to the caller's values, which are the current fields after onClick has
        // filled any empty ones.
        spv_start_hour.setSelected(hour);
        spv_start_min.setSelected(min);
        // The dialog's labels start from startAm; the hour wheel's onScroll then toggles them as
        // the user crosses 12.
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
     * Undoes the live edits that the pickers' listeners made while the dialog was open.
     */
    private void restoreStart() {
        startHour = shownStartHour;
        startMin = shownStartMin;
        startAm = shownStartAm;
    }

    private void dismissStartDialog() {
        if (startDialog != null) {
            startDialog.dismiss();
        }
    }

    /**
     * Builds the end-time dialog on first use and shows it. Its layout, hour lists and rules match
     * the start dialog, but it writes endHour, endMin and endAm and has its own snapshot.
     */
    private void showEndDialog(String hour, String min) {
        if (endDialog == null) {
            endDialog = new FullDialog(this);
            View conentView = LayoutInflater.from(this).inflate(
                    R.layout.view_time, null);
            View endView = conentView.findViewById(R.id.view);
            Button bt_cancel = (Button) conentView.findViewById(R.id.btn_cancel);
            Button bt_sure = (Button) conentView.findViewById(R.id.btn_sure);
            spv_end_hour = (SlidePickerView) conentView.findViewById(R.id.spv_hour);
            spv_end_min = (SlidePickerView) conentView.findViewById(R.id.spv_min);
            tv_end_pre = (TextView) conentView.findViewById(R.id.tv_pre);
            tv_end_suf = (TextView) conentView.findViewById(R.id.tv_suf);
            List<String> hourList = new ArrayList<>();
            List<String> minList = new ArrayList<>();
            if (is24Mode) {
                tv_end_pre.setVisibility(View.INVISIBLE);
                tv_end_suf.setVisibility(View.INVISIBLE);
                if (supportAllTime) {
                    for (int i = 0; i < 24; i++) {
                        if (i <= 9) {
                            hourList.add("0" + i);
                        } else {
                            hourList.add("" + i);
                        }
                    }
                } else {
                    for (int i = 8; i < 19; i++) {
                        if (i <= 9) {
                            hourList.add("0" + i);
                        } else {
                            hourList.add("" + i);
                        }
                    }
                }

                // Like the start wheel, selecting an hour writes endHour immediately, before the
                // dialog is confirmed.
                spv_end_hour.setOnSelectListener(new SlidePickerView.onSelectListener() {
                    @Override
                    public void onSelect(String text) {
                        endHour = text;
                        if (supportAllTime) {
                        } else {
                            // 18 is the last hour in the limited window, so the end can be at most
                            // 18:00, and endMin is forced to "00".
                            if (endHour.equals("18")) {
                                List<String> data = new ArrayList<>();
                                data.add("00");
                                spv_end_min.setData(data);
                                endMin = "00";
                            } else {
                                List<String> data = new ArrayList<>();
                                if (supportMinute) {
                                    for (int i = 0; i < 60; i++) {
                                        if (i <= 9) {
                                            data.add("0" + i);
                                        } else {
                                            data.add("" + i);
                                        }
                                    }
                                } else {
                                    data.add("00");
                                    // Without minute support, endMin is reset to "00" along with
                                    // the list.
                                    endMin = "00";
                                }
                                spv_end_min.setData(data);
                            }
                            spv_end_min.setSelected(endMin);
                        }
                    }

                    @Override
                    public void onScroll(boolean isup, String text) {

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
                if (supportAllTime) {
                    hourList.add("12");
                    for (int i = 1; i < 12; i++) {
                        if (i <= 9) {
                            hourList.add("0" + i);
                        } else {
                            hourList.add("" + i);
                        }
                    }
                } else {
                    for (int i = 8; i < 13; i++) {
                        if (i <= 9) {
                            hourList.add("0" + i);
                        } else {
                            hourList.add("" + i);
                        }
                    }
                    for (int i = 1; i < 7; i++) {
                        hourList.add("0" + i);
                    }
                }

                spv_end_hour.setOnSelectListener(new SlidePickerView.onSelectListener() {
                    @Override
                    public void onSelect(String text) {
                        endHour = text;
                    }

                    @Override
                    public void onScroll(boolean isup, String text) {
                        if (!is24Mode) {
                            int hour = parseInt(text);
                            // Crossing 12 flips endAm and the labels, as in the start dialog.
                            if (hour == 12) {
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
                            if (supportAllTime) {
                            } else {
                                List<String> data = new ArrayList<>();
                                // At 6 PM the minute list is only "00" and endMin is reset to
                                // match, which caps the end at 6:00 PM.
                                if (!endAm && hour == 6) {
                                    data.add("00");
                                    endMin = "00";
                                    spv_end_min.setData(data);
                                } else {
                                    if (supportMinute) {
                                        for (int i = 0; i < 60; i++) {
                                            if (i <= 9) {
                                                data.add("0" + i);
                                            } else {
                                                data.add("" + i);
                                            }
                                        }
                                    } else {
                                        data.add("00");
                                        // Without minute support, endMin is reset to "00" along
                                        // with the list.
                                        endMin = "00";
                                    }
                                    spv_end_min.setData(data);
                                }
                                // Reselects endMin in the minute list that was just set.
                                spv_end_min.setSelected(endMin);
                            }
                        }
                    }
                });
            }
            if (supportMinute) {
                for (int i = 0; i < 60; i++) {
                    if (i <= 9) {
                        minList.add("0" + i);
                    } else {
                        minList.add("" + i);
                    }
                }
            } else {
                minList.add("00");
            }
            spv_end_hour.setIsLoop(true);
            spv_end_min.setIsLoop(true);
            spv_end_hour.setData(hourList);
            spv_end_min.setData(minList);
            // Works as a second cancel, restoring the end snapshot before closing.
            endView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    restoreEnd();
                    dismissEndDialog();
                }
            });
            bt_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    restoreEnd();
                    dismissEndDialog();
                }
            });
            bt_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissEndDialog();
                    if (is24Mode) {
                        tv_end_time_value.setText(endHour + ":" + endMin);
                        // Checks the newly chosen end against the current start. In 24-hour mode a
                        // failure only warns and leaves the chosen end in place.
                        if (Integer.parseInt(startHour) > Integer.parseInt(endHour)) {
                            showInfoToast(getString(R.string.app_endtime_error));
                            return;
                        } else {
                            if (Integer.parseInt(startHour) == Integer.parseInt(endHour)) {
                                if (Integer.parseInt(startMin) >= Integer.parseInt(endMin)) {
                                    showInfoToast(getString(R.string.app_endtime_error));
                                    return;
                                }
                            }
                        }
                    } else {
                        // In 12-hour mode only the row text and its AM/PM label are updated; the
                        // window is checked when sending.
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
                public void onSelect(String text) {
                    endMin = text;
                }

                @Override
                public void onScroll(boolean isup, String text) {

                }
            });

            endDialog.setContentView(conentView);
            endDialog.setCanceledOnTouchOutside(false);
        }
        // The snapshot is taken on every show, so cancel goes back to the end time in effect when
        // the dialog opened.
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
     * Undoes the live end-time edits made while the dialog was open.
     */
    private void restoreEnd() {
        endHour = shownEndHour;
        endMin = shownEndMin;
        endAm = shownEndAm;
    }

    private void dismissEndDialog() {
        if (endDialog != null) {
            endDialog.dismiss();
        }
    }

    /**
     * Builds the threshold dialog once, with a wheel holding 30 through 240 inclusive (211
     * entries), and shows it. The wheel's onSelect writes threshold directly.
     */
    private void showThresholdDialog(String th) {
        if (thresholdDialog == null) {
            thresholdDialog = new FullDialog(this);
            View conentView = LayoutInflater.from(this).inflate(
                    R.layout.view_threshold, null);
            View thresholdView = conentView.findViewById(R.id.view);
            Button bt_cancel = (Button) conentView.findViewById(R.id.btn_cancel);
            Button bt_sure = (Button) conentView.findViewById(R.id.btn_sure);
            spv_threshold = (SlidePickerView) conentView.findViewById(R.id.spv_threshold);
            List<String> list = new ArrayList<>();
            for (int i = 30; i <= 240; i++) {
                list.add("" + i);
            }
            spv_threshold.setData(list);
            // Selects the current value, which is "30" when no extra was given.
            spv_threshold.setSelected(th);

            thresholdView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissThresholdDialog();
                }
            });
            bt_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissThresholdDialog();
                }
            });
            bt_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissThresholdDialog();
                    // Shows the threshold most recently written by the wheel's onSelect.
                    tv_threshold_value.setText(threshold);
                }
            });
            spv_threshold.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    threshold = text;
                }

                @Override
                public void onScroll(boolean isup, String text) {

                }
            });

            thresholdDialog.setContentView(conentView);
            thresholdDialog.setCanceledOnTouchOutside(false);
            // The first call shows the dialog inside the build branch; later calls only reselect
            // the current value and show it.
            thresholdDialog.show();
        } else {
            spv_threshold.setSelected(th);
            thresholdDialog.show();
        }

    }

    private void dismissThresholdDialog() {
        if (thresholdDialog != null) {
            thresholdDialog.dismiss();
        }
    }

    /**
     * Parses two-digit picker text. After a leading zero only the next digit is read, so "08"
     * gives 8 and "00" gives 0. Text with no leading zero goes to Integer.parseInt, so "18" gives
     * 18, and a lone "0" also gives 0.
     */
    private int parseInt(String text) {
        if (text.startsWith("0")) {
            if (text.length() >= 2) {
                // Only the second character is read, so the text is expected to be at most two
                // characters long.
                return Integer.parseInt(text.substring(1, 2));
            }
            return Integer.parseInt(text);
        } else {
            return Integer.parseInt(text);
        }
    }
}
