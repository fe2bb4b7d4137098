/*
 * Lets the user create a new event reminder or edit an existing one, then sends it to the
 * connected device as an AlarmConfig through DeviceOptManager. getData reads the mode and starting
 * values from the launching Intent, initData fills the hour and minute wheels and the summary
 * rows, and getClock asks the device for its stored alarms so that a save can reject an exact
 * duplicate. Four dialogs (repeat type, week days, date, tag) are built on first use, reused
 * afterwards, and write back into the shared select* and scene fields. The save button turns those
 * fields into an AlarmConfig, checks it, and calls addClock or modifyClock, which finish the
 * screen when the device reports success.
 */
package com.eltavel.fitup.device.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.device.model.WeekDay;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.AlarmListener;
import com.eltavel.fitup.deviceopt.model.Alarm;
import com.eltavel.fitup.deviceopt.model.AlarmConfig;
import com.eltavel.fitup.setup.adapter.RepeatAdapter;
import com.eltavel.fitup.setup.adapter.WeekDayAdapter;
import com.eltavel.fitup.utils.CalendarUtils;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PhoneSystemUtil;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.widget.FullDialog;
import com.eltavel.fitup.widget.SlidePickerView;
import com.evmero.protocol.model.enums.EMultiAlarmOprate;
import com.wind.me.xskinloader.SkinManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles its own clicks: onClick serves the back and save buttons, the date, repeat and tag rows,
 * and each of the twenty tag buttons inside the tag dialog.
 */
