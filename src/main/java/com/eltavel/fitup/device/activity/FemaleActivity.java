/*
 * Shows a month calendar for a stored FemaleSetting record and, for the date picked on it, works
 * out a status that it draws in a header area: period day, ovulation window, safe days or
 * pregnancy week. onResume reloads the record in checkStatus, which moves to today and passes that
 * date to checkDateChange. Calendar taps and the today arrow also go through checkDateChange,
 * which stores the date in selectDate and sets isBegin. The begin switch reads isBegin and
 * selectDate to change the stored last day or length, and the dialog from showLastDialog also
 * rewrites the last day. After such changes, and when the reminder switch flips, the record
 * becomes a WomenSetting written to the band through VPOperateManager, but only when the reminder
 * flag is on and the band is connected and confirmed.
 */
package com.eltavel.fitup.device.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.device.dao.FemaleSettingDao;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.device.model.FemaleSetting;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.utils.CalendarUtils;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;
import com.eltavel.fitup.utils.Utils;
import com.eltavel.fitup.widget.FemaleCalendarView;
import com.eltavel.fitup.widget.FullDialog;
import com.eltavel.fitup.widget.SlidePickerView;
import com.evmero.protocol.VPOperateManager;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.evmero.protocol.listener.data.IWomenDataListener;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.model.datas.WomenData;
import com.evmero.protocol.model.enums.ESex;
import com.evmero.protocol.model.enums.EWomenStatus;
import com.evmero.protocol.model.settings.WomenSetting;
import com.wind.me.xskinloader.SkinManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Implements View.OnClickListener for the back, edit, month-arrow, last-date and today views, and
 * IBleWriteResponse so it can be passed as the write callback to settingWomenState in syncFemale
 * and closeFemale.
 */
public class FemaleActivity extends BaseActivity implements View.OnClickListener, IBleWriteResponse {

    private ImageButton ib_back;
    private ImageButton ib_modify;

    /**
     * FullDialog built on the first showLastDialog call and reused afterwards; its pickers keep
     * the lists built at that first call.
     */
    private Dialog lastDialog;

    /**
     * Band reminder switch; initData loads its checked state from SpUtil before any listener is
     * attached.
     */
    private Switch sb_band_reminder;

    private TextView tv_title;
    /**
     * Background image swapped per status among the none, menstruation, ovulation and safety
     * drawables.
     */
    private ImageView iv_female_bg;
    /**
     * rl_no_recorder with iv_female_status shows an icon status, and rl_recorder with
     * tv_recoder_value shows a number; checkDateChange and checkPeried2 toggle these two areas
     * against each other.
     */
    private RelativeLayout rl_no_recorder;
    private ImageView iv_female_status;

    private RelativeLayout rl_recorder;
    private TextView tv_recoder_value;
    /**
     * Description line under the header, built from a string resource plus a filled-in day or week
     * template.
     */
    private TextView tv_status_des;

    private ImageButton ib_to_today;
    private TextView tv_year_month;

    /**
     * Month arrows; they move only the shown month, not the selected date.
     */
    private TextView tv_turn_left;
    private TextView tv_turn_right;

    /**
     * Month calendar; its listener feeds each picked date to checkDateChange, and set() is called
     * with a 0-based month.
     */
    private FemaleCalendarView fcv_date;


    /**
     * Panel with the begin switch and last-date row, shown for dates not after today that have a
     * computed status; rl_not_operable takes its place otherwise.
     */
    private LinearLayout ll_operable;
    /**
     * Row holding sb_menstrual_begin; checkStatus hides it for type 3.
     */
    private LinearLayout ll_begin;
    /**
     * Switch whose meaning depends on isBegin: when true, checking it stores the selected day as
     * the last day; when false, checking it stores a length ending at the selected day.
     * checkDateChange detaches its listener while setting it in code.
     */
    private Switch sb_menstrual_begin;
    private TextView tv_menstrual_begin;


    /**
     * Row that opens the last-date dialog; its label shows the stored last day and seeds the
     * dialog.
     */
    private RelativeLayout rl_last_menstrual;
    private TextView tv_last_menstrual_date;
    private RelativeLayout rl_not_operable;
    private TextView tv_not_operable;

    /**
     * Button in the not-operable panel that moves the calendar back to today.
     */
    private Button btn_to_today;

    /**
     * Year, month and day currently picked in the last-date dialog, as zero-padded strings such as
     * "07"; the confirm button joins them with dashes.
     */
    private String selectLastYear;
    private String selectLastMonth;
    private String selectLastDay;

    /**
     * Pickers inside lastDialog, assigned once when the dialog is first built.
     */
    private SlidePickerView spv_last_year;
    private SlidePickerView spv_last_month;
    private SlidePickerView spv_last_day;
    /**
     * Record loaded from dao in checkStatus; it is null when dao.query() returns null, and most
     * handlers then do nothing. Handlers change it in place and write it back with dao.update.
     */
    private FemaleSetting setting;
    /**
     * Created lazily wherever it is needed, so each use checks for null first.
     */
    private FemaleSettingDao dao;

    private final String tag = "FemaleActivity";
    /**
     * Date last passed to checkDateChange, as yyyy-MM-dd; the begin switch uses it as the new last
     * day or as the end of the length count.
     */
    private String selectDate;
    /**
     * Shown date, with a 0-based month as in Calendar (0 is January); the month arrows change year
     * and month here, and checkDateChange overwrites all three.
     */
    private int year;

    private int month;
    private int day;

