/*
 * Lets the user pick a reminder date and time and sends it to the device manager as a Meeting.
 * onCreate reads optional date and time extras from the launching Intent, fills in missing date
 * parts from the current calendar, and shows a zero-padded date line and a time line in 24-hour or
 * 12-hour form with an AM/PM label. Tapping a row opens a picker dialog that is built on first
 * use; its pickers write into the shared selectLast* and start* string fields, and confirming
 * copies them to the on-screen lines. The confirm button parses those same fields, rejects a
 * moment earlier than now, and hands the Meeting to DeviceOptManager, whose callback reports the
 * result as a toast.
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
import com.eltavel.fitup.deviceopt.listener.MeetingListener;
import com.eltavel.fitup.deviceopt.model.Meeting;
import com.eltavel.fitup.utils.CalendarUtils;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PhoneSystemUtil;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.widget.FullDialog;
import com.eltavel.fitup.widget.SlidePickerView;
import com.evmero.protocol.model.enums.ELongSeatStatus;
import com.wind.me.xskinloader.SkinManager;

import java.util.ArrayList;
import java.util.List;

public class MeetingSettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Log tag passed to Logger when the built Meeting is printed before sending.
     */
    private final String tag = "MeetingSettingActivity";

    /**
     * Chooses where the AM/PM label goes in 12-hour mode: before the time (tv_reminder_time_pre,
     * tv_start_pre) when true, after it (the *_suf views) otherwise.
     */
    private boolean isChineseSystem;

    private ImageButton ib_back;
    private RelativeLayout rl_reminder_date;
    private TextView tv_reminder_date_value;
    private RelativeLayout rl_reminder_time;
    private TextView tv_reminder_time_pre;
    private TextView tv_reminder_time_value;
    private TextView tv_reminder_time_suf;
    private Button btn_sure;

    /**
     * Current date choice as zero-padded strings, for example "2024", "04", "07". The pickers
     * update them live, the date dialog's cancel restores them from the shown text, and btn_sure
     * parses them. The literal values are replaced in initData before any use.
     */
    private String selectLastYear = "2021";
    private String selectLastMonth = "03";
    private String selectLastDay = "30";

    /**
     * Current time choice as two-digit strings. In 12-hour mode the hour is the clock-face value
     * "12", "01" … "11", and startAm carries the half of the day.
     */
    private String startHour = "08";
    private String startMin = "00";

    /**
     * Built on the first showDateDialog call and reused afterwards, so the three year/month/day
     * pickers below are null until then.
     */
    private Dialog dateDialog;
    private SlidePickerView spv_last_year;
    private SlidePickerView spv_last_month;
    private SlidePickerView spv_last_day;

    /**
     * Built on the first showTimeDialog call and reused; the hour list and its listener are fixed
     * by is24Mode at that moment.
     */
    private Dialog timeDialog;
    private SlidePickerView spv_start_hour;
    private SlidePickerView spv_start_min;
    private TextView tv_start_pre;
    private TextView tv_start_suf;

    /**
     * Decided once in initData from the saved time unit setting; if that setting is not 1, 2 or 3,
     * the field keeps its default of false and the screen uses 12-hour form.
     */
    private boolean is24Mode;
    /**
     * Only meaningful in 12-hour mode: true for AM. It is set from the incoming hour in initData
     * and flipped by the hour picker's onScroll when it passes 12.
     */
    private boolean startAm;

    /**
     * Read from the "flag" extra (true when absent) and passed unchanged into every Meeting this
     * screen builds.
     */
    private boolean flag;
    /**
     * Raw values from the Intent extras. In initData, a zero year, month or day means "not given"
     * and is replaced by today's value; hour and minute keep zero as midnight.
     */
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The steps below run in a set order: getData fills the fields that initData formats, and
        // initView must find the views before initData writes text into them and addListener
        // attaches handlers.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_meeting_setting);

        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);

        getData();

        initView();
        initData();
        addListener();
    }

    /**
     * Copies the extras into fields; with no Intent, every field keeps its default of zero (flag
     * false), and initData then uses today's date.
     */
    private void getData() {

        Intent intent = getIntent();
        if (intent != null) {
            flag = intent.getBooleanExtra("flag", true);
            year = intent.getIntExtra("year", 0);
            month = intent.getIntExtra("month", 0);
            day = intent.getIntExtra("day", 0);
            hour = intent.getIntExtra("hour", 0);
            minute = intent.getIntExtra("minute", 0);
        }
    }

    private void initView() {

        ib_back = findViewById(R.id.ib_back);
        rl_reminder_date = findViewById(R.id.rl_reminder_date);
        tv_reminder_date_value = findViewById(R.id.tv_reminder_date_value);
        rl_reminder_time = findViewById(R.id.rl_reminder_time);
        tv_reminder_time_pre = findViewById(R.id.tv_reminder_time_pre);
        tv_reminder_time_value = findViewById(R.id.tv_reminder_time_value);
        tv_reminder_time_suf = findViewById(R.id.tv_reminder_time_suf);
        btn_sure = findViewById(R.id.btn_sure);


    }

    /**
     * Works out the display mode, then turns the raw year/month/day/hour/minute fields into padded
     * strings and the two summary lines. The start* strings and startAm set here are what the time
     * dialog opens on and what btn_sure sends if the user changes nothing.
     */
    private void initData() {

        int timeUnit = SpUtil.getTimeUnit(this);
        // 1 follows the phone's own 24-hour setting, 2 forces 24-hour, 3 forces 12-hour.
        if (timeUnit == 1) {
            is24Mode = PhoneSystemUtil.is24Hour(getApplicationContext());
        } else if (timeUnit == 2) {
            is24Mode = true;
        } else if (timeUnit == 3) {
            is24Mode = false;
        }

        isChineseSystem = PhoneSystemUtil.isChineseSystem(getApplicationContext());

        if (year == 0) {
            year = CalendarUtils.getCurYear();
        }
        selectLastYear = year + "";
        if (month == 0) {
            // The month read from CalendarUtils is shifted by one before padding, so the shown
            // month counts from 1 to 12.
            month = CalendarUtils.getCurMonth() + 1;
        }
        // Pads to two digits so the strings match the picker entries ("03", not "3") and
        // setSelected can find them.
        if (month > 9) {
            selectLastMonth = month + "";
        } else {
            selectLastMonth = "0" + month;
        }
        if (day == 0) {
            day = CalendarUtils.getCurDay();
        }
        if (day > 9) {
            selectLastDay = day + "";
        } else {
            selectLastDay = "0" + day;
        }
        String date = selectLastYear + "-" + selectLastMonth + "-" + selectLastDay;
        tv_reminder_date_value.setText(date);

        // 24-hour form pads the hour as is, so 7:05 becomes "07:05".
        if (is24Mode) {
            if (hour > 9) {
                startHour = hour + "";
            } else {
                startHour = "0" + hour;
            }
            if (minute > 9) {
                startMin = minute + "";
            } else {
                startMin = "0" + minute;
            }

            String time = startHour + ":" + startMin;
            tv_reminder_time_value.setText(time);
        } else {
            // A local copy is converted so the raw hour field stays in 24-hour form.
            int hour = this.hour;
            // Afternoon hours drop by 12, and 12 itself maps to 12 PM. For example, 13 becomes
            // "01" with startAm false, and 12 gives 0, which is then changed back to "12" PM.
            if (hour >= 12) {
                startAm = false;

                hour -= 12;
                if (hour == 0) {
                    hour = 12;
                }

                if (hour > 9) {
                    startHour = hour + "";
                } else {
                    startHour = "0" + hour;
                }
                if (minute > 9) {
                    startMin = minute + "";
                } else {
                    startMin = "0" + minute;
                }

                String time = startHour + ":" + startMin;
                tv_reminder_time_value.setText(time);

            } else {
                // Morning hours keep their value except midnight, so 0 becomes "12" with startAm
                // true, matching the picker's "12" entry.
                startAm = true;

                if (hour == 0) {
                    hour = 12;
                }

                if (hour > 9) {
                    startHour = hour + "";
                } else {
                    startHour = "0" + hour;
                }

                if (minute > 9) {
                    startMin = minute + "";
                } else {
                    startMin = "0" + minute;
                }

                String time = startHour + ":" + startMin;
                tv_reminder_time_value.setText(time);
            }

            // Only one of the prefix and suffix label views is visible; the same choice is made in
            // the time dialog and its confirm handler.
            if (isChineseSystem) {

                tv_reminder_time_pre.setVisibility(View.VISIBLE);
                tv_reminder_time_suf.setVisibility(View.GONE);

                if (startAm) {
                    tv_reminder_time_pre.setText(getString(R.string.app_am));
                } else {
                    tv_reminder_time_pre.setText(getString(R.string.app_pm));
                }

            } else {

                tv_reminder_time_pre.setVisibility(View.GONE);
                tv_reminder_time_suf.setVisibility(View.VISIBLE);

                if (startAm) {
                    tv_reminder_time_suf.setText(getString(R.string.app_am));
                } else {
                    tv_reminder_time_suf.setText(getString(R.string.app_pm));
                }
            }
        }
    }

    private void addListener() {

        ib_back.setOnClickListener(this);
        rl_reminder_date.setOnClickListener(this);
        rl_reminder_time.setOnClickListener(this);
        btn_sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Dispatches by view id for the four controls that addListener registered.
        switch (v.getId()) {

            case R.id.ib_back:
                finish();
                break;

            case R.id.rl_reminder_date:
                showDateDialog(selectLastYear, selectLastMonth, selectLastDay);
                break;

            case R.id.rl_reminder_time:
                // Guards against empty strings so the time picker always gets a value it can
                // select; the defaults are "08" and "00".
                if (startHour.isEmpty()) {
                    startHour = "08";
                }

                if (startMin.isEmpty()) {
                    startMin = "00";
                }

                showTimeDialog(startHour, startMin);
                break;

            case R.id.btn_sure:
                // In 24-hour mode the shown strings are already in 24-hour form and padded, so
                // they are joined directly into the text given to DateUtil.getTime.
                if (is24Mode) {
                    String time = selectLastYear + "-" + selectLastMonth + "-" + selectLastDay + " " + startHour + ":" + startMin;
                    long timeL = DateUtil.getTime(time);
                    long curTime = DateUtil.getCurTime();

                    // Any moment earlier than the current time is refused with a toast, and
                    // nothing is sent.
                    if (timeL < curTime) {
                        showInfoToast(getString(R.string.app_choose_future_date));
                        return;
                    }
                    int year = CalendarUtils.parseInt(selectLastYear);
                    int month = CalendarUtils.parseInt(selectLastMonth);
                    int day = CalendarUtils.parseInt(selectLastDay);
                    int hour = CalendarUtils.parseInt(startHour);
                    int minute = CalendarUtils.parseInt(startMin);
                    Meeting metting = new Meeting(year, month, day, hour, minute, flag);

                    Logger.i(this, tag, "metting1" + metting.toString());

                    setMeeting(metting);
                } else {
                    // In 12-hour mode the picked hour is a clock-face value and must be converted
                    // before the time check and the Meeting.
                    int year = CalendarUtils.parseInt(selectLastYear);
                    int month = CalendarUtils.parseInt(selectLastMonth);
                    int day = CalendarUtils.parseInt(selectLastDay);

                    int hour = CalendarUtils.parseInt(startHour);
                    int minute = CalendarUtils.parseInt(startMin);

                    // Convert 12-hour picker value to 24-hour
                    if (startAm) {
                        if (hour == 12) {
                            hour = 0;
                        }
                    } else {
                        if (hour != 12) {
                            hour = hour + 12;
                        }
                    }
                    // The date-time text is rebuilt from the converted numbers with the same
                    // zero-padding as the 24-hour branch, so both branches give DateUtil.getTime
                    // text in the same shape.
                    String time = year + "-";
                    if (month > 9) {
                        time = time + month + "-";
                    } else {
                        time = time + "0" + month + "-";
                    }

                    if (day > 9) {
                        time = time + day + " ";
                    } else {
                        time = time + "0" + day + " ";
                    }

                    if (hour > 9) {
                        time = time + hour + ":";
                    } else {
                        time = time + "0" + hour + ":";
                    }

                    if (minute > 9) {
                        time = time + minute;
                    } else {
                        time = time + "0" + minute;
                    }
                    long timeL = DateUtil.getTime(time);
                    long curTime = DateUtil.getCurTime();

                    if (timeL < curTime) {
                        showInfoToast(getString(R.string.app_choose_future_date));
                        return;
                    }
                    // The Meeting always carries the 24-hour hour, whichever mode the screen
                    // shows.
                    Meeting metting = new Meeting(year, month, day, hour, minute, flag);
                    Logger.i(this, tag, "metting2" + metting.toString());

                    setMeeting(metting);
                }
                break;
        }
    }

    /**
     * Sends the Meeting through the shared DeviceOptManager instance. The listener treats a null
     * result, or any status other than OPEN_SUCCESS or CLOSE_SUCCESS, as failure and shows a toast
     * for either outcome.
     */
    private void setMeeting(Meeting metting) {

        DeviceOptManager.getInstance(this).setMeeting(metting, new MeetingListener() {
            @Override
            public void onMeeting(Meeting meeting) {
                if (meeting != null) {
                    ELongSeatStatus status = meeting.getStatus();
                    if (status == ELongSeatStatus.OPEN_SUCCESS || status == ELongSeatStatus.CLOSE_SUCCESS) {
                        showSuccessToast(getString(R.string.app_setting_success));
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
     * On the first call, this inflates the calendar view, fills the pickers and wires their
     * listeners, then shows it. Later calls only move the existing pickers to the given values, so
     * the lists built here stay as they are.
     */
    private void showDateDialog(String year, String month, String day) {

        if (dateDialog == null) {
            dateDialog = new FullDialog(this);
            View v = LayoutInflater.from(this).inflate(R.layout.view_candlar, null);

            View view = v.findViewById(R.id.view);
            Button btnCancel = v.findViewById(R.id.btn_cancel);
            Button btnSure = v.findViewById(R.id.btn_sure);

            spv_last_year = v.findViewById(R.id.spv_year);
            spv_last_month = v.findViewById(R.id.spv_month);
            spv_last_day = v.findViewById(R.id.spv_day);

            // The year list runs from the current year to five years ahead, six entries in all, so
            // past years cannot be picked.
            int curYear = CalendarUtils.getCurYear();
            List<String> yearList = new ArrayList<String>();
            for (int i = curYear; i <= curYear + 5; i++) {
                yearList.add(i + "");
            }

            spv_last_year.setData(yearList);

            List<String> monthList = new ArrayList<String>();
            for (int i = 1; i <= 12; i++) {
                if (i < 10) {
                    monthList.add("0" + i);
                } else {
                    monthList.add(i + "");
                }
            }

            spv_last_month.setData(monthList);

            // The day list length comes from CalendarUtils.getDay for the passed year and month
            // strings, with entries "01" up to that count.
            int curDay = CalendarUtils.getDay(year, month);
            List<String> dayList = new ArrayList<String>();
            for (int i = 1; i <= curDay; i++) {
                if (i < 10) {
                    dayList.add("0" + i);
                } else {
                    dayList.add(i + "");
                }
            }
            spv_last_day.setData(dayList);

            // Selecting here also copies the values back into the shared fields, so btnSure uses
            // them even if no picker is touched.
            if (!year.isEmpty()) {
                spv_last_year.setSelected(year);
                selectLastYear = year;
            }

            if (!month.isEmpty()) {
                spv_last_month.setSelected(month);
                selectLastMonth = month;
            }

            if (!day.isEmpty()) {
                spv_last_day.setSelected(day);
                selectLastDay = day;
            }


            // Changing the year rebuilds the day list, because the number of days from
            // CalendarUtils.getDay can change with the year.
            spv_last_year.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    selectLastYear = text;

                    int curDay = CalendarUtils.getDay(selectLastYear, selectLastMonth);
                    List<String> dayList = new ArrayList<String>();
                    for (int i = 1; i <= curDay; i++) {
                        if (i < 10) {
                            dayList.add("0" + i);
                        } else {
                            dayList.add(i + "");
                        }
                    }
                    spv_last_day.setData(dayList);

                    String day = selectLastDay;
                    // Strips one leading zero so "07" parses as 7. Two-digit days stay as they
                    // are.
                    if (day.startsWith("0")) {
                        day = day.substring(1, 2);
                    }
                    int parseInt = Integer.parseInt(day);
                    // If the kept day no longer exists, the choice falls back to "01". For
                    // example, going from a 31-day month with day "31" to a 30-day month: 31 > 30,
                    // so day becomes "01".
                    if (parseInt > curDay) {
                        selectLastDay = "01";
                    }
                    spv_last_day.setSelected(selectLastDay);
                }

                @Override
                public void onScroll(boolean top, String text) {

                }
            });

            // Same rebuild as the year listener, keyed by the new month.
            spv_last_month.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    selectLastMonth = text;

                    int curDay = CalendarUtils.getDay(selectLastYear, selectLastMonth);
                    List<String> dayList = new ArrayList<String>();
                    for (int i = 1; i <= curDay; i++) {
                        if (i < 10) {
                            dayList.add("0" + i);
                        } else {
                            dayList.add(i + "");
                        }
                    }
                    spv_last_day.setData(dayList);

                    String day = selectLastDay;
                    if (day.startsWith("0")) {
                        day = day.substring(1, 2);
                    }
                    int parseInt = Integer.parseInt(day);
                    if (parseInt > curDay) {
                        selectLastDay = "01";
                    }
                    spv_last_day.setSelected(selectLastDay);
                }

                @Override
                public void onScroll(boolean top, String text) {

                }
            });

            spv_last_day.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    selectLastDay = text;
                }

                @Override
                public void onScroll(boolean top, String text) {

                }
            });

            // Tapping the area around the dialog acts like cancel, since outside touches are
            // turned off below.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    btnCancel.performClick();
                }
            });

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel undoes live picker changes by reading back the confirmed date line.
                    // It depends on that text always having the form year-month-day with two
                    // dashes, as written by initData and btnSure.
                    String[] shown = tv_reminder_date_value.getText().toString().split("-");
                    selectLastYear = shown[0];
                    selectLastMonth = shown[1];
                    selectLastDay = shown[2];
                    dismissDateDialog();
                }
            });

            btnSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only confirm writes the picked date to the screen; btn_sure later reads the
                    // same fields.
                    String date = selectLastYear + "-" + selectLastMonth + "-" + selectLastDay;
                    tv_reminder_date_value.setText(date);
                    dismissDateDialog();
                }
            });

            dateDialog.setContentView(v);
            dateDialog.setCanceledOnTouchOutside(false);
            dateDialog.show();
        } else {
            // Reuse path: the pickers are moved to the passed values, with fixed fallbacks when a
            // string is empty. The shared fields are updated to match.
            if (!year.isEmpty()) {
                spv_last_year.setSelected(year);
                selectLastYear = year;
            } else {
                spv_last_year.setSelected("2021");
                selectLastYear = "2021";
            }

            if (!month.isEmpty()) {
                spv_last_month.setSelected(month);
                selectLastMonth = month;
            } else {
                spv_last_month.setSelected("03");
                selectLastMonth = "03";
            }

            if (!day.isEmpty()) {
                spv_last_day.setSelected(day);
                selectLastDay = day;
            } else {
                spv_last_day.setSelected("30");
                selectLastDay = "30";
            }
            dateDialog.show();
        }
    }

    private void dismissDateDialog() {
        if (dateDialog != null) {
            dateDialog.dismiss();
        }
    }

    /**
     * On the first call, this builds the hour and minute pickers for the mode found at that time.
     * Each call then moves them to the given strings, sets the AM/PM label from startAm and shows
     * the dialog.
     */
    private void showTimeDialog(String hour, String min) {

        if (timeDialog == null) {
            timeDialog = new FullDialog(this);
            View v = LayoutInflater.from(this).inflate(R.layout.view_time, null);

            View view = v.findViewById(R.id.view);
            Button btnCancel = v.findViewById(R.id.btn_cancel);
            Button btnSure = v.findViewById(R.id.btn_sure);

            spv_start_hour = v.findViewById(R.id.spv_hour);
            spv_start_min = v.findViewById(R.id.spv_min);
            tv_start_pre = v.findViewById(R.id.tv_pre);
            tv_start_suf = v.findViewById(R.id.tv_suf);

            List<String> hourList = new ArrayList<>();

            if (is24Mode) {
                tv_start_pre.setVisibility(View.INVISIBLE);
                tv_start_suf.setVisibility(View.INVISIBLE);

                // The 24-hour list runs "00" to "23", and both AM/PM label views are hidden.
                for (int i = 0; i < 24; i++) {
                    if (i <= 9) {
                        hourList.add("0" + i);
                    } else {
                        hourList.add(i + "");
                    }
                }
                spv_start_hour.setOnSelectListener(new SlidePickerView.onSelectListener() {
                    @Override
                    public void onSelect(String text) {
                        startHour = text;
                    }

                    @Override
                    public void onScroll(boolean top, String text) {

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

                // The 12-hour list starts at "12" and then runs "01" to "11", in clock-face order.
                // Because the picker loops, "12" follows "11".
                hourList.add("12");
                for (int i = 1; i < 12; i++) {
                    if (i <= 9) {
                        hourList.add("0" + i);
                    } else {
                        hourList.add(i + "");
                    }
                }

                spv_start_hour.setOnSelectListener(new SlidePickerView.onSelectListener() {
                    @Override
                    public void onSelect(String text) {
                        startHour = text;
                    }

                    @Override
                    public void onScroll(boolean top, String text) {
                        // Scrolling past 12 toggles between AM and PM
                        if (!is24Mode) {
                            int parseInt1 = CalendarUtils.parseInt(text);
                            if (parseInt1 == 12) {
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


            // Minutes run "00" to "59". Both pickers loop so they wrap at the ends.
            List<String> minList = new ArrayList<>();
            for (int i = 0; i < 60; i++) {
                if (i <= 9) {
                    minList.add("0" + i);
                } else {
                    minList.add(i + "");
                }
            }

            spv_start_hour.setIsLoop(true);
            spv_start_min.setIsLoop(true);

            spv_start_hour.setData(hourList);
            spv_start_min.setData(minList);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissTimeDialog();
                }
            });

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissTimeDialog();
                }
            });

            btnSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Confirm copies the picked strings to the summary line. In 12-hour mode it
                    // also refreshes the visible AM/PM label from startAm, which onScroll may have
                    // changed.
                    dismissTimeDialog();

                    if (is24Mode) {
                        String time = startHour + ":" + startMin;
                        tv_reminder_time_value.setText(time);

                    } else {
                        String time = startHour + ":" + startMin;
                        tv_reminder_time_value.setText(time);
                        if (isChineseSystem) {
                            if (startAm) {
                                tv_reminder_time_pre.setText(getString(R.string.app_am));
                            } else {
                                tv_reminder_time_pre.setText(getString(R.string.app_pm));
                            }
                        } else {
                            if (startAm) {
                                tv_reminder_time_suf.setText(getString(R.string.app_am));
                            } else {
                                tv_reminder_time_suf.setText(getString(R.string.app_pm));
                            }
                        }
                    }
                }
            });

            spv_start_min.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    startMin = text;
                }

                @Override
                public void onScroll(boolean top, String text) {

                }
            });

            timeDialog.setContentView(v);
            timeDialog.setCanceledOnTouchOutside(false);
        }
        // Runs on every show, so reopening starts from the values passed in by onClick.
        spv_start_hour.setSelected(hour);
        spv_start_min.setSelected(min);

        // Both label views are set, because the visible one depends on isChineseSystem.
        if (startAm) {
            tv_start_pre.setText(getString(R.string.app_am));
            tv_start_suf.setText(getString(R.string.app_am));
        } else {
            tv_start_pre.setText(getString(R.string.app_pm));
            tv_start_suf.setText(getString(R.string.app_pm));
        }

        timeDialog.show();
    }

    private void dismissTimeDialog() {
        if (timeDialog != null) {
            timeDialog.dismiss();
        }
    }
}