public class AddEventRemindActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Log tag passed to Logger for the alarm read results and the month wheel traces.
     */
    private final String tag = "AddEventRemindActivity";

    private SlidePickerView spv_hour, spv_min;
    private TextView tv_date_value, tv_repeat_value, tv_pre, tv_suf;
    /**
     * The twenty tag buttons belong to the tag dialog's layout, so these fields stay null until
     * showTagDialog first inflates it; initTag and the tag cases in onClick only make sense after
     * that.
     */
    private ImageButton ib_back, ib_tag1, ib_tag2, ib_tag3, ib_tag4, ib_tag5, ib_tag6, ib_tag7, ib_tag8, ib_tag9, ib_tag10,
            ib_tag11, ib_tag12, ib_tag13, ib_tag14, ib_tag15, ib_tag16, ib_tag17, ib_tag18, ib_tag19, ib_tag20;
    private ImageView iv_tag;
    private Button btn_sure;
    private RelativeLayout rl_date, rl_repeat, rl_tag;
    /**
     * Adapter for the repeat-type list in the repeat dialog; created together with that dialog and
     * reused whenever it is shown again.
     */
    private RepeatAdapter adapter;
    /**
     * Adapter for the week-day list; its getSelect result becomes selectDay when the week-day
     * dialog is confirmed.
     */
    private WeekDayAdapter dayAdapter;
    /**
     * Seven WeekDay rows in display order Monday to Sunday (list indices 0 to 6), built once with
     * the week-day dialog.
     */
    private List<WeekDay> days;
    /**
     * Year, month and day wheels inside the date dialog; null until showDateDialog first inflates
     * it.
     */
    private SlidePickerView spv_last_year, spv_last_month, spv_last_day;

    /**
     * is24Mode chooses the hour wheel's contents and how a saved hour is computed; amFlag is
     * meaningful only in 12-hour mode, true for AM and false for PM.
     */
    private boolean is24Mode, amFlag;//当前是否为24小时制
    private boolean isChineseSystem;
    /**
     * Alarm configurations read back from the device by getClock; addClock and modifyClock scan
     * them for an alarm with the same schedule.
     */
    private List<AlarmConfig> clocks;
    /**
     * Each dialog is created on first use and kept, so later calls only refresh its selection and
     * show it again.
     */
    private Dialog dialog, weekDayDialog, dateDialog, tagDialog;
    /**
     * Chooses the save path in onClick: 0 builds a new alarm for addClock and 1 rebuilds the
     * edited one for modifyClock; with any other value the save button does nothing.
     */
    private int type = 0;//0:新增，1:修改
    /**
     * Only used when editing: the edited alarm keeps this on/off state, while a new alarm is
     * always saved as on.
     */
    private boolean openFlag = true;//是否打开
    /**
     * Holds the hour wheel's current text. In 12-hour mode it holds the 12-hour value ("12", "01"
     * to "11") and amFlag supplies AM or PM.
     */
    private String selectHour = "00";
    private String selectMin = "00";
    /**
     * Date of a one-time alarm as "year-month-day". The date row and the repeat dialog split it on
     * "-" and read three parts, so it must keep that form.
     */
    private String selectDate = "";
    /**
     * Repeat type shown in the repeat row; besides the type, it decides how the repeat mask and
     * the unrepeat date are filled on save.
     */
    private int selectType = 0;//重复类型，0指定时间 1:工作日  2:每一天 3:自定义
    /**
     * Seven-character day mask where "1" marks an active day. Traced from the display loops, index
     * 0 is Sunday, index 1 Saturday, and so on down to index 6 for Monday.
     */
    private String selectDay = "0000000";//星期
    /**
     * Working values of the date dialog's wheels. They are copied into selectDate only when that
     * dialog's confirm button is pressed.
     */
    private String selectLastYear = "2021", selectLastMonth = "03", selectLastDay = "30";
    /**
     * id, address and maFlag come from the Intent only in edit mode and are copied unchanged into
     * the edited AlarmConfig.
     */
    private int id = 0;//闹钟ID
    private String address = "";//地址
    private String maFlag = "";
    /**
     * Tag of the event, 1 to 20, matching the drawables in initData and the ib_tag buttons. 0
     * means nothing is chosen yet, and a save is refused.
     */
    private int scene = 0;//标签

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_event_remind);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        getData();
        initView();
        initData();
        addListener();
    }

    /**
     * Sets the clock format and the starting values. In edit mode they come from Intent extras;
     * otherwise the hour and minute are taken from the current time.
     */
    private void getData() {
        int timeUnit = SpUtil.getTimeUnit(this);
        // Time unit 1 follows the phone's setting, 2 forces 24-hour and 3 forces 12-hour. Any
        // other value leaves is24Mode at its default of false, which means 12-hour.
        if (timeUnit == 1) {//跟随系统
            is24Mode = PhoneSystemUtil.is24Hour(getApplicationContext());
        } else if (timeUnit == 2) {//24小时
            is24Mode = true;
        } else if (timeUnit == 3) {//12小时
            is24Mode = false;
        }

        isChineseSystem = PhoneSystemUtil.isChineseSystem(getApplicationContext());

        Intent intent = getIntent();
        if (intent != null) {
            type = intent.getIntExtra("type", 0);
            // Edit mode expects the caller to pass the alarm's full state, including id and
            // maFlag, which modifyClock needs to address the alarm on the device.
            if (type == 1) {//修改
                openFlag = intent.getBooleanExtra("isOpen", true);
                selectHour = intent.getStringExtra("hour");
                selectMin = intent.getStringExtra("min");
                selectType = intent.getIntExtra("rType", 0);
                selectDay = intent.getStringExtra("days");
                selectDate = intent.getStringExtra("date");
                id = intent.getIntExtra("id", 0);
                address = intent.getStringExtra("address");
                maFlag = intent.getStringExtra("maFlag");
                scene = intent.getIntExtra("scene", 0);
            } else {
                // New reminders start at the current hour and minute, formatted by DateUtil for
                // the wheels.
                selectHour = DateUtil.formatH(DateUtil.getCurTime());
                selectMin = DateUtil.formatM(DateUtil.getCurTime());
            }
        } else {
            selectHour = DateUtil.formatH(DateUtil.getCurTime());
            selectMin = DateUtil.formatM(DateUtil.getCurTime());
        }
    }

    private void initView() {
        // Binds the views that live in the activity layout; the dialog views are bound later, when
        // each dialog is first built.
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        btn_sure = (Button) findViewById(R.id.btn_add_clock_save);
        tv_pre = (TextView) findViewById(R.id.tv_pre);
        tv_suf = (TextView) findViewById(R.id.tv_suf);
        spv_hour = (SlidePickerView) findViewById(R.id.spv_hour);
        spv_min = (SlidePickerView) findViewById(R.id.spv_min);
        rl_date = (RelativeLayout) findViewById(R.id.rl_date);
        tv_date_value = (TextView) findViewById(R.id.tv_date_value);
        rl_repeat = (RelativeLayout) findViewById(R.id.rl_repeat);
        tv_repeat_value = (TextView) findViewById(R.id.tv_repeat_value);
        rl_tag = (RelativeLayout) findViewById(R.id.rl_tag);
        iv_tag = (ImageView) findViewById(R.id.iv_tag);
    }

    /**
     * Starts the device alarm read, fills the hour and minute wheels, converts the starting hour
     * to 12-hour form when needed, fills the date and repeat rows from selectType, and sets the
     * tag image from scene.
     */
    private void initData() {
        getClock();

        String todayDate = DateUtil.getTodayDate();

        List<String> hourList = new ArrayList<>();
        // 24-hour mode hides both AM/PM labels and offers "00" to "23", so selectHour can be
        // selected as it is.
        if (is24Mode) {//24小时制
            tv_pre.setVisibility(View.INVISIBLE);
            tv_suf.setVisibility(View.INVISIBLE);
            for (int i = 0; i < 24; i++) {
                if (i > 9) {
                    hourList.add("" + i);
                } else {
                    hourList.add("0" + i);
                }
            }
        } else {//12小时制
            //选中数据处理
            int translate = CalendarUtils.translate(selectHour);
            if (translate >= 12) {
                amFlag = false;
                translate -= 12;
                if (translate == 0) {
                    translate = 12;
                }
                if (translate > 9) {
                    selectHour = "" + translate;
                } else {
                    selectHour = "0" + translate;
                }
            } else {
                amFlag = true;
                if (translate == 0) {
                    translate = 12;
                }
                if (translate > 9) {
                    selectHour = "" + translate;
                } else {
                    selectHour = "0" + translate;
                }
            }

            // Both labels get the same AM or PM text; only their visibility differs.
            if (amFlag) {
                tv_pre.setText(getString(R.string.app_am));
                tv_suf.setText(getString(R.string.app_am));
            } else {
                tv_pre.setText(getString(R.string.app_pm));
                tv_suf.setText(getString(R.string.app_pm));
            }

            // A Chinese system shows the marker before the hour (tv_pre); other languages show it
            // after the hour (tv_suf).
            if (isChineseSystem) {
                tv_pre.setVisibility(View.VISIBLE);
                tv_suf.setVisibility(View.INVISIBLE);
            } else {
                tv_pre.setVisibility(View.INVISIBLE);
                tv_suf.setVisibility(View.VISIBLE);
            }

            // The 12-hour wheel reads "12", "01" to "11", so it always contains the values
            // produced by the conversion above.
            hourList.add("12");
            for (int i = 1; i < 12; i++) {
                if (i > 9) {
                    hourList.add("" + i);
                } else {
                    hourList.add("0" + i);
                }
            }
        }
        // Both wheels loop, so scrolling past the last value wraps to the first; the hour
        // listener's AM/PM toggle relies on passing "12" during that wrap.
        spv_hour.setIsLoop(true);
        spv_hour.setData(hourList);
        spv_hour.setSelected(selectHour);

        List<String> minList = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            if (i > 9) {
                minList.add("" + i);
            } else {
                minList.add("0" + i);
            }
        }
        spv_min.setIsLoop(true);
        spv_min.setData(minList);
        spv_min.setSelected(selectMin);

        // A one-time alarm shows its date, falling back to today when none was passed in.
        if (selectType == 0) {
            if (selectDate.isEmpty()) {
                selectDate = todayDate;
            }
            tv_date_value.setText(selectDate);
            tv_repeat_value.setText(R.string.app_one_time);
        } else if (selectType == 1) {
            // Repeating types still set selectDate to today, so the date row and the repeat
            // dialog's one-time choice always have a date to split, and the empty-date check on
            // save passes.
            selectDate = todayDate;
            tv_date_value.setText("");
            tv_repeat_value.setText(R.string.app_work_day);
        } else if (selectType == 2) {
            selectDate = todayDate;
            tv_date_value.setText("");
            tv_repeat_value.setText(R.string.app_every_day);
        } else if (selectType == 3) {
            selectDate = todayDate;
            tv_date_value.setText("");
            // Builds the repeat row text by walking the mask from index 6 down to 0, which lists
            // Monday first and Sunday last. For example, "0100010" gives the Tuesday and Saturday
            // names.
            StringBuilder sDay = new StringBuilder();
            for (int i = selectDay.length() - 1; i >= 0; i--) {
                String s = selectDay.substring(i, i + 1);
                if (i == 6) {
                    if (s.equals("1")) {
                        sDay.append(getString(R.string.app_monday)).append("  ");
                    }
                } else if (i == 5) {
                    if (s.equals("1")) {
                        sDay.append(getString(R.string.app_tuesday2)).append(" ");
                    }
                } else if (i == 4) {
                    if (s.equals("1")) {
                        sDay.append(getString(R.string.app_wednesday2)).append(" ");
                    }
                } else if (i == 3) {
                    if (s.equals("1")) {
                        sDay.append(getString(R.string.app_thursday2)).append(" ");
                    }
                } else if (i == 2) {
                    if (s.equals("1")) {
                        sDay.append(getString(R.string.app_friday2)).append(" ");
                    }
                } else if (i == 1) {
                    if (s.equals("1")) {
                        sDay.append(getString(R.string.app_saturday2)).append(" ");
                    }
                } else if (i == 0) {
                    if (s.equals("1")) {
                        sDay.append(getString(R.string.app_sunday2)).append(" ");
                    }
                }
            }

            tv_repeat_value.setText(sDay.toString());
        }

        // Shows the saved tag's icon in the tag row. Scene 0, or any value outside 1 to 20, leaves
        // the layout's default image.
        switch (scene) {
            case 1:
                iv_tag.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.setting_events_tag_sleep));
                break;
            case 2:
                iv_tag.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.setting_events_tag_runing));
                break;
            case 3:
                iv_tag.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.setting_events_tag_drinking));
                break;
            case 4:
                iv_tag.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.setting_events_tag_pills));
                break;
            case 5:
                iv_tag.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.setting_events_tag_dating));
                break;
            case 6:
                iv_tag.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.setting_events_tag_study));
                break;
            case 7:
                iv_tag.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.setting_events_tag_movie));
                break;
            case 8:
                iv_tag.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.setting_events_tag_music));
                break;
            case 9:
                iv_tag.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.setting_events_tag_shopping));
                break;
            case 10:
                iv_tag.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.setting_events_tag_hairdressing));
                break;
            case 11:
                iv_tag.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.setting_events_tag_birthday));
                break;
            case 12:
                iv_tag.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.setting_events_tag_anniversary));
                break;
            case 13:
                iv_tag.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.setting_events_tag_trip));
                break;
            case 14:
                iv_tag.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.setting_events_tag_feeding));
                break;
            case 15:
                iv_tag.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.setting_events_tag_picking_up));
                break;
            case 16:
                iv_tag.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.setting_events_tag_exchange));
                break;
            case 17:
                iv_tag.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.setting_events_tag_see_a_doctor));
                break;
            case 18:
                iv_tag.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.setting_events_tag_walking_dogs));
                break;
            case 19:
                iv_tag.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.setting_events_tag_fishing));
                break;
            case 20:
                iv_tag.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.setting_events_tag_car));
                break;
        }
    }

    /**
     * Resets clocks and asks the device for its alarms. The listener appends into this same list,
     * so the duplicate checks at save time see whatever configs it has added by then.
     */
    private void getClock() {
        if (clocks == null) {
            clocks = new ArrayList<>();
        } else {
            clocks.clear();
        }

        DeviceOptManager.getInstance(this).readAlarm(new AlarmListener() {
            @Override
            public void onAlarm(Alarm alarm) {
                Logger.i(AddEventRemindActivity.this, tag, alarm.toString());
                // Only these four read outcomes are accepted; any other outcome adds nothing, so
                // the duplicate checks then find no match.
                if (alarm.getOprate() == EMultiAlarmOprate.READ_SUCCESS//读取成功
                        || alarm.getOprate() == EMultiAlarmOprate.READ_SUCCESS_SAME_CRC || alarm.getOprate() == EMultiAlarmOprate.READ_SUCCESS_SAVE//同上
                        || alarm.getOprate() == EMultiAlarmOprate.READ_SUCCESS_NULL) {//无设置闹钟
                    List<AlarmConfig> settings = alarm.getAlarms();
                    if (settings != null && settings.size() > 0) {
                        clocks.addAll(settings);
                    }
                }
            }
        });
    }

    /**
     * Wires the wheel listeners and the click handlers of the activity's own views. The tag
     * buttons are wired later, in showTagDialog.
     */
    private void addListener() {
        spv_hour.setOnSelectListener(new SlidePickerView.onSelectListener() {
            @Override
            public void onScroll(boolean isRun, String endValue) {
                // In 12-hour mode, each time a scroll ends on "12" the AM/PM flag flips and both
                // labels update. For example, scrolling from "11" up to "12" turns AM into PM.
                if (!is24Mode) {
                    int translate = CalendarUtils.translate(endValue);
                    if (translate == 12) {
                        if (amFlag) {
                            amFlag = false;
                            tv_pre.setText(getString(R.string.app_pm));
                            tv_suf.setText(getString(R.string.app_pm));
                        } else {
                            amFlag = true;
                            tv_pre.setText(getString(R.string.app_am));
                            tv_suf.setText(getString(R.string.app_am));
                        }
                    }
                }
            }

            @Override
            public void onSelect(String endValue) {
                // Only the final value is stored; the scroll callback above handles AM/PM
                // separately.
                selectHour = endValue;
            }
        });
        spv_min.setOnSelectListener(new SlidePickerView.onSelectListener() {
            @Override
            public void onScroll(boolean isRun, String endValue) {

            }

            @Override
            public void onSelect(String endValue) {
                selectMin = endValue;
            }
        });
        ib_back.setOnClickListener(this);
        btn_sure.setOnClickListener(this);
        rl_date.setOnClickListener(this);
        rl_repeat.setOnClickListener(this);
        rl_tag.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.btn_add_clock_save:
                // A new reminder needs a date and a tag; each missing one stops the save with its
                // own toast before anything is sent.
                if (type == 0) {//新增
                    if (selectDate.isEmpty()) {
                        showInfoToast(getString(R.string.app_selectDate_empty));
                        return;
                    }

                    if (scene == 0) {
                        showInfoToast(getString(R.string.app_screen_empty));
                        return;
                    }

                    AlarmConfig setting = new AlarmConfig();
                    // New alarms are always created switched on.
                    setting.setOpen(true);
                    if (is24Mode) {
                        setting.setAlarmHour(CalendarUtils.translate(selectHour));//时
                        setting.setAlarmMinute(CalendarUtils.translate(selectMin));//分
                    } else {
                        int hour = 0;
                        if (amFlag) {
                            String hS = selectHour;
                            hour = CalendarUtils.translate(hS);
                            if (hour >= 12) {
                                hour -= 12;
                            }
                            if (hour > 9) {
                                hS = "" + hour;
                            } else {
                                hS = "0" + hour;
                            }
                            hour = CalendarUtils.translate(hS);
                        } else {
                            String hS = selectHour;
                            hour = CalendarUtils.translate(hS);
                            if (hour < 12) {
                                hour += 12;
                            }
                            hS = "" + hour;
                            hour = CalendarUtils.translate(hS);
                        }
                        int min = CalendarUtils.translate(selectMin);
                        setting.setAlarmHour(hour);//时
                        setting.setAlarmMinute(min);//分
                    }

                    // A one-time alarm must lie in the future: its date and time are joined into
                    // one string, turned into a time by DateUtil.getTime and compared with the
                    // current time.
                    if (selectType == 0) {//指定时间
                        long selectTime = 0;
                        if (is24Mode) {
                            selectTime = DateUtil.getTime(selectDate + " " + selectHour + ":" + selectMin);
                        } else {
                            String hourTime = "";
                            int hour = 0;
                            if (amFlag) {
                                hour = CalendarUtils.translate(selectHour);
                            } else {
                                String time = selectHour;
                                int hh = CalendarUtils.translate(time);
                                if (hh < 12) {
                                    hh += 12;
                                }
                                hour = CalendarUtils.translate("" + hh);
                            }
                            if (hour > 9) {
                                hourTime = hour + "";
                            } else {
                                hourTime = "0" + hour;
                            }
                            selectTime = DateUtil.getTime(selectDate + " " + hourTime + ":" + selectMin);
                        }
                        // A time equal to now is also rejected, and the toast asks for a future
                        // date.
                        if (selectTime <= DateUtil.getCurTime()) {
                            showInfoToast(getString(R.string.app_choose_future_date));
                            return;
                        }
                        // A one-time alarm sends its date together with an all-zero day mask.
                        setting.setUnRepeatDate(selectDate);
                        setting.setRepeatStatus("0000000");
                    } else if (selectType == 1) {//工作日
                        // Repeating alarms send the fixed unrepeat-date literal. Under the mask
                        // order above, "0011111" marks indices 2 to 6, that is Friday back through
                        // Monday.
                        setting.setUnRepeatDate("0000-00-00");
                        setting.setRepeatStatus("0011111");
                    } else if (selectType == 2) {//每一天
                        // All seven positions set means the alarm repeats every day.
                        setting.setUnRepeatDate("0000-00-00");
                        setting.setRepeatStatus("1111111");
                    } else if (selectType == 3) {//自定义
                        // Custom repeat sends the mask confirmed in the week-day dialog.
                        setting.setUnRepeatDate("0000-00-00");
                        setting.setRepeatStatus(selectDay);
                    }
                    // The label is always sent empty; only the scene number identifies the tag.
                    setting.setScene(scene);
                    setting.setLabel("");
                    addClock(setting);
                } else if (type == 1) {//修改
                    // Editing repeats the add path's checks and time conversion, but keeps the
                    // alarm's own on/off state and adds the id, address and flag that identify it.
                    if (selectDate.isEmpty()) {
                        showInfoToast(getString(R.string.app_selectDate_empty));
                        return;
                    }

                    if (scene == 0) {
                        showInfoToast(getString(R.string.app_screen_empty));
                        return;
                    }

                    AlarmConfig setting = new AlarmConfig();
                    setting.setOpen(openFlag);
                    if (is24Mode) {
                        setting.setAlarmHour(CalendarUtils.translate(selectHour));//时
                        setting.setAlarmMinute(CalendarUtils.translate(selectMin));//分
                    } else {
                        int hour = 0;
                        if (amFlag) {
                            String hS = selectHour;
                            hour = CalendarUtils.translate(hS);
                            if (hour >= 12) {
                                hour -= 12;
                            }
                            if (hour > 9) {
                                hS = "" + hour;
                            } else {
                                hS = "0" + hour;
                            }
                            hour = CalendarUtils.translate(hS);
                        } else {
                            String hS = selectHour;
                            hour = CalendarUtils.translate(hS);
                            if (hour < 12) {
                                hour += 12;
                            }
                            hS = "" + hour;
                            hour = CalendarUtils.translate(hS);
                        }
                        int min = CalendarUtils.translate(selectMin);
                        setting.setAlarmHour(hour);//时
                        setting.setAlarmMinute(min);//分
                    }

                    if (selectType == 0) {//指定时间
                        long selectTime = 0;
                        if (is24Mode) {
                            selectTime = DateUtil.getTime(selectDate + " " + selectHour + ":" + selectMin);
                        } else {
                            String hourTime = "";
                            int hour = 0;
                            if (amFlag) {
                                hour = CalendarUtils.translate(selectHour);
                            } else {
                                String time = selectHour;
                                int hh = CalendarUtils.translate(time);
                                if (hh < 12) {
                                    hh += 12;
                                }
                                hour = CalendarUtils.translate("" + hh);
                            }
                            if (hour > 9) {
                                hourTime = hour + "";
                            } else {
                                hourTime = "0" + hour;
                            }
                            selectTime = DateUtil.getTime(selectDate + " " + hourTime + ":" + selectMin);
                        }
                        if (selectTime <= DateUtil.getCurTime()) {
                            showInfoToast(getString(R.string.app_choose_future_date));
                            return;
                        }
                        setting.setUnRepeatDate(selectDate);
                        setting.setRepeatStatus("0000000");
                    } else if (selectType == 1) {//工作日
                        setting.setUnRepeatDate("0000-00-00");
                        setting.setRepeatStatus("0011111");
                    } else if (selectType == 2) {//每一天
                        setting.setUnRepeatDate("0000-00-00");
                        setting.setRepeatStatus("1111111");
                    } else if (selectType == 3) {//自定义
                        setting.setUnRepeatDate("0000-00-00");
                        setting.setRepeatStatus(selectDay);
                    }
                    // These three values come straight from the launching Intent; modifyClock
                    // compares the id to skip the alarm being edited.
                    setting.setAlarmId(id);//闹钟ID（必须传过来）
                    setting.setBluetoothAddress(address);//地址
                    setting.setMAFlag(maFlag);//标识（必须传过来）
                    setting.setScene(scene);
                    setting.setLabel("");
                    modifyClock(setting);
                }
                break;
            // Opens the date dialog at the date shown in the row, or at selectDate when the row is
            // blank (repeating types). Both sources must split into at least three "-" parts.
            case R.id.rl_date://选择日期
                String date = tv_date_value.getText().toString().trim();
                if (date.isEmpty()) {
                    // The selectLast* fields are set before the call because showDateDialog's
                    // first-open path reads them through initDate rather than using its arguments.
                    String[] split = selectDate.split("-");
                    selectLastYear = split[0];
                    selectLastMonth = split[1];
                    selectLastDay = split[2];
                    showDateDialog(selectLastYear, selectLastMonth, selectLastDay);
                } else {
                    String[] split = date.split("-");
                    selectLastYear = split[0];
                    selectLastMonth = split[1];
                    selectLastDay = split[2];
                    showDateDialog(selectLastYear, selectLastMonth, selectLastDay);
                }
                break;
            case R.id.rl_repeat://选择重复
                // The repeat dialog starts highlighting the current type.
                showRepeatDialog(selectType);
                break;
            case R.id.rl_tag://选择标签
                // The tag dialog starts highlighting the current scene; scene 0 highlights
                // nothing.
                showTagDialog(scene);
                break;
            // Each tag button follows the same pattern: store the scene, reset all twenty buttons,
            // mark the chosen one with its "_3" drawable, show its icon in the tag row, then close
            // the dialog.
            case R.id.ib_tag1:
                scene = 1;
                initTag();
                SkinManager.get().setImageDrawable(ib_tag1, R.drawable.setting_events_tag_sleep_3);
                SkinManager.get().setImageDrawable(iv_tag, R.drawable.setting_events_tag_sleep);
                dismissTagDialog();
                break;
            case R.id.ib_tag2:
                scene = 2;
                initTag();
                SkinManager.get().setImageDrawable(ib_tag2, R.drawable.setting_events_tag_runing_3);
                SkinManager.get().setImageDrawable(iv_tag, R.drawable.setting_events_tag_runing);
                dismissTagDialog();
                break;
            case R.id.ib_tag3:
                scene = 3;
                initTag();
                SkinManager.get().setImageDrawable(ib_tag3, R.drawable.setting_events_tag_drinking_3);
                SkinManager.get().setImageDrawable(iv_tag, R.drawable.setting_events_tag_drinking);
                dismissTagDialog();
                break;
            case R.id.ib_tag4:
                scene = 4;
                initTag();
                SkinManager.get().setImageDrawable(ib_tag4, R.drawable.setting_events_tag_pills_3);
                SkinManager.get().setImageDrawable(iv_tag, R.drawable.setting_events_tag_pills);
                dismissTagDialog();
                break;
            case R.id.ib_tag5:
                scene = 5;
                initTag();
                SkinManager.get().setImageDrawable(ib_tag5, R.drawable.setting_events_tag_dating_3);
                SkinManager.get().setImageDrawable(iv_tag, R.drawable.setting_events_tag_dating);
                dismissTagDialog();
                break;
            case R.id.ib_tag6:
                scene = 6;
                initTag();
                SkinManager.get().setImageDrawable(ib_tag6, R.drawable.setting_events_tag_study_3);
                SkinManager.get().setImageDrawable(iv_tag, R.drawable.setting_events_tag_study);
                dismissTagDialog();
                break;
            case R.id.ib_tag7:
                scene = 7;
                initTag();
                SkinManager.get().setImageDrawable(ib_tag7, R.drawable.setting_events_tag_movie_3);
                SkinManager.get().setImageDrawable(iv_tag, R.drawable.setting_events_tag_movie);
                dismissTagDialog();
                break;
            case R.id.ib_tag8:
                scene = 8;
                initTag();
                SkinManager.get().setImageDrawable(ib_tag8, R.drawable.setting_events_tag_music_3);
                SkinManager.get().setImageDrawable(iv_tag, R.drawable.setting_events_tag_music);
                dismissTagDialog();
                break;
            case R.id.ib_tag9:
                scene = 9;
                initTag();
                SkinManager.get().setImageDrawable(ib_tag9, R.drawable.setting_events_tag_shopping_3);
                SkinManager.get().setImageDrawable(iv_tag, R.drawable.setting_events_tag_shopping);
                dismissTagDialog();
                break;
            case R.id.ib_tag10:
                scene = 10;
                initTag();
                SkinManager.get().setImageDrawable(ib_tag10, R.drawable.setting_events_tag_hairdressing_3);
                SkinManager.get().setImageDrawable(iv_tag, R.drawable.setting_events_tag_hairdressing);
                dismissTagDialog();
                break;
            case R.id.ib_tag11:
                scene = 11;
                initTag();
                SkinManager.get().setImageDrawable(ib_tag11, R.drawable.setting_events_tag_birthday_3);
                SkinManager.get().setImageDrawable(iv_tag, R.drawable.setting_events_tag_birthday);
                dismissTagDialog();
                break;
            case R.id.ib_tag12:
                scene = 12;
                initTag();
                SkinManager.get().setImageDrawable(ib_tag12, R.drawable.setting_events_tag_anniversary_3);
                SkinManager.get().setImageDrawable(iv_tag, R.drawable.setting_events_tag_anniversary);
                dismissTagDialog();
                break;
            case R.id.ib_tag13:
                scene = 13;
                initTag();
                SkinManager.get().setImageDrawable(ib_tag13, R.drawable.setting_events_tag_trip_3);
                SkinManager.get().setImageDrawable(iv_tag, R.drawable.setting_events_tag_trip);
                dismissTagDialog();
                break;
            case R.id.ib_tag14:
                scene = 14;
                initTag();
                SkinManager.get().setImageDrawable(ib_tag14, R.drawable.setting_events_tag_feeding_3);
                SkinManager.get().setImageDrawable(iv_tag, R.drawable.setting_events_tag_feeding);
                dismissTagDialog();
                break;
            case R.id.ib_tag15:
                scene = 15;
                initTag();
                SkinManager.get().setImageDrawable(ib_tag15, R.drawable.setting_events_tag_picking_up_3);
                SkinManager.get().setImageDrawable(iv_tag, R.drawable.setting_events_tag_picking_up);
                dismissTagDialog();
                break;
            case R.id.ib_tag16:
                scene = 16;
                initTag();
                SkinManager.get().setImageDrawable(ib_tag16, R.drawable.setting_events_tag_exchange_3);
                SkinManager.get().setImageDrawable(iv_tag, R.drawable.setting_events_tag_exchange);
                dismissTagDialog();
                break;
            case R.id.ib_tag17:
                scene = 17;
                initTag();
                SkinManager.get().setImageDrawable(ib_tag17, R.drawable.setting_events_tag_see_a_doctor_3);
                SkinManager.get().setImageDrawable(iv_tag, R.drawable.setting_events_tag_see_a_doctor);
                dismissTagDialog();
                break;
            case R.id.ib_tag18:
                scene = 18;
                initTag();
                SkinManager.get().setImageDrawable(ib_tag18, R.drawable.setting_events_tag_walking_dogs_3);
                SkinManager.get().setImageDrawable(iv_tag, R.drawable.setting_events_tag_walking_dogs);
                dismissTagDialog();
                break;
            case R.id.ib_tag19:
                scene = 19;
                initTag();
                SkinManager.get().setImageDrawable(ib_tag19, R.drawable.setting_events_tag_fishing_3);
                SkinManager.get().setImageDrawable(iv_tag, R.drawable.setting_events_tag_fishing);
                dismissTagDialog();
                break;
            case R.id.ib_tag20:
                scene = 20;
                initTag();
                SkinManager.get().setImageDrawable(ib_tag20, R.drawable.setting_events_tag_car_3);
                SkinManager.get().setImageDrawable(iv_tag, R.drawable.setting_events_tag_car);
                dismissTagDialog();
                break;
        }
    }

    /**
     * Puts every tag button into its unselected "_2" drawable so that exactly one can then be
     * marked. It needs the tag dialog to have been inflated first.
     */
    private void initTag() {
        SkinManager.get().setImageDrawable(ib_tag1, R.drawable.setting_events_tag_sleep_2);
        SkinManager.get().setImageDrawable(ib_tag2, R.drawable.setting_events_tag_runing_2);
        SkinManager.get().setImageDrawable(ib_tag3, R.drawable.setting_events_tag_drinking_2);
        SkinManager.get().setImageDrawable(ib_tag4, R.drawable.setting_events_tag_pills_2);
        SkinManager.get().setImageDrawable(ib_tag5, R.drawable.setting_events_tag_dating_2);
        SkinManager.get().setImageDrawable(ib_tag6, R.drawable.setting_events_tag_study_2);
        SkinManager.get().setImageDrawable(ib_tag7, R.drawable.setting_events_tag_movie_2);
        SkinManager.get().setImageDrawable(ib_tag8, R.drawable.setting_events_tag_music_2);
        SkinManager.get().setImageDrawable(ib_tag9, R.drawable.setting_events_tag_shopping_2);
        SkinManager.get().setImageDrawable(ib_tag10, R.drawable.setting_events_tag_hairdressing_2);
        SkinManager.get().setImageDrawable(ib_tag11, R.drawable.setting_events_tag_birthday_2);
        SkinManager.get().setImageDrawable(ib_tag12, R.drawable.setting_events_tag_anniversary_2);
        SkinManager.get().setImageDrawable(ib_tag13, R.drawable.setting_events_tag_trip_2);
        SkinManager.get().setImageDrawable(ib_tag14, R.drawable.setting_events_tag_feeding_2);
        SkinManager.get().setImageDrawable(ib_tag15, R.drawable.setting_events_tag_picking_up_2);
        SkinManager.get().setImageDrawable(ib_tag16, R.drawable.setting_events_tag_exchange_2);
        SkinManager.get().setImageDrawable(ib_tag17, R.drawable.setting_events_tag_see_a_doctor_2);
        SkinManager.get().setImageDrawable(ib_tag18, R.drawable.setting_events_tag_walking_dogs_2);
        SkinManager.get().setImageDrawable(ib_tag19, R.drawable.setting_events_tag_fishing_2);
        SkinManager.get().setImageDrawable(ib_tag20, R.drawable.setting_events_tag_car_2);
    }

    /**
     * Refuses to send when no device is stored in the application or it is not connected, and
     * refuses when a stored alarm already has the same schedule.
     */
    private void addClock(AlarmConfig setting) {
        MyApplication ma = (MyApplication) getApplication();
        Devices myDevice = ma.getMyDevices();
        if (myDevice == null || !myDevice.isConnect()) {
            showInfoToast(getString(R.string.app_device_unconnect));
            return;
        }

        // Two alarms count as the same when repeat mask, unrepeat date, hour and minute all match.
        // The scene is not compared, so a different tag at the same time is still rejected.
        if (clocks != null && clocks.size() > 0) {
            for (AlarmConfig config : clocks) {
                String repeatStatus = config.getRepeatStatus();
                String unRepeatDate = config.getUnRepeatDate();
                int alarmHour = config.getAlarmHour();
                int alarmMinute = config.getAlarmMinute();
                if (repeatStatus.equals(setting.getRepeatStatus()) && unRepeatDate.equals(setting.getUnRepeatDate())
                        && alarmHour == setting.getAlarmHour() && alarmMinute == setting.getAlarmMinute()) {
                    showInfoToast(getString(R.string.app_event_same));
                    return;
                }
            }
        }

        // Success closes the screen; a full alarm table and every other outcome each show a toast
        // and leave the screen open for another try.
        DeviceOptManager.getInstance(this).addAlarm(setting, new AlarmListener() {
            @Override
            public void onAlarm(Alarm alarm) {
                if (alarm.getOprate() == EMultiAlarmOprate.SETTING_SUCCESS) {//设置成功
                    finish();
                } else if (alarm.getOprate() == EMultiAlarmOprate.ALARM_FULL) {//闹钟已满
                    showInfoToast(getString(R.string.app_event_full));
                } else {
                    showInfoToast(getString(R.string.app_setting_fail));
                }
            }
        });
    }

    /**
     * Same connection and duplicate checks as addClock, except that the alarm being edited is not
     * compared with itself.
     */
    private void modifyClock(AlarmConfig setting) {
        MyApplication ma = (MyApplication) getApplication();
        Devices myDevice = ma.getMyDevices();
        if (myDevice == null || !myDevice.isConnect()) {
            showInfoToast(getString(R.string.app_device_unconnect));
            return;
        }

        if (clocks != null && clocks.size() > 0) {
            for (AlarmConfig config : clocks) {
                String repeatStatus = config.getRepeatStatus();
                String unRepeatDate = config.getUnRepeatDate();
                int alarmHour = config.getAlarmHour();
                int alarmMinute = config.getAlarmMinute();
                // Matching on alarm id excludes the edited alarm, so saving it with an unchanged
                // schedule is not reported as a duplicate.
                if (setting.getAlarmId() != config.getAlarmId()) {
                    if (repeatStatus.equals(setting.getRepeatStatus()) && unRepeatDate.equals(setting.getUnRepeatDate())
                            && alarmHour == setting.getAlarmHour() && alarmMinute == setting.getAlarmMinute()) {
                        showInfoToast(getString(R.string.app_event_same));
                        return;
                    }
                }
            }
        }

        // Only success is handled, by closing the screen; any other outcome leaves it open without
        // a message.
        DeviceOptManager.getInstance(this).modifyAlarm(setting, new AlarmListener() {
            @Override
            public void onAlarm(Alarm alarm) {
                if (alarm.getOprate() == EMultiAlarmOprate.SETTING_SUCCESS) {//设置成功
                    finish();
                }
            }
        });
    }

    /**
     * 显示重复Dialog
     */
    private void showRepeatDialog(int position) {
        // The repeat dialog and its adapter are built on the first call only; later calls just
        // move the highlight to the given position and show the dialog again.
        if (dialog == null) {
            dialog = new FullDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.view_repeat_time, null);
            View v_view = view.findViewById(R.id.view);
            RecyclerView rcy = (RecyclerView) view.findViewById(R.id.rcy_repeat);
            // The full-screen backdrop view acts as the outside area: tapping it closes the dialog
            // without changing the type.
            v_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            // The list order fixes the positions handled in onSelect: 0 one-time, 1 workday, 2
            // every day, 3 custom, matching the selectType values.
            List<Integer> resIds = new ArrayList<>();
            resIds.add(R.string.app_one_time);
            resIds.add(R.string.app_work_day);
            resIds.add(R.string.app_every_day);
            resIds.add(R.string.app_custom);
            adapter = new RepeatAdapter(this, resIds);
            adapter.setSelectIndex(selectType);
            adapter.setListener(new RepeatAdapter.RepeatSelectedListener() {
                @Override
                public void onSelect(int position) {
                    // The dialog closes before any follow-up dialog opens, so only one of them is
                    // on screen at a time.
                    dismissRepeatDialog();
                    // Choosing one-time sets the type at once and opens the date dialog at
                    // selectDate; pressing confirm there writes the date and the date row.
                    if (position == 0) {
                        selectType = 0;
                        tv_repeat_value.setText(R.string.app_one_time);
                        String[] split = selectDate.split("-");
                        selectLastYear = split[0];
                        selectLastMonth = split[1];
                        selectLastDay = split[2];
                        showDateDialog(selectLastYear, selectLastMonth, selectLastDay);
                    } else if (position == 1) {
                        // Workday and every-day clear the date text. selectDate keeps its old
                        // value, which the save path ignores for these types.
                        selectType = 1;
                        tv_date_value.setText("");
                        tv_repeat_value.setText(R.string.app_work_day);
                    } else if (position == 2) {
                        selectType = 2;
                        tv_date_value.setText("");
                        tv_repeat_value.setText(R.string.app_every_day);
                    } else if (position == 3) {
                        // Custom does not change selectType here; it becomes 3 only when the
                        // week-day dialog is confirmed with at least one day chosen.
                        showWeekDayDialog();
                    }
                }
            });
            rcy.setLayoutManager(new LinearLayoutManager(this));
            rcy.setAdapter(adapter);
            dialog.setContentView(view);
        }
        adapter.setSelectIndex(position);
        adapter.notifyDataSetChanged();
        dialog.show();
    }

    private void dismissRepeatDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * 显示星期Dialog
     */
    private void showWeekDayDialog() {
        // Builds the week-day dialog once, with seven rows from Monday to Sunday, and afterwards
        // only re-applies the selection from selectDay before showing it.
        if (weekDayDialog == null) {
            weekDayDialog = new FullDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.view_week_day, null);
            Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
            Button btn_sure = (Button) view.findViewById(R.id.btn_sure);
            RecyclerView rcy_week = (RecyclerView) view.findViewById(R.id.rcy_week_day);
            // List index 0 is Monday and index 6 is Sunday, the reverse of the mask's index order;
            // the loops below map one onto the other.
            days = new ArrayList<>();
            WeekDay monday = new WeekDay(R.string.app_monday, false);
            WeekDay tuesday = new WeekDay(R.string.app_tuesday, false);
            WeekDay wednesday = new WeekDay(R.string.app_wednesday, false);
            WeekDay thursday = new WeekDay(R.string.app_thursday, false);
            WeekDay friday = new WeekDay(R.string.app_friday, false);
            WeekDay saturday = new WeekDay(R.string.app_saturday, false);
            WeekDay sunday = new WeekDay(R.string.app_sunday, false);
            days.add(monday);
            days.add(tuesday);
            days.add(wednesday);
            days.add(thursday);
            days.add(friday);
            days.add(saturday);
            days.add(sunday);
            dayAdapter = new WeekDayAdapter(this, days);
            rcy_week.setLayoutManager(new LinearLayoutManager(this));
            rcy_week.setAdapter(dayAdapter);
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissWeekDayDialog();
                }
            });
            btn_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The adapter returns the chosen days as a seven-character mask in the same
                    // index order as selectDay.
                    String select = dayAdapter.getSelect();
                    // An all-zero mask closes the dialog and keeps the previous repeat type and
                    // mask.
                    if (select.equals("0000000")) {
                        dismissWeekDayDialog();
                        return;
                    }
                    dismissWeekDayDialog();
                    // Confirming switches the reminder to custom repeat and clears the date row,
                    // because a repeating alarm has no single date.
                    selectType = 3;
                    selectDay = select;
                    tv_date_value.setText("");
                    StringBuilder sDay = new StringBuilder();
                    // Same mask-to-text walk as in initData: from index 6 down to 0, so the names
                    // run from Monday to Sunday.
                    for (int i = selectDay.length() - 1; i >= 0; i--) {
                        String s = selectDay.substring(i, i + 1);
                        if (i == 6) {
                            if (s.equals("1")) {
                                sDay.append(getString(R.string.app_monday2)).append(" ");
                            }
                        } else if (i == 5) {
                            if (s.equals("1")) {
                                sDay.append(getString(R.string.app_tuesday2)).append(" ");
                            }
                        } else if (i == 4) {
                            if (s.equals("1")) {
                                sDay.append(getString(R.string.app_wednesday2)).append(" ");
                            }
                        } else if (i == 3) {
                            if (s.equals("1")) {
                                sDay.append(getString(R.string.app_thursday2)).append(" ");
                            }
                        } else if (i == 2) {
                            if (s.equals("1")) {
                                sDay.append(getString(R.string.app_friday2)).append(" ");
                            }
                        } else if (i == 1) {
                            if (s.equals("1")) {
                                sDay.append(getString(R.string.app_saturday2)).append(" ");
                            }
                        } else if (i == 0) {
                            if (s.equals("1")) {
                                sDay.append(getString(R.string.app_sunday2)).append(" ");
                            }
                        }
                    }
                    tv_repeat_value.setText(sDay.toString());
                }
            });
            weekDayDialog.setContentView(view);
        }

        // Maps mask index 6 to list row 0 (Monday) down to index 0 to row 6 (Sunday). Flags are
        // only ever set to true here, never cleared.
        for (int i = selectDay.length() - 1; i >= 0; i--) {
            String s = selectDay.substring(i, i + 1);
            if (i == 6) {
                if (s.equals("1")) {
                    days.get(0).setSelected(true);
                }
            } else if (i == 5) {
                if (s.equals("1")) {
                    days.get(1).setSelected(true);
                }
            } else if (i == 4) {
                if (s.equals("1")) {
                    days.get(2).setSelected(true);
                }
            } else if (i == 3) {
                if (s.equals("1")) {
                    days.get(3).setSelected(true);
                }
            } else if (i == 2) {
                if (s.equals("1")) {
                    days.get(4).setSelected(true);
                }
            } else if (i == 1) {
                if (s.equals("1")) {
                    days.get(5).setSelected(true);
                }
            } else if (i == 0) {
                if (s.equals("1")) {
                    days.get(6).setSelected(true);
                }
            }
        }
        adapter.notifyDataSetChanged();
        weekDayDialog.show();
    }

    private void dismissWeekDayDialog() {
        if (weekDayDialog != null) {
            weekDayDialog.dismiss();
        }
    }


    /**
     * 显示日期Dialog
     */
    private void showDateDialog(String year, String month, String day) {
        // The current date bounds the wheels: the first year starts at today, and the second year
        // ends on today's month and day.
        int curYear = CalendarUtils.getCurYear();
        int curMonth = CalendarUtils.getCurMonth();
        int curDay = CalendarUtils.getCurDay();

        // The first call builds the dialog and fills the wheels through initDate from the
        // selectLast* fields; later calls take the else branch and only move the wheels.
        if (dateDialog == null) {
            dateDialog = new FullDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.view_candlar, null);
            View ll_view = view.findViewById(R.id.view);
            Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
            Button btn_sure = (Button) view.findViewById(R.id.btn_sure);
            spv_last_year = (SlidePickerView) view.findViewById(R.id.spv_year);
            spv_last_month = (SlidePickerView) view.findViewById(R.id.spv_month);
            spv_last_day = (SlidePickerView) view.findViewById(R.id.spv_day);
            // The year wheel always offers exactly two years, the current one and the next.
            List<String> years = new ArrayList<>();
            for (int i = curYear; i <= (curYear + 1); i++) {
                years.add("" + i);
            }
            spv_last_year.setData(years);
            spv_last_year.setSelected(year);

            // Builds the month and day lists for the year held in selectLastYear, clamping the
            // selected month and day where needed.
            initDate(curYear, curMonth, curDay);

            spv_last_year.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onScroll(boolean isRun, String endValue) {
                }

                @Override
                public void onSelect(String endValue) {
                    selectLastYear = endValue;
                    initDate(curYear, curMonth, curDay);
                }
            });

            spv_last_month.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onScroll(boolean isRun, String endValue) {

                }

                @Override
                public void onSelect(String endValue) {
                    // Changing the month rebuilds only the day list; the month list stays as the
                    // last initDate built it for the selected year.
                    selectLastMonth = endValue;

                    if (selectLastYear.equals("" + curYear)) {
                        String curM = "";
                        if (curMonth < 10) {
                            curM = "0" + curMonth;
                        } else {
                            curM = "" + curMonth;
                        }
                        Logger.i(AddEventRemindActivity.this, tag, "curM = " + curM + "selectLastMonth = " + selectLastMonth);
                        // In the current year and month, days run from today to dd, the month
                        // length from CalendarUtils.getDay; with today the 20th and dd 31, that is
                        // "20" to "31".
                        if (selectLastMonth.equals(curM)) {//本月
                            int dd = CalendarUtils.getDay(selectLastYear, selectLastMonth);
                            List<String> days = new ArrayList<>();
                            for (int i = curDay; i <= dd; i++) {//天
                                if (i < 10) {
                                    days.add("0" + i);
                                } else {
                                    days.add("" + i);
                                }
                            }
                            spv_last_day.setData(days);
                            String day = selectLastDay;
                            // The leading zero is dropped before parsing, so "07" becomes 7. A day
                            // above dd resets to "01"; a day that fits is kept as it is.
                            if (day.startsWith("0")) {
                                day = day.substring(1, 2);
                            }
                            int iD = Integer.parseInt(day);
                            if (iD > dd) {
                                selectLastDay = "01";
                            }
                            spv_last_day.setSelected(selectLastDay);
                        } else {//不是本月
                            int dd = CalendarUtils.getDay(selectLastYear, selectLastMonth);
                            List<String> days = new ArrayList<>();
                            for (int i = 1; i <= dd; i++) {//天
                                if (i < 10) {
                                    days.add("0" + i);
                                } else {
                                    days.add("" + i);
                                }
                            }
                            spv_last_day.setData(days);
                            String day = selectLastDay;
                            if (day.startsWith("0")) {
                                day = day.substring(1, 2);
                            }
                            int iD = Integer.parseInt(day);
                            if (iD > dd) {
                                selectLastDay = "01";
                            }
                            spv_last_day.setSelected(selectLastDay);
                        }
                    } else {//非今年
                        String curM = "";
                        if (curMonth < 10) {
                            curM = "0" + curMonth;
                        } else {
                            curM = "" + curMonth;
                        }
                        Logger.i(AddEventRemindActivity.this, tag, "curM = " + curM + "selectLastMonth = " + selectLastMonth);
                        if (selectLastMonth.equals(curM)) {//本月
                            int dd = CalendarUtils.getDay(selectLastYear, selectLastMonth);
                            List<String> days = new ArrayList<>();
                            for (int i = 1; i <= curDay; i++) {//天
                                if (i < 10) {
                                    days.add("0" + i);
                                } else {
                                    days.add("" + i);
                                }
                            }
                            spv_last_day.setData(days);
                            String day = selectLastDay;
                            if (day.startsWith("0")) {
                                day = day.substring(1, 2);
                            }
                            int iD = Integer.parseInt(day);
                            if (iD > dd) {
                                selectLastDay = "01";
                            }
                            spv_last_day.setSelected(selectLastDay);
                        } else {//不是本月
                            int dd = CalendarUtils.getDay(selectLastYear, selectLastMonth);
                            List<String> days = new ArrayList<>();
                            for (int i = 1; i <= dd; i++) {//天
                                if (i < 10) {
                                    days.add("0" + i);
                                } else {
                                    days.add("" + i);
                                }
                            }
                            spv_last_day.setData(days);
                            String day = selectLastDay;
                            if (day.startsWith("0")) {
                                day = day.substring(1, 2);
                            }
                            int iD = Integer.parseInt(day);
                            if (iD > dd) {
                                selectLastDay = "01";
                            }
                            spv_last_day.setSelected(selectLastDay);
                        }
                    }

                }
            });

            spv_last_day.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onScroll(boolean isRun, String endValue) {

                }

                @Override
                public void onSelect(String endValue) {
                    // The day wheel only updates the working value; nothing is committed until
                    // confirm.
                    selectLastDay = endValue;
                }
            });

            // The backdrop closes the dialog without saving, the same as cancel.
            ll_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissDateDialog();
                }
            });

            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissDateDialog();
                }
            });

            btn_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Confirm commits the wheels as "year-month-day", makes the alarm one-time,
                    // and updates both summary rows.
                    String date = selectLastYear + "-" + selectLastMonth + "-" + selectLastDay;
                    selectType = 0;
                    selectDate = date;
                    tv_repeat_value.setText(R.string.app_one_time);
                    tv_date_value.setText(date);
                    dismissDateDialog();
                }
            });
            dateDialog.setContentView(view);
            // Taps outside the content do not close the dialog; the backdrop view above handles
            // that instead.
            dateDialog.setCanceledOnTouchOutside(false);
            dateDialog.show();
        } else {
            // On later opens the wheels are moved to the given values without rebuilding the month
            // and day lists. An empty argument falls back to the fixed literal strings below,
            // which also become the working values.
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

    /**
     * Rebuilds the month and day wheels for selectLastYear. A month not in the new list resets to
     * the first month offered, and a day beyond the month's length resets to "01".
     */
    private void initDate(final int curYear, final int curMonth, int curDay) {
        // In the current year the months run from the current month to "12"; with the current
        // month 5, that is "05" to "12", and a month outside that list resets to "05".
        if (selectLastYear.equals("" + curYear)) {//今年
            List<String> curMonths = new ArrayList<>();
            for (int i = curMonth; i <= 12; i++) {
                if (i < 10) {
                    curMonths.add("0" + i);
                } else {
                    curMonths.add("" + i);
                }
            }

            spv_last_month.setData(curMonths);

            if (!curMonths.contains(selectLastMonth)) {
                selectLastMonth = curMonths.get(0);
            }
            spv_last_month.setSelected(selectLastMonth);

            String curM = "";
            if (curMonth < 10) {
                curM = "0" + curMonth;
            } else {
                curM = "" + curMonth;
            }

            // The current month starts its days at today; any other month runs from "01" to the
            // full length dd returned by CalendarUtils.getDay.
            if (selectLastMonth.equals(curM)) {//本月
                int dd = CalendarUtils.getDay(selectLastYear, selectLastMonth);
                List<String> days = new ArrayList<>();
                for (int i = curDay; i <= dd; i++) {//天
                    if (i < 10) {
                        days.add("0" + i);
                    } else {
                        days.add("" + i);
                    }
                }
                spv_last_day.setData(days);
                // Same day clamp as in the month listener: the day is parsed without its leading
                // zero and reset to "01" only when it exceeds dd.
                String day = selectLastDay;
                if (day.startsWith("0")) {
                    day = day.substring(1, 2);
                }
                int iD = Integer.parseInt(day);
                if (iD > dd) {
                    selectLastDay = "01";
                }
                spv_last_day.setSelected(selectLastDay);
            } else {//不是本月
                int dd = CalendarUtils.getDay(selectLastYear, selectLastMonth);
                List<String> days = new ArrayList<>();
                for (int i = 1; i <= dd; i++) {//天
                    if (i < 10) {
                        days.add("0" + i);
                    } else {
                        days.add("" + i);
                    }
                }
                spv_last_day.setData(days);
                String day = selectLastDay;
                if (day.startsWith("0")) {
                    day = day.substring(1, 2);
                }
                int iD = Integer.parseInt(day);
                if (iD > dd) {
                    selectLastDay = "01";
                }
                spv_last_day.setSelected(selectLastDay);
            }
        } else {//非今年
            // In the next year only months "01" up to the current month are added, so the whole
            // window ends one year after today.
            List<String> curMonths = new ArrayList<>();
            for (int i = 1; i <= 12; i++) {
                if (i <= curMonth) {
                    if (i < 10) {
                        curMonths.add("0" + i);
                    } else {
                        curMonths.add("" + i);
                    }
                }
            }

            spv_last_month.setData(curMonths);

            // A month beyond that range, left over from the current year, resets to "01", which is
            // always the first entry here.
            if (!curMonths.contains(selectLastMonth)) {
                selectLastMonth = "01";
            }
            spv_last_month.setSelected(selectLastMonth);

            String curM = "";
            if (curMonth < 10) {
                curM = "0" + curMonth;
            } else {
                curM = "" + curMonth;
            }

            // The last allowed month is cut at today's day, while the clamp below still compares
            // against the full month length dd.
            if (selectLastMonth.equals(curM)) {//本月
                int dd = CalendarUtils.getDay(selectLastYear, selectLastMonth);
                List<String> days = new ArrayList<>();
                for (int i = 1; i <= curDay; i++) {//天
                    if (i < 10) {
                        days.add("0" + i);
                    } else {
                        days.add("" + i);
                    }
                }
                spv_last_day.setData(days);
                String day = selectLastDay;
                if (day.startsWith("0")) {
                    day = day.substring(1, 2);
                }
                int iD = Integer.parseInt(day);
                if (iD > dd) {
                    selectLastDay = "01";
                }
                spv_last_day.setSelected(selectLastDay);
            } else {//不是本月
                int dd = CalendarUtils.getDay(selectLastYear, selectLastMonth);
                List<String> days = new ArrayList<>();
                for (int i = 1; i <= dd; i++) {//天
                    if (i < 10) {
                        days.add("0" + i);
                    } else {
                        days.add("" + i);
                    }
                }
                spv_last_day.setData(days);
                String day = selectLastDay;
                if (day.startsWith("0")) {
                    day = day.substring(1, 2);
                }
                int iD = Integer.parseInt(day);
                if (iD > dd) {
                    selectLastDay = "01";
                }
                spv_last_day.setSelected(selectLastDay);
            }
        }
    }

    private void dismissDateDialog() {
        if (dateDialog != null) {
            dateDialog.dismiss();
        }
    }

    /**
     * Inflates the tag dialog on the first call and binds the twenty tag buttons there. Both
     * branches then highlight the button for the given scene before showing the dialog.
     */
    private void showTagDialog(int position) {
        if (tagDialog == null) {
            tagDialog = new FullDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.view_event_tag, null);
            View ll_view = view.findViewById(R.id.view);
            // These assignments are what make the ib_tag fields usable; initTag and the tag cases
            // in onClick depend on them.
            ib_tag1 = (ImageButton) view.findViewById(R.id.ib_tag1);
            ib_tag2 = (ImageButton) view.findViewById(R.id.ib_tag2);
            ib_tag3 = (ImageButton) view.findViewById(R.id.ib_tag3);
            ib_tag4 = (ImageButton) view.findViewById(R.id.ib_tag4);
            ib_tag5 = (ImageButton) view.findViewById(R.id.ib_tag5);
            ib_tag6 = (ImageButton) view.findViewById(R.id.ib_tag6);
            ib_tag7 = (ImageButton) view.findViewById(R.id.ib_tag7);
            ib_tag8 = (ImageButton) view.findViewById(R.id.ib_tag8);
            ib_tag9 = (ImageButton) view.findViewById(R.id.ib_tag9);
            ib_tag10 = (ImageButton) view.findViewById(R.id.ib_tag10);
            ib_tag11 = (ImageButton) view.findViewById(R.id.ib_tag11);
            ib_tag12 = (ImageButton) view.findViewById(R.id.ib_tag12);
            ib_tag13 = (ImageButton) view.findViewById(R.id.ib_tag13);
            ib_tag14 = (ImageButton) view.findViewById(R.id.ib_tag14);
            ib_tag15 = (ImageButton) view.findViewById(R.id.ib_tag15);
            ib_tag16 = (ImageButton) view.findViewById(R.id.ib_tag16);
            ib_tag17 = (ImageButton) view.findViewById(R.id.ib_tag17);
            ib_tag18 = (ImageButton) view.findViewById(R.id.ib_tag18);
            ib_tag19 = (ImageButton) view.findViewById(R.id.ib_tag19);
            ib_tag20 = (ImageButton) view.findViewById(R.id.ib_tag20);

            // Tapping the backdrop closes the dialog and keeps the current scene.
            ll_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tagDialog.dismiss();
                }
            });

            // Position 0 (no tag yet) only resets the buttons; 1 to 20 reset them and mark the
            // matching one. Values outside 0 to 20 leave the drawables as they were.
            switch (position) {
                case 0:
                    initTag();
                    break;
                case 1:
                    initTag();
                    SkinManager.get().setImageDrawable(ib_tag1, R.drawable.setting_events_tag_sleep_3);
                    break;
                case 2:
                    initTag();
                    SkinManager.get().setImageDrawable(ib_tag2, R.drawable.setting_events_tag_runing_3);
                    break;
                case 3:
                    initTag();
                    SkinManager.get().setImageDrawable(ib_tag3, R.drawable.setting_events_tag_drinking_3);
                    break;
                case 4:
                    initTag();
                    SkinManager.get().setImageDrawable(ib_tag4, R.drawable.setting_events_tag_pills_3);
                    break;
                case 5:
                    initTag();
                    SkinManager.get().setImageDrawable(ib_tag5, R.drawable.setting_events_tag_dating_3);
                    break;
                case 6:
                    initTag();
                    SkinManager.get().setImageDrawable(ib_tag6, R.drawable.setting_events_tag_study_3);
                    break;
                case 7:
                    initTag();
                    SkinManager.get().setImageDrawable(ib_tag7, R.drawable.setting_events_tag_movie_3);
                    break;
                case 8:
                    initTag();
                    SkinManager.get().setImageDrawable(ib_tag8, R.drawable.setting_events_tag_music_3);
                    break;
                case 9:
                    initTag();
                    SkinManager.get().setImageDrawable(ib_tag9, R.drawable.setting_events_tag_shopping_3);
                    break;
                case 10:
                    initTag();
                    SkinManager.get().setImageDrawable(ib_tag10, R.drawable.setting_events_tag_hairdressing_3);
                    break;
                case 11:
                    initTag();
                    SkinManager.get().setImageDrawable(ib_tag11, R.drawable.setting_events_tag_birthday_3);
                    break;
                case 12:
                    initTag();
                    SkinManager.get().setImageDrawable(ib_tag12, R.drawable.setting_events_tag_anniversary_3);
                    break;
                case 13:
                    initTag();
                    SkinManager.get().setImageDrawable(ib_tag13, R.drawable.setting_events_tag_trip_3);
                    break;
                case 14:
                    initTag();
                    SkinManager.get().setImageDrawable(ib_tag14, R.drawable.setting_events_tag_feeding_3);
                    break;
                case 15:
                    initTag();
                    SkinManager.get().setImageDrawable(ib_tag15, R.drawable.setting_events_tag_picking_up_3);
                    break;
                case 16:
                    initTag();
                    SkinManager.get().setImageDrawable(ib_tag16, R.drawable.setting_events_tag_exchange_3);
                    break;
                case 17:
                    initTag();
                    SkinManager.get().setImageDrawable(ib_tag17, R.drawable.setting_events_tag_see_a_doctor_3);
                    break;
                case 18:
                    initTag();
                    SkinManager.get().setImageDrawable(ib_tag18, R.drawable.setting_events_tag_walking_dogs_3);
                    break;
                case 19:
                    initTag();
                    SkinManager.get().setImageDrawable(ib_tag19, R.drawable.setting_events_tag_fishing_3);
                    break;
                case 20:
                    initTag();
                    SkinManager.get().setImageDrawable(ib_tag20, R.drawable.setting_events_tag_car_3);
                    break;
            }
            // All tag buttons route to this activity's onClick, where each id case stores its
            // scene number.
            ib_tag1.setOnClickListener(this);
            ib_tag2.setOnClickListener(this);
            ib_tag3.setOnClickListener(this);
            ib_tag4.setOnClickListener(this);
            ib_tag5.setOnClickListener(this);
            ib_tag6.setOnClickListener(this);
            ib_tag7.setOnClickListener(this);
            ib_tag8.setOnClickListener(this);
            ib_tag9.setOnClickListener(this);
            ib_tag10.setOnClickListener(this);
            ib_tag11.setOnClickListener(this);
            ib_tag12.setOnClickListener(this);
            ib_tag13.setOnClickListener(this);
            ib_tag14.setOnClickListener(this);
            ib_tag15.setOnClickListener(this);
            ib_tag16.setOnClickListener(this);
            ib_tag17.setOnClickListener(this);
            ib_tag18.setOnClickListener(this);
            ib_tag19.setOnClickListener(this);
            ib_tag20.setOnClickListener(this);

            tagDialog.setContentView(view);
            tagDialog.show();
        } else {
            // On reopen the highlight is rebuilt from the current scene, which a tag click may
            // have changed since the dialog was built.
            switch (position) {
                case 0:
                    initTag();
                    break;
                case 1:
                    initTag();
                    SkinManager.get().setImageDrawable(ib_tag1, R.drawable.setting_events_tag_sleep_3);
                    break;
                case 2:
                    initTag();
                    SkinManager.get().setImageDrawable(ib_tag2, R.drawable.setting_events_tag_runing_3);
                    break;
                case 3:
                    initTag();
                    SkinManager.get().setImageDrawable(ib_tag3, R.drawable.setting_events_tag_drinking_3);
                    break;
                case 4:
                    initTag();
                    SkinManager.get().setImageDrawable(ib_tag4, R.drawable.setting_events_tag_pills_3);
                    break;
                case 5:
                    initTag();
                    SkinManager.get().setImageDrawable(ib_tag5, R.drawable.setting_events_tag_dating_3);
                    break;
                case 6:
                    initTag();
                    SkinManager.get().setImageDrawable(ib_tag6, R.drawable.setting_events_tag_study_3);
                    break;
                case 7:
                    initTag();
                    SkinManager.get().setImageDrawable(ib_tag7, R.drawable.setting_events_tag_movie_3);
                    break;
                case 8:
                    initTag();
                    SkinManager.get().setImageDrawable(ib_tag8, R.drawable.setting_events_tag_music_3);
                    break;
                case 9:
                    initTag();
                    SkinManager.get().setImageDrawable(ib_tag9, R.drawable.setting_events_tag_shopping_3);
                    break;
                case 10:
                    initTag();
                    SkinManager.get().setImageDrawable(ib_tag10, R.drawable.setting_events_tag_hairdressing_3);
                    break;
                case 11:
                    initTag();
                    SkinManager.get().setImageDrawable(ib_tag11, R.drawable.setting_events_tag_birthday_3);
                    break;
                case 12:
                    initTag();
                    SkinManager.get().setImageDrawable(ib_tag12, R.drawable.setting_events_tag_anniversary_3);
                    break;
                case 13:
                    initTag();
                    SkinManager.get().setImageDrawable(ib_tag13, R.drawable.setting_events_tag_trip_3);
                    break;
                case 14:
                    initTag();
                    SkinManager.get().setImageDrawable(ib_tag14, R.drawable.setting_events_tag_feeding_3);
                    break;
                case 15:
                    initTag();
                    SkinManager.get().setImageDrawable(ib_tag15, R.drawable.setting_events_tag_picking_up_3);
                    break;
                case 16:
                    initTag();
                    SkinManager.get().setImageDrawable(ib_tag16, R.drawable.setting_events_tag_exchange_3);
                    break;
                case 17:
                    initTag();
                    SkinManager.get().setImageDrawable(ib_tag17, R.drawable.setting_events_tag_see_a_doctor_3);
                    break;
                case 18:
                    initTag();
                    SkinManager.get().setImageDrawable(ib_tag18, R.drawable.setting_events_tag_walking_dogs_3);
                    break;
                case 19:
                    initTag();
                    SkinManager.get().setImageDrawable(ib_tag19, R.drawable.setting_events_tag_fishing_3);
                    break;
                case 20:
                    initTag();
                    SkinManager.get().setImageDrawable(ib_tag20, R.drawable.setting_events_tag_car_3);
                    break;
            }
            tagDialog.show();
        }
    }

    private void dismissTagDialog() {
        if (tagDialog != null) {
            tagDialog.dismiss();
        }
    }
}