    /**
     * Set by checkDateChange: false when the selected day's cycle index falls from 1 up to
     * min(getLengh() + 5, 14) - 1 within the first cycle, so the switch marks an end; true
     * otherwise, so it marks a start.
     */
    private boolean isBegin;
    /**
     * Header text in yyyy-MM form, built from year and the 0-based month plus 1.
     */
    private String yearMonth = "";
    /**
     * Today's date string, refreshed by checkStatus and btn_to_today and read by ib_to_today.
     */
    private String today;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_female);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_female_status_bar);
        // initView must run first because initData and addListener use the views it finds;
        // initData sets the reminder switch before addListener attaches its listener, so restoring
        // the saved state sends no command to the band.
        initView();
        initData();
        addListener();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so edits made in FemaleSettingActivity are reloaded and the
        // calendar returns to today.
        checkStatus();
    }


    private void checkStatus() {
        // Panels are reset to operable before the stored setting is read; checkDateChange may hide
        // them again.
        ll_operable.setVisibility(View.VISIBLE);
        rl_not_operable.setVisibility(View.INVISIBLE);
        // today comes from DateUtil as a string and is turned back into milliseconds, so year,
        // month and day match the string the rest of the screen compares against.
        today = DateUtil.getTodayDate();
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        long date = DateUtil.getDate(today);
        calendar.setTimeInMillis(date);
        year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based; the header string adds 1.
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        yearMonth = "";
        // month > 8 means a displayed month of 10 to 12, which needs no padding; month 8 gives
        // "-09" and month 9 gives "-10".
        if ((month) > 8) {
            yearMonth = year + "-" + (month + 1);
        } else {
            yearMonth = year + "-0" + (month + 1);
        }
        tv_year_month.setText(yearMonth);

        fcv_date.set(year, month, day);

        // The arrow back to today is hidden because today is now on screen.
        ib_to_today.setVisibility(View.INVISIBLE);
        if (dao == null) {
            dao = new FemaleSettingDao(this);
        }
        // Read fresh each time, so changes saved by other screens appear here.
        setting = dao.query();
        if (setting != null) {


            // Types 1, 2 and 4 show the begin row and the stored last day; type 3 hides the row
            // and leaves the last-day label unchanged.
            if (setting.getType() == 1) {
                //生理期
                tv_title.setText(R.string.app_menstrual);
                ll_begin.setVisibility(View.VISIBLE);
                tv_last_menstrual_date.setText(setting.getLastDay());
            } else if (setting.getType() == 2) {
                //备孕
                tv_title.setText(R.string.app_prepare_pregnant);
                ll_begin.setVisibility(View.VISIBLE);
                tv_last_menstrual_date.setText(setting.getLastDay());
            } else if (setting.getType() == 3) {
                //孕期
                tv_title.setText(R.string.app_pregnant);
                ll_begin.setVisibility(View.GONE);
            } else if (setting.getType() == 4) {
                //哺乳期
                tv_title.setText(R.string.app_nurse);
                ll_begin.setVisibility(View.VISIBLE);
                tv_last_menstrual_date.setText(setting.getLastDay());
            }

            // The calendar receives the record before today's status is computed; with no record
            // checkDateChange is not called here, and the panels keep the operable state set
            // above.
            fcv_date.setSetting(setting);
            checkDateChange(year, month, day);
        }


    }


    /**
     * Binds every view field from activity_female; it sets no listeners or data, and must run
     * before initData and addListener, which use these fields.
     */
    private void initView() {

        ib_back = findViewById(R.id.ib_back);
        tv_title = findViewById(R.id.tv_title);
        ib_modify = findViewById(R.id.ib_modify);

        iv_female_bg = findViewById(R.id.iv_female_bg);

        rl_no_recorder = findViewById(R.id.rl_no_recorder);

        iv_female_status = findViewById(R.id.iv_female_status);

        rl_recorder = findViewById(R.id.rl_recorder);
        tv_recoder_value = findViewById(R.id.tv_recoder_value);
        tv_status_des = findViewById(R.id.tv_status_des);

        ib_to_today = findViewById(R.id.ib_to_today);
        tv_year_month = findViewById(R.id.tv_year_month);

        tv_turn_left = findViewById(R.id.tv_turn_left);
        tv_turn_right = findViewById(R.id.tv_turn_right);

        fcv_date = findViewById(R.id.fcv_date);
        ll_operable = findViewById(R.id.ll_operable);

        sb_band_reminder = findViewById(R.id.sb_band_reminder);

        ll_begin = findViewById(R.id.ll_begin);

        sb_menstrual_begin = findViewById(R.id.sb_menstrual_begin);
        tv_menstrual_begin = findViewById(R.id.tv_menstrual_begin);

        rl_last_menstrual = findViewById(R.id.rl_last_menstrual);
        tv_last_menstrual_date = findViewById(R.id.tv_last_menstrual_date);

        rl_not_operable = findViewById(R.id.rl_not_operable);
        tv_not_operable = findViewById(R.id.tv_not_operable);

        btn_to_today = findViewById(R.id.btn_to_today);

    }

    /**
     * Loads the saved reminder flag into the switch; because this runs before addListener, this
     * setChecked call reaches no listener.
     */
    private void initData() {
        setFont();
        if (SpUtil.getBandFemaleNotify(getApplicationContext())) {
            sb_band_reminder.setChecked(true);
        } else {
            sb_band_reminder.setChecked(false);

        }

    }

    private void setFont() {
        // Only tv_recoder_value gets the typeface from TypeFaceUtil.
        tv_recoder_value.setTypeface(TypeFaceUtil.getInstance(this).getDiont_medium());

    }


    /**
     * Routes clicks on the header, arrows, last-date row and today buttons to this activity's
     * onClick, and attaches the calendar and both switch listeners.
     */
    private void addListener() {
        ib_back.setOnClickListener(this);
        ib_modify.setOnClickListener(this);
        ib_to_today.setOnClickListener(this);
        tv_turn_left.setOnClickListener(this);
        tv_turn_right.setOnClickListener(this);
        fcv_date.setListener(new FemaleCalendarView.FemaleCalendarListener() {
            @Override
            public void onSelectd(int year, int monthInt, int dayInt) {
                Logger.i(FemaleActivity.this, tag, "on change ");
                // Each date picked on the calendar recomputes the status display through
                // checkDateChange.
                checkDateChange(year, monthInt, dayInt);

            }
        });
        setBandReminderListener();


        // The begin switch listener is attached here, and it is also reattached at the end of
        // every checkDateChange call.
        setStartListener();
        rl_last_menstrual.setOnClickListener(this);
        btn_to_today.setOnClickListener(this);


    }

    /**
     * Attaches the reminder switch listener. Turning it on saves the flag and, if the band is
     * available, sends the current setting through syncFemale; turning it off saves the flag and
     * sends closeFemale. When setting is null nothing happens, not even saving the flag.
     */
    private void setBandReminderListener() {
        sb_band_reminder.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (setting != null) {
                    if (isChecked) {
                        SpUtil.setBandFemaleNotify(getApplicationContext(), true);
                        //开启提醒


                        Logger.i(FemaleActivity.this, tag, "type=" + setting.getType());
                        // The band counts as available only when a Devices object exists, it
                        // reports connected and DeviceDataManager has confirmed it; the same
                        // three-part test guards every band write in this class.
                        MyApplication mMyApplication = (MyApplication) getApplication();
                        Devices devices = mMyApplication.getMyDevices();
                        if (devices == null || !devices.isConnect() || !DeviceDataManager.getInstance().isConfirmed()) {
                            showInfoToast(getString(R.string.app_device_unconnect));
                            // The switch is reverted with its listener removed so the revert does
                            // not send another command. The saved preference is restored to match.
                            SpUtil.setBandFemaleNotify(getApplicationContext(), !isChecked);
                            clearBandReminderListener();
                            sb_band_reminder.setChecked(!isChecked);
                            setBandReminderListener();
                        } else {
                            syncFemale(setting);

                        }


                    } else {

                        // The flag is saved as off before the device check and set back to on if
                        // the band is unavailable, mirroring the on branch.
                        SpUtil.setBandFemaleNotify(getApplicationContext(), false);
                        MyApplication mMyApplication = (MyApplication) getApplication();
                        Devices devices = mMyApplication.getMyDevices();
                        if (devices == null || !devices.isConnect() || !DeviceDataManager.getInstance().isConfirmed()) {
                            showInfoToast(getString(R.string.app_device_unconnect));
                            SpUtil.setBandFemaleNotify(getApplicationContext(), !isChecked);
                            clearBandReminderListener();
                            sb_band_reminder.setChecked(!isChecked);
                            setBandReminderListener();
                        } else {
                            // closeFemale sends status NONE built from the same last day, length
                            // and interval.
                            closeFemale(setting);
                        }
                    }

                }
            }
        });

    }

    /**
     * Used only around setChecked calls made in code on the reminder switch.
     */
    private void clearBandReminderListener() {
        sb_band_reminder.setOnCheckedChangeListener(null);

    }

    /**
     * Central status computation for one date, with a 0-based month. It records the date in year,
     * month, day and selectDate, decides whether it is today, future or past, then chooses the
     * background, header texts and begin switch state from the setting type. The begin listener is
     * removed on entry and reattached at the end, so the setChecked calls made here do not act as
     * user input.
     */
    private void checkDateChange(int year, int month, int day) {
        // Without this, the setChecked calls below would fire setStartListener's handler and
        // rewrite the stored setting.
        sb_menstrual_begin.setOnCheckedChangeListener(null);

        this.year = year;
        this.month = month;
        this.day = day;
        String currentDate = "";
        // Builds yyyy-MM-dd with zero padding; month 0 with day 5 gives the tail "-01-05".
        currentDate += year + "-";
        if ((month) > 8) {
            currentDate += (month + 1) + "-";
        } else {
            currentDate += "0" + (month + 1) + "-";
        }

        currentDate += (day > 9 ? "" : "0") + day;
        // The arrow back to today shows only when the date string differs from today's.
        if (currentDate.equals(DateUtil.getTodayDate())) {
            ib_to_today.setVisibility(View.INVISIBLE);
        } else {
            ib_to_today.setVisibility(View.VISIBLE);
        }

        // Both dates go through DateUtil.getDate from the same string format, so the comparison
        // and the day differences below work on like values.
        long date = DateUtil.getDate(currentDate);
        long date2 = DateUtil.getDate(DateUtil.getTodayDate());

        selectDate = currentDate;
        // Future dates hide the operable panel; the type branches below may set these panels
        // again.
        if (date > date2) {
            //未来不可选操作
            ll_operable.setVisibility(View.INVISIBLE);
            rl_not_operable.setVisibility(View.VISIBLE);
            tv_not_operable.setText(R.string.app_future_not_operable);
        } else {
            ll_operable.setVisibility(View.VISIBLE);
            rl_not_operable.setVisibility(View.INVISIBLE);
        }

        if (setting != null) {
            // Type 2: days since the last day, modulo the interval, locate the day in the current
            // cycle, and checkPeried fills the header.
            if (setting.getType() == 2) {
                //备孕
                long lastDay = DateUtil.getDate(setting.getLastDay());
                if (date >= lastDay) {
                    //计算女性状态

                    int passed = (int) ((date - lastDay) / (1000 * 24 * 60 * 60));

                    // left is the 0-based day within the current cycle, 0 being a cycle's first
                    // day; getInterval() must not be 0, or the modulo throws ArithmeticException.
                    int left = passed % setting.getInterval();
                    rl_no_recorder.setVisibility(View.INVISIBLE);
                    rl_recorder.setVisibility(View.VISIBLE);
                    // Dates more than one full interval after the last day get no end marking: the
                    // switch offers a start, unchecked. With interval 28, passed 28 still takes
                    // the else branch, where left is 0.
                    if (passed > setting.getInterval()) {
                        isBegin = true;
                        tv_menstrual_begin
                                .setText(R.string.app_menstrual_begin);
                        sb_menstrual_begin.setChecked(false);


                        checkPeried(left);
                    } else {
                        // 生理期
                        if (left == 0) {
                            // left 0 is the first cycle's start day, so the switch shows checked.
                            isBegin = true;
                            tv_menstrual_begin
                                    .setText(R.string.app_menstrual_begin);
                            sb_menstrual_begin.setChecked(true);


                        } else if (left < Math
                                .min(setting.getLengh() + 5, 14)) {

                            // Days from 1 up to min(getLengh() + 5, 14) - 1 offer an end mark
                            // instead; with getLengh() 5 that is left 1 to 9, and the switch is
                            // checked only at left 4, which is getLengh() - 1.
                            isBegin = false;
                            tv_menstrual_begin
                                    .setText(R.string.app_menstrual_end);
                            if (left == setting.getLengh() - 1) {
                                sb_menstrual_begin.setChecked(true);
                            } else {
                                sb_menstrual_begin.setChecked(false);
                            }
                        } else {
                            // Later days in the first cycle offer a start mark again, unchecked.
                            isBegin = true;
                            tv_menstrual_begin
                                    .setText(R.string.app_menstrual_begin);
                            sb_menstrual_begin.setChecked(false);

                        }

                        checkPeried(left);

                    }
                } else {
                    //不可选
                    iv_female_bg.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.women_none_bg));
                    rl_no_recorder.setVisibility(View.VISIBLE);
                    iv_female_status.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_women_none));
                    rl_recorder.setVisibility(View.INVISIBLE);
                    tv_status_des.setText(getString(R.string.app_no_recorder));
                    ll_operable.setVisibility(View.INVISIBLE);
                    rl_not_operable.setVisibility(View.VISIBLE);
                    if (date > date2) {
                        tv_not_operable.setText(R.string.app_future_not_operable);
                    } else {
                        ll_operable.setVisibility(View.INVISIBLE);
                        rl_not_operable.setVisibility(View.VISIBLE);
                        tv_not_operable.setText(R.string.app_past_not_operable);
                    }
                }
            } else if (setting.getType() == 3) {
                //孕期
                long daudate = DateUtil.getDate(setting.getDueDate());
                long date3 = DateUtil.getDate(setting.getLastDay());
                if (date >= date3 && date <= daudate) {
                    iv_female_bg.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.women_safety_bg));

                    rl_no_recorder.setVisibility(View.INVISIBLE);
                    rl_recorder.setVisibility(View.VISIBLE);
                    // The week number rounds partial weeks up: 15 days is 2 weeks plus 1 day,
                    // shown as week 3; 14 days shows week 2, and the last day itself shows week 0.
                    int passDays = (int) ((date - date3) / (1000 * 24 * 60 * 60));
                    int weeks = passDays / 7;
                    int ls = passDays % 7;
                    if (ls > 0) {
                        weeks += 1;
                    }
                    tv_recoder_value.setText(weeks + "");
                    // Utils.replaceString fills the week number into the app_di_week template,
                    // which is appended to app_pregnal.
                    String wString = Utils.replaceString(getResources().getString(R.string.app_di_week), weeks + "");
                    tv_status_des.setText(getString(R.string.app_pregnal) + wString);


                } else {
                    iv_female_bg.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.women_none_bg));

                    rl_no_recorder.setVisibility(View.VISIBLE);
                    iv_female_status.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_women_none));
                    rl_recorder.setVisibility(View.INVISIBLE);
                    tv_status_des.setText(getString(R.string.app_no_recorder));
                    ll_operable.setVisibility(View.INVISIBLE);
                    rl_not_operable.setVisibility(View.VISIBLE);
                    if (date > date2) {
                        tv_not_operable.setText(R.string.app_future_not_operable);
                    } else {
                        tv_not_operable.setText(R.string.app_past_not_operable);
                    }
                }
            } else {
                //哺乳期和生理期
                long lastDay = DateUtil.getDate(setting.getLastDay());
                if (date >= lastDay) {
                    //计算女性状态

                    int passed = (int) ((date - lastDay) / (1000 * 24 * 60 * 60));

                    int left = passed % setting.getInterval();
                    rl_no_recorder.setVisibility(View.INVISIBLE);
                    rl_recorder.setVisibility(View.VISIBLE);
                    if (passed > setting.getInterval()) {
                        isBegin = true;
                        tv_menstrual_begin
                                .setText(R.string.app_menstrual_begin);
                        sb_menstrual_begin.setChecked(false);


                        checkPeried2(left);
                    } else {
                        // 生理期
                        if (left == 0) {
                            isBegin = true;
                            tv_menstrual_begin
                                    .setText(R.string.app_menstrual_begin);
                            sb_menstrual_begin.setChecked(true);


                        } else {
                            int min = Math.min(setting.getLengh() + 5, 14);
                            Logger.i(FemaleActivity.this, tag,"left = "+ left+ "passed = " + passed + "min = " + min);
                            if (left < min) {

                                isBegin = false;
                                tv_menstrual_begin
                                        .setText(R.string.app_menstrual_end);
                                if (left == setting.getLengh() - 1) {
                                    sb_menstrual_begin.setChecked(true);
                                } else {
                                    sb_menstrual_begin.setChecked(false);
                                }
                            } else {
                                isBegin = true;
                                tv_menstrual_begin
                                        .setText(R.string.app_menstrual_begin);
                                sb_menstrual_begin.setChecked(false);

                            }
                        }


                        checkPeried2(left);

                    }
                } else {
                    //不可选
                    iv_female_bg.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.women_none_bg));
                    rl_no_recorder.setVisibility(View.VISIBLE);
                    iv_female_status.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_women_none));
                    rl_recorder.setVisibility(View.INVISIBLE);
                    tv_status_des.setText(getString(R.string.app_no_recorder));
                    ll_operable.setVisibility(View.INVISIBLE);
                    rl_not_operable.setVisibility(View.VISIBLE);
                    if (date > date2) {
                        tv_not_operable.setText(R.string.app_future_not_operable);
                    } else {
                        tv_not_operable.setText(R.string.app_past_not_operable);
                    }
                }
            }

        } else {

            // With no stored setting both panels are hidden and the no-record header is drawn.
            iv_female_bg.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.women_none_bg));
            rl_no_recorder.setVisibility(View.VISIBLE);
            iv_female_status.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_women_none));
            rl_recorder.setVisibility(View.INVISIBLE);
            tv_status_des.setText(getString(R.string.app_no_recorder));
            ll_operable.setVisibility(View.INVISIBLE);
            rl_not_operable.setVisibility(View.INVISIBLE);
        }
        // Reattaches the begin listener removed at the top, now that every setChecked call made in
        // code has run.
        setStartListener();

    }

    /**
     * Draws the header for cycle day left (0-based) for types other than 2 and 3. The checks run
     * in order: period days first, then the ovulation window, then all other days as safe days.
     */
    private void checkPeried2(int left) {
        // Period days are left 0 to getLengh() - 1 and are shown 1-based, so left 0 reads day 1.
        if (left < setting.getLengh()) {

            iv_female_bg.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.women_menstruation_only_bg));
            rl_no_recorder.setVisibility(View.INVISIBLE);
            rl_recorder.setVisibility(View.VISIBLE);

            String dString =   getResources().getString(R.string.app_di_day);
            dString = Utils.replaceString(dString, (left + 1) + "");
            tv_status_des.setText(getString(R.string.app_menstrual_des) + dString);
            tv_recoder_value.setText((left + 1) + "");


        } else if ((left >= setting.getInterval() - 19 && left <= setting.getInterval() - 10)) {
            //排卵期
            iv_female_bg.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.women_ovulation_bg));

            // The window is left from getInterval() - 19 to getInterval() - 10 inclusive, ten
            // days; with interval 28 that is left 9 to 18. In this range the icon area replaces
            // the number area.
            rl_no_recorder.setVisibility(View.VISIBLE);
            rl_recorder.setVisibility(View.INVISIBLE);

            // The day getInterval() - 14 gets its own icon and text; with interval 28 that is left
            // 14.
            if (left == setting.getInterval() - 14) {
                iv_female_status.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_women_ovulation_day));
                tv_status_des.setText(getString(R.string.app_ovulation_day));
            } else {
                iv_female_status.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_women_ovulation));

                String dString = getResources().getString(R.string.app_di_day);
                // Window day number, 1-based, as left - getInterval() + 19 + 1: with interval 28,
                // left 9 gives 1 and left 18 gives 10.
                dString = Utils.replaceString(dString, (left - setting.getInterval() + 19 + 1) + "");
                tv_status_des.setText(getString(R.string.app_ovulation_period) + dString);
            }

        } else {

            // Every remaining day is shown as safe, and the number text is cleared.
            iv_female_bg.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.women_safety_bg));


            rl_no_recorder.setVisibility(View.VISIBLE);
            iv_female_status.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_women_safety));
            rl_recorder.setVisibility(View.INVISIBLE);
            tv_recoder_value.setText("");
            tv_status_des.setText(getString(R.string.app_safe_period));
        }
    }


    /**
     * Type 2 counterpart of checkPeried2, with the same three ranges in the same order. It changes
     * only the background, number and description, leaving rl_recorder visible as the caller set
     * it, and the number is a fixed value wrapped in app_percent_pre and app_percent_suf.
     */
    private void checkPeried(int left) {
        if (left < setting.getLengh()) {

            iv_female_bg.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.women_menstruation_only_bg));

            // Every period day shows the same fixed "<1" value, and the description names the day
            // 1-based.
            tv_recoder_value.setText(getString(R.string.app_percent_pre) + "<1" + getString(R.string.app_percent_suf));
            String dString = getResources().getString(R.string.app_di_day);
            dString = Utils.replaceString(dString, (left + 1) + "");
            tv_status_des.setText(getString(R.string.app_menstrual_period) + dString);


        } else if ((left >= setting.getInterval() - 19 && left <= setting.getInterval() - 10)) {
            //排卵期
            iv_female_bg.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.women_ovulation_bg));

            // The day getInterval() - 14 is tested first, so it always gets the ovulation-day text
            // and its own value.
            if (left == setting.getInterval() - 14) {
                tv_recoder_value.setText(getString(R.string.app_percent_pre) + "32" + getString(R.string.app_percent_suf));
                tv_status_des.setText(getString(R.string.app_ovulation_day));
            } else {
                // Window day from 1 to 10, computed as in checkPeried2; each day maps to a fixed
                // value below.
                int day = left - setting.getInterval() + 19 + 1;
                if (day == 1) {
                    tv_recoder_value.setText(getString(R.string.app_percent_pre) + "15" + getString(R.string.app_percent_suf));
                } else if (day == 2) {
                    tv_recoder_value.setText(getString(R.string.app_percent_pre) + "20" + getString(R.string.app_percent_suf));
                } else if (day == 3) {
                    tv_recoder_value.setText(getString(R.string.app_percent_pre) + "25" + getString(R.string.app_percent_suf));
                } else if (day == 4) {
                    tv_recoder_value.setText(getString(R.string.app_percent_pre) + "30" + getString(R.string.app_percent_suf));
                } else if (day == 5) {
                    tv_recoder_value.setText(getString(R.string.app_percent_pre) + "35" + getString(R.string.app_percent_suf));
                } else if (day == 6) {
                    tv_recoder_value.setText(getString(R.string.app_percent_pre) + "32" + getString(R.string.app_percent_suf));
                } else if (day == 7) {
                    tv_recoder_value.setText(getString(R.string.app_percent_pre) + "27" + getString(R.string.app_percent_suf));
                } else if (day == 8) {
                    tv_recoder_value.setText(getString(R.string.app_percent_pre) + "22" + getString(R.string.app_percent_suf));
                } else if (day == 9) {
                    tv_recoder_value.setText(getString(R.string.app_percent_pre) + "18" + getString(R.string.app_percent_suf));
                } else if (day == 10) {
                    tv_recoder_value.setText(getString(R.string.app_percent_pre) + "15" + getString(R.string.app_percent_suf));
                }


                // The description uses the same window day number as the value.
                String dString = getResources().getString(R.string.app_di_day);
                dString = Utils.replaceString(dString, (day) + "");
                tv_status_des.setText(getString(R.string.app_ovulation_period) + dString);
            }

        } else {

            // Safe days share the "<1" value used for period days.
            iv_female_bg.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.women_safety_bg));
            tv_recoder_value.setText(getString(R.string.app_percent_pre) + "<1" + getString(R.string.app_percent_suf));
            tv_status_des.setText(getString(R.string.app_safe_period));
        }
    }

    /**
     * Attaches the begin switch handler, whose four cases depend on isBegin and the new checked
     * state: mark the selected date as the new last day, open the last-date dialog, store a length
     * ending at the selected date, or refuse an uncheck. Each stored change saves through dao,
     * redraws with checkStatus and, when the reminder flag is on, writes to the band.
     */
    private void setStartListener() {
        sb_menstrual_begin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isBegin) {
                    if (isChecked) {
                        Logger.i(FemaleActivity.this, tag, "1");
                        //更新最后一次月经开始天
                        if (setting != null) {
                            // selectDate is set by every checkDateChange call, so this test
                            // matters only before the first one; the new last day is the date
                            // currently chosen on the calendar.
                            if (selectDate != null && !selectDate.isEmpty()) {
                                setting.setLastDay(selectDate);
                                if (dao == null) {
                                    dao = new FemaleSettingDao(FemaleActivity.this);
                                }
                                dao.update(setting);
                                // checkStatus rereads the stored record and returns the calendar
                                // to today, and through checkDateChange it also replaces this
                                // listener.
                                checkStatus();

                            }
                            // The band is written only when the reminder flag is on; if the band
                            // is unavailable, the switch is turned back with the listener
                            // detached, and the saved record keeps the new value.
                            if (SpUtil.getBandFemaleNotify(getApplicationContext())) {

                                MyApplication mMyApplication = (MyApplication) getApplication();
                                Devices devices = mMyApplication.getMyDevices();
                                if (devices == null || !devices.isConnect() || !DeviceDataManager.getInstance().isConfirmed()) {
                                    showInfoToast(getString(R.string.app_device_unconnect));
                                    sb_menstrual_begin.setOnCheckedChangeListener(null);
                                    sb_menstrual_begin.setChecked(!isChecked);
                                    setStartListener();
                                } else {
                                    syncFemale(setting);
                                }
                            }
                        }


                    } else {
                        Logger.i(FemaleActivity.this, tag, "2");
                        // Unchecking a start opens the date dialog instead, seeded from the shown
                        // last day or from today; the string must hold three dash-separated parts,
                        // or the index reads throw.
                        String date = tv_last_menstrual_date.getText().toString().trim();
                        if (date.isEmpty()) {
                            date = DateUtil.getTodayDate();
                        }

                        String[] tmp = date.split("-");
                        String tmpYear = tmp[0];
                        String tmpMonth = tmp[1];
                        String tmpDay = tmp[2];
                        showLastDialog(tmpYear, tmpMonth, tmpDay);
                    }
                } else {

                    if (isChecked) {
                        Logger.i(FemaleActivity.this, tag, "3");

                        if (setting != null) {
                            String last = setting.getLastDay();
                            long date = DateUtil.getDate(last);
                            long date2 = DateUtil.getDate(selectDate);
                            // Whole days from the stored last day to the selected date. The stored
                            // length counts both ends, so a date 4 days after the last day stores
                            // 5.
                            int length = (int) ((date2 - date) / (1000 * 24 * 60 * 60));
                            Logger.i(FemaleActivity.this, tag, "selectDate = " + selectDate + " last date = " + setting.getLastDay() + " length = " + length);

                            setting.setLengh(length + 1);
                            if (dao == null) {
                                dao = new FemaleSettingDao(FemaleActivity.this);
                            }
                            dao.update(setting);
                            // The screen is redrawn with the new length before the band is
                            // written.
                            checkStatus();
                            if (SpUtil.getBandFemaleNotify(getApplicationContext())) {

                                MyApplication mMyApplication = (MyApplication) getApplication();
                                Devices devices = mMyApplication.getMyDevices();
                                if (devices == null || !devices.isConnect() || !DeviceDataManager.getInstance().isConfirmed()) {
                                    showInfoToast(getString(R.string.app_device_unconnect));
                                    sb_menstrual_begin.setOnCheckedChangeListener(null);
                                    sb_menstrual_begin.setChecked(!isChecked);
                                    setStartListener();
                                } else {
                                    syncFemale(setting);
                                }

                            }
                        }


                    } else {
                        Logger.i(FemaleActivity.this, tag, "4");
                        // Unchecking an end is refused with a message. setChecked(true) runs with
                        // this listener still attached, so it comes back through the isChecked
                        // branch above and stores a length ending at selectDate.
                        showInfoToast(getString(R.string.app_choose_other_end));
                        sb_menstrual_begin.setChecked(true);
                    }
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            //返回
            case R.id.ib_back:
                finish();
                break;
            //修改设置
            case R.id.ib_modify:

                // Opens FemaleSettingActivity; onResume reloads the setting when this screen comes
                // back.
                Intent intent = new Intent();
                intent.setClass(FemaleActivity.this, FemaleSettingActivity.class);
                startActivity(intent);
                break;
            case R.id.ib_to_today:
                // Returns to the date held in today, which checkStatus last set, and recomputes
                // the status for it.
                ll_operable.setVisibility(View.VISIBLE);
                rl_not_operable.setVisibility(View.INVISIBLE);
                Calendar calendar = Calendar.getInstance();
                calendar.clear();
                long date = DateUtil.getDate(today);
                calendar.setTimeInMillis(date);
                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH);
                day = calendar.get(Calendar.DAY_OF_MONTH);
                yearMonth = "";
                if ((month) > 8) {
                    yearMonth = year + "-" + (month + 1);
                } else {
                    yearMonth = year + "-0" + (month + 1);
                }
                tv_year_month.setText(yearMonth);

                fcv_date.set(year, month, day);
                checkDateChange(year, month, day);

                break;
            case R.id.tv_turn_left:
                // Previous month, wrapping January (0) back to December (11) of the year before.
                if (month == 0) {
                    year--;
                    month = 11;
                } else {

                    month--;
                }
                yearMonth = "";
                if ((month) > 8) {
                    yearMonth = year + "-" + (month + 1);
                } else {
                    yearMonth = year + "-0" + (month + 1);
                }

                tv_year_month.setText(yearMonth);
                // Only the shown month changes. -1 is passed as the day and checkDateChange is not
                // called, so selectDate and the status keep the last picked date.
                fcv_date.set(year, month, -1);
                ib_to_today.setVisibility(View.VISIBLE);

                break;
            case R.id.tv_turn_right:
                // Next month, wrapping December (11) to January of the following year.
                if (month == 11) {
                    year++;
                    month = 0;
                } else {
                    month++;
                }
                yearMonth = "";
                if ((month) > 8) {
                    yearMonth = year + "-" + (month + 1);
                } else {
                    yearMonth = year + "-0" + (month + 1);
                }

                tv_year_month.setText(yearMonth);
                fcv_date.set(year, month, -1);

                ib_to_today.setVisibility(View.VISIBLE);
                break;

            case R.id.rl_last_menstrual:
                // The dialog starts on the shown last day, or on today when the label is empty;
                // the text is split on dashes into three parts.
                String tmpDate = tv_last_menstrual_date.getText().toString().trim();

                if (tmpDate.isEmpty()) {
                    tmpDate = DateUtil.getTodayDate();
                }
                String[] tmp = tmpDate.split("-");
                String tmpYear = tmp[0];
                String tmpMonth = tmp[1];
                String tmpDay = tmp[2];

                showLastDialog(tmpYear, tmpMonth, tmpDay);

                break;
            case R.id.btn_to_today:
                ll_operable.setVisibility(View.VISIBLE);
                rl_not_operable.setVisibility(View.INVISIBLE);
                // Refreshes today from DateUtil and moves the calendar and header to it; unlike
                // ib_to_today, it does not call checkDateChange itself.
                today = DateUtil.getTodayDate();
                Calendar calendar2 = Calendar.getInstance();
                calendar2.clear();
                long date2 = DateUtil.getDate(today);
                calendar2.setTimeInMillis(date2);
                year = calendar2.get(Calendar.YEAR);
                month = calendar2.get(Calendar.MONTH);
                day = calendar2.get(Calendar.DAY_OF_MONTH);
                yearMonth = "";
                if ((month) > 8) {
                    yearMonth = year + "-" + (month + 1);
                } else {
                    yearMonth = year + "-0" + (month + 1);
                }
                tv_year_month.setText(yearMonth);

                fcv_date.set(year, month, day);

                ib_to_today.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }

    }

    /**
     * Converts the stored setting into a WomenSetting for its type and hands it to
     * VPOperateManager; the write status arrives in onResponse, and the listener only logs the
     * reply. Dates are parsed from yyyy-MM-dd strings into year, 1-based month and day for
     * TimeData. For a type outside 1 to 4, womenSetting stays null and is still passed on.
     */
    private void syncFemale(FemaleSetting setting) {
        Logger.i(FemaleActivity.this, tag, "setting = " + setting.toString());

        WomenSetting womenSetting = null;
        int year;
        int month;
        int day;
        // Types 1 and 2 are sent the same way: status MENES with length, interval and the last
        // day.
        if (setting.getType() == 1) {
            //生理期

            String day1 = setting.getLastDay();
            String[] dDay = day1.split("-");
            year = Integer.parseInt(dDay[0]);
            String monthS = dDay[1];
            // A leading zero is cut by keeping the second character, so "07" becomes "7"; this
            // relies on two-digit month and day fields.
            if (monthS.startsWith("0")) {
                monthS = monthS.substring(1, 2);
            }
            month = Integer.parseInt(monthS);
            String dayS = dDay[2];
            if (dayS.startsWith("0")) {
                dayS = dayS.substring(1, 2);
            }
            day = Integer.parseInt(dayS);
            // TimeData takes the 1-based month parsed from the string, unlike this activity's
            // 0-based month field.
            final TimeData timeData = new TimeData(year, month, day);
            womenSetting = new WomenSetting(EWomenStatus.MENES, setting.getLengh(), setting.getInterval(), timeData);


        } else if (setting.getType() == 2) {
            //备孕

            String day1 = setting.getLastDay();
            String[] dDay = day1.split("-");
            year = Integer.parseInt(dDay[0]);
            String monthS = dDay[1];
            if (monthS.startsWith("0")) {
                monthS = monthS.substring(1, 2);
            }
            month = Integer.parseInt(monthS);
            String dayS = dDay[2];
            if (dayS.startsWith("0")) {
                dayS = dayS.substring(1, 2);
            }
            day = Integer.parseInt(dayS);
            final TimeData timeData = new TimeData(year, month, day);

            womenSetting = new WomenSetting(EWomenStatus.MENES, setting.getLengh(), setting.getInterval(), timeData);


        } else if (setting.getType() == 3) {
            //孕期

            String day1 = setting.getLastDay();
            String[] dDay = day1.split("-");
            year = Integer.parseInt(dDay[0]);
            String monthS = dDay[1];
            if (monthS.startsWith("0")) {
                monthS = monthS.substring(1, 2);
            }
            month = Integer.parseInt(monthS);
            String dayS = dDay[2];
            if (dayS.startsWith("0")) {
                dayS = dayS.substring(1, 2);
            }
            day = Integer.parseInt(dayS);
            final TimeData timeData = new TimeData(year, month, day);

            // Type 3 sends PREING with two dates, the last day and the due date, reusing the year,
            // month and day locals.
            String day2 = setting.getDueDate();
            String[] dDay2 = day2.split("-");
            year = Integer.parseInt(dDay2[0]);
            String monthS2 = dDay2[1];
            if (monthS2.startsWith("0")) {
                monthS2 = monthS2.substring(1, 2);
            }
            month = Integer.parseInt(monthS2);
            String dayS2 = dDay2[2];
            if (dayS2.startsWith("0")) {
                dayS2 = dayS2.substring(1, 2);
            }
            day = Integer.parseInt(dayS2);
            final TimeData timeData2 = new TimeData(year, month, day);

            womenSetting = new WomenSetting(EWomenStatus.PREING, timeData, timeData2);


        } else if (setting.getType() == 4) {
            //哺乳期

            String day1 = setting.getLastDay();
            String[] dDay = day1.split("-");
            year = Integer.parseInt(dDay[0]);
            String monthS = dDay[1];
            if (monthS.startsWith("0")) {
                monthS = monthS.substring(1, 2);
            }
            month = Integer.parseInt(monthS);
            String dayS = dDay[2];
            if (dayS.startsWith("0")) {
                dayS = dayS.substring(1, 2);
            }
            day = Integer.parseInt(dayS);
            final TimeData timeData = new TimeData(year, month, day);

            // Gender "Male" maps to ESex.MAN, while any other value and null map to ESex.WOMEN, so
            // the initial MAN is always overwritten.
            String gender = setting.getGender();
            ESex sex = ESex.MAN;
            if (gender != null) {
                if (gender.equals("Male")) {
                    sex = ESex.MAN;
                } else {
                    sex = ESex.WOMEN;
                }
            } else {
                sex = ESex.WOMEN;
            }

            // The birth day is parsed like the last day and sent as the second TimeData with
            // status MAMAMI, together with length, interval and sex.
            String day2 = setting.getBirthDay();
            String[] dDay2 = day2.split("-");
            year = Integer.parseInt(dDay2[0]);
            String monthS2 = dDay2[1];
            if (monthS2.startsWith("0")) {
                monthS2 = monthS2.substring(1, 2);
            }
            month = Integer.parseInt(monthS2);
            String dayS2 = dDay2[2];
            if (dayS2.startsWith("0")) {
                dayS2 = dayS2.substring(1, 2);
            }
            day = Integer.parseInt(dayS2);
            final TimeData timeData2 = new TimeData(year, month, day);
            womenSetting = new WomenSetting(EWomenStatus.MAMAMI, setting.getLengh(), setting.getInterval(), timeData, sex, timeData2);


        }

        // The manager is obtained for the application context, and this activity is the
        // IBleWriteResponse for the write.
        VPOperateManager.getMangerInstance(getApplicationContext()).settingWomenState(
                this,
                new IWomenDataListener() {

                    @Override
                    public void onWomenDataChange(final WomenData womenData) {
                        Logger.i(FemaleActivity.this, tag, "womenData=" + womenData.toString());
                    }
                },
                womenSetting);

    }

    /**
     * Sends status NONE to the band, still carrying the stored last day, length and interval,
     * whatever the stored type is; the last day must be a yyyy-MM-dd string.
     */
    private void closeFemale(FemaleSetting setting) {
        int year;
        int month;
        int day;

        String day1 = setting.getLastDay();
        String[] dDay = day1.split("-");
        year = Integer.parseInt(dDay[0]);
        String monthS = dDay[1];
        if (monthS.startsWith("0")) {
            monthS = monthS.substring(1, 2);
        }
        month = Integer.parseInt(monthS);
        String dayS = dDay[2];
        if (dayS.startsWith("0")) {
            dayS = dayS.substring(1, 2);
        }
        day = Integer.parseInt(dayS);
        final TimeData timeData = new TimeData(year, month, day);


        WomenSetting womenSetting = new WomenSetting(EWomenStatus.NONE, setting.getLengh(), setting.getInterval(), timeData);

        VPOperateManager.getMangerInstance(getApplicationContext()).settingWomenState(
                this,
                new IWomenDataListener() {

                    @Override
                    public void onWomenDataChange(final WomenData womenData) {
                        Logger.i(FemaleActivity.this, tag, "womenData=" + womenData.toString());
                    }
                },
                womenSetting);

    }

    /**
     * Shows a three-picker date dialog seeded with the given zero-padded strings. The first call
     * builds the dialog, fills the pickers and limits them so no date after today is preset; later
     * calls only move the pickers to the new values and do not rebuild the lists here.
     */
    private void showLastDialog(String year, String month, String day) {
        if (lastDialog == null) {
            lastDialog = new FullDialog(FemaleActivity.this);
            View view = LayoutInflater.from(FemaleActivity.this).inflate(
                    R.layout.view_candlar, null);
            // Tapping the view with id view closes the dialog, as cancel does.
            view.findViewById(R.id.view).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissLastDialog();
                }
            });
            Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
            Button btn_sure = (Button) view.findViewById(R.id.btn_sure);
            spv_last_year = (SlidePickerView) view
                    .findViewById(R.id.spv_year);

            spv_last_month = (SlidePickerView) view
                    .findViewById(R.id.spv_month);

            spv_last_day = (SlidePickerView) view
                    .findViewById(R.id.spv_day);

            List<String> listYear = new ArrayList<>();
            // Years run from 1920 up to the current year from CalendarUtils.
            for (int i = 1920; i <= CalendarUtils.getCurYear(); i++) {
                listYear.add(i + "");
            }
            spv_last_year.setData(listYear);

            List<String> listMonth = new ArrayList<>();
            for (int i = 1; i <= 12; i++) {
                if (i < 10) {
                    listMonth.add("0" + i);
                } else {
                    listMonth.add(i + "");
                }
            }
            spv_last_month.setData(listMonth);
            // The initial day count comes from CalendarUtils.getDay for the passed year and month
            // strings.
            int count = CalendarUtils.getDay(year, month);
            List<String> listDay = new ArrayList<>();
            for (int i = 1; i <= count; i++) {
                if (i < 10) {
                    listDay.add("0" + i);
                } else {
                    listDay.add(i + "");
                }
            }
            spv_last_day.setData(listDay);

            // An empty part leaves both the picker and the matching select field untouched.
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
            // Today's parts from DateUtil bound the presets; currentMonth is used directly as the
            // last entry of the 1-based month list.
            long currenTime = DateUtil.getCurTime();
            int currentYear = DateUtil.getYear(currenTime);
            int currentMonth = DateUtil.getMonth(currenTime);
            int currentDay = DateUtil.getDay(currenTime);

            // When the preset year is the current year, months after the current one are removed,
            // and a preset month later than now is reset to "01".
            if (CalendarUtils.parseInt(selectLastYear) == currentYear) {
                List<String> listMonths = new ArrayList<String>();
                for (int i = 1; i <= currentMonth; i++) {
                    if (i < 10) {
                        listMonths.add("0" + i);
                    } else {
                        listMonths.add(i + "");
                    }
                }
                spv_last_month.setData(listMonths);
                int cM = CalendarUtils.parseInt(selectLastMonth);
                if (cM > currentMonth) {
                    selectLastMonth = "01";
                }
                spv_last_month.setSelected(selectLastMonth);
                // In the current month, days after today are removed, and a later preset day is
                // reset to "01".
                if (cM == currentMonth) {
                    List<String> listDays = new ArrayList<String>();
                    for (int i = 1; i <= currentDay; i++) {
                        if (i < 10) {
                            listDays.add("0" + i);
                        } else {
                            listDays.add(i + "");
                        }
                    }
                    spv_last_day.setData(listDays);
                    int cD = CalendarUtils.parseInt(selectLastDay);
                    if (cD > currentDay) {
                        selectLastDay = "01";
                    }
                    spv_last_day.setSelected(selectLastDay);
                } else {
                    // For an earlier month of the current year, the full day list for that month
                    // is used.
                    int days = CalendarUtils.getDay(selectLastYear, selectLastMonth);

                    List<String> listDays = new ArrayList<String>();
                    for (int i = 1; i <= days; i++) {
                        if (i < 10) {
                            listDays.add("0" + i);
                        } else {
                            listDays.add(i + "");
                        }
                    }
                    spv_last_day.setData(listDays);
                    int cD = CalendarUtils.parseInt(selectLastDay);
                    if (cD > days) {
                        selectLastDay = "01";
                    }
                    spv_last_day.setSelected(selectLastDay);
                }
            } else {
                // For earlier years, the day list is rebuilt from the selected year and month.
                int days = CalendarUtils.getDay(selectLastYear, selectLastMonth);

                List<String> listDays = new ArrayList<String>();
                for (int i = 1; i <= days; i++) {
                    if (i < 10) {
                        listDays.add("0" + i);
                    } else {
                        listDays.add(i + "");
                    }
                }
                spv_last_day.setData(listDays);
                int cD = CalendarUtils.parseInt(selectLastDay);
                if (cD > count) {
                    selectLastDay = "01";
                }

                spv_last_day.setSelected(selectLastDay);
            }

            // Changing the year rebuilds the day list for the new year and the picked month, and
            // resets the day to "01" when it no longer fits, for example day 29 where the count is
            // 28.
            spv_last_year.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    selectLastYear = text;

                    int days;
                    days = CalendarUtils.getDay(selectLastYear, selectLastMonth);

                    List<String> list = new ArrayList<String>();
                    for (int i = 1; i <= days; i++) {
                        if (i < 10) {
                            list.add("0" + i);
                        } else {
                            list.add(i + "");
                        }
                    }
                    spv_last_day.setData(list);
                    String cpDay = selectLastDay;
                    // A leading zero is dropped before parsing, so "05" becomes 5.
                    cpDay = cpDay.startsWith("0") ? cpDay.substring(1, 2) : cpDay;
                    int tmpD = Integer.parseInt(cpDay);
                    if (tmpD > days) {
                        selectLastDay = "01";
                    }
                    spv_last_day.setSelected(selectLastDay);
                }

                @Override
                public void onScroll(boolean dir, String data) {

                }
            });

            // A month change does the same rebuild and clamp as a year change.
            spv_last_month.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    selectLastMonth = text;

                    int days;
                    days = CalendarUtils.getDay(selectLastYear, selectLastMonth);

                    List<String> list = new ArrayList<String>();
                    for (int i = 1; i <= days; i++) {
                        if (i < 10) {
                            list.add("0" + i);
                        } else {
                            list.add(i + "");
                        }
                    }
                    spv_last_day.setData(list);
                    String cpDay = selectLastDay;
                    cpDay = cpDay.startsWith("0") ? cpDay.substring(1, 2) : cpDay;
                    int tmpD = Integer.parseInt(cpDay);
                    if (tmpD > days) {
                        selectLastDay = "01";
                    }
                    spv_last_day.setSelected(selectLastDay);
                }

                @Override
                public void onScroll(boolean dir, String data) {

                }
            });

            // Picking a day only records it; the date is assembled when confirm is pressed.
            spv_last_day.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    selectLastDay = text;
                }

                @Override
                public void onScroll(boolean dir, String data) {

                }
            });

            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissLastDialog();
                    // Cancel keeps selectDate as it is, and neither saves the picked date nor
                    // changes the shown date.
                    String result = selectLastYear + "-" + selectLastMonth
                            + "-" + selectLastDay;

                }
            });

            btn_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Joins the picked parts with dashes, giving the yyyy-MM-dd form the rest of
                    // the screen parses.
                    String result = selectLastYear + "-" + selectLastMonth
                            + "-" + selectLastDay;
                    // The label is updated even when setting is null; only a non-null setting is
                    // saved.
                    tv_last_menstrual_date.setText(result);
                    if (setting != null) {
                        if (result != null && !result.isEmpty()) {
                            setting.setLastDay(result);
                            if (dao == null) {
                                dao = new FemaleSettingDao(FemaleActivity.this);
                            }
                            dao.update(setting);
                        }


                    }
                    dismissLastDialog();
                    // checkStatus reloads the record and redraws from today after the dialog
                    // closes.
                    checkStatus();
                    // With the reminder flag on, an unavailable band only shows a message here;
                    // the saved date is kept, and there is no switch to turn back.
                    if (SpUtil.getBandFemaleNotify(getApplicationContext())) {

                        MyApplication mMyApplication = (MyApplication) getApplication();
                        Devices devices = mMyApplication.getMyDevices();
                        if (devices == null || !devices.isConnect() || !DeviceDataManager.getInstance().isConfirmed()) {
                            showInfoToast(getString(R.string.app_device_unconnect));

                        } else {
                            syncFemale(setting);
                        }

                    }

                }
            });
            lastDialog.setContentView(view);
            // Touches outside the dialog do not close it.
            lastDialog.setCanceledOnTouchOutside(false);
        } else {
            // Reuse path: only the selections and the select fields are moved; the month and day
            // lists are not rebuilt here.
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
        }

        // Shown both after building and on reuse.
        lastDialog.show();


    }

    /**
     * Does nothing when the dialog has not been built yet.
     */
    private void dismissLastDialog() {
        if (lastDialog != null) {
            lastDialog.dismiss();
        }
    }

    @Override
    public void onResponse(int i) {
        // Write status callback for settingWomenState calls that pass this activity as the
        // IBleWriteResponse; it only logs the code.
        Logger.i(FemaleActivity.this, tag, "write status=" + i);
    }
}
