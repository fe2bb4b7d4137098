/*
 * Shows alarm configurations in a RecyclerView, one row per AlarmConfig, with its time, label,
 * repeat days, a countdown to the next ring and an on/off switch. The constructor settles the 12-
 * or 24-hour display mode and the system-language check once, and onBindViewHolder reads both
 * fields for every row it fills. Row taps, delete presses and switch toggles go to an
 * OnItemOptLister set through setListener, identified by the holder's adapter position at the time
 * of the event. The countdown is worked out from DateUtil date strings and the current time while
 * a row is bound, so its text changes only when that row is bound again.
 */
package com.eltavel.fitup.device.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.deviceopt.model.AlarmConfig;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.PhoneSystemUtil;
import com.eltavel.fitup.utils.SpUtil;

import java.util.List;

/**
 * Declared with the raw RecyclerView.Adapter type, so onBindViewHolder receives a plain ViewHolder
 * and casts it to ClockViewHolder; the cast holds because onCreateViewHolder creates no other
 * holder type.
 */
public class ColckAdapter extends RecyclerView.Adapter {

    /**
     * May stay null or be replaced at any time. Each click and switch handler reads this field
     * when the event fires, not when the row was bound, so a listener set later still gets events
     * from rows already on screen.
     */
    private OnItemOptLister listener;
    private final Context context;
    /**
     * Kept by reference, not copied, and never changed here. Positions passed to the listener
     * index into this list, so callers that add or remove alarms must edit this same list and
     * notify the adapter for rows and callbacks to line up.
     */
    private final List<AlarmConfig> clocks;

    /**
     * Written only in the constructor, so a changed time-unit setting takes effect only in an
     * adapter built afterwards. True means rows show the plain HH:mm string with both AM/PM views
     * hidden.
     */
    private boolean is24Mode;
    /**
     * Only decides where the AM/PM marker goes in 12-hour mode: before the time in tv_pre when
     * true, after it in tv_suf otherwise.
     */
    private final boolean isChineseSystem;

    /**
     * Both display flags are fixed here before any row is bound, so binding needs no preference or
     * system lookups. The context is kept for the string resources used in row text.
     */
    public ColckAdapter(Context context, List<AlarmConfig> clocks) {
        this.context = context;
        this.clocks = clocks;

        // The stored unit picks one of three branches. Any other value, such as 0, matches none of
        // them and leaves is24Mode at its default false, so rows then show 12-hour times.
        int timeUnit = SpUtil.getTimeUnit(context);
        if (timeUnit==1){
            /**
             * 跟随系统
             */
            is24Mode = PhoneSystemUtil.is24Hour(context.getApplicationContext());
        }else if (timeUnit==2){
            /**
             * 24小时制
             */
            is24Mode = true;
        }else if (timeUnit==3){
            /**
             * 12小时制
             */
            is24Mode = false;
        }
        // Read once through the application context. A language change while this adapter lives
        // does not move the AM/PM marker until a new adapter is created.
        isChineseSystem = PhoneSystemUtil.isChineseSystem(context.getApplicationContext());
    }

    /**
     * Passing null silences all three callbacks. No row needs rebinding to pick up a new listener.
     */
    public void setListener(OnItemOptLister lister) {
        this.listener = lister;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row layout is inflated with a null root, so it is not attached to parent here; the
        // RecyclerView adds the holder's itemView itself when it lays the row out.
        return new ClockViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_clock_item, null));
    }

    /**
     * Fills one row in four stages: the tap and delete handlers, the on/off switch, the displayed
     * time with its AM/PM marker and label, and finally either a one-off date with its countdown
     * or the repeat-day text with a countdown to the next matching day. Holders are recycled, so
     * any view this method leaves untouched keeps whatever an earlier alarm set on it.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        AlarmConfig clock = clocks.get(position);

        final ClockViewHolder viewHolder = (ClockViewHolder) holder;
        // Handlers are installed on every bind and call holder.getAdapterPosition() when they fire
        // rather than using the bound position, so the index follows later inserts and removals.
        // While a row is being removed it can be RecyclerView.NO_POSITION (-1), which is passed on
        // unchanged.
        viewHolder.rl_clock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
        // Only the position is reported. This adapter neither removes the alarm from clocks nor
        // notifies itself, so the listener has to do both.
        viewHolder.btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemDelete(holder.getAdapterPosition());
                }
            }
        });
        // A row whose alarm cannot be switched off gets an INVISIBLE switch rather than a GONE
        // one, so the switch still takes up its space in the row layout.
        boolean supportClose = clock.isSupportClose();
        if (supportClose) {
            viewHolder.sb_open.setVisibility(View.VISIBLE);
            // The previous listener is detached before setChecked. Otherwise, restoring the stored
            // state on a recycled holder would fire a listener left by an earlier bind and report
            // onItemOpen for a change the user never made.
            viewHolder.sb_open.setOnCheckedChangeListener(null);
            if (clock.isOpen()) {
                viewHolder.sb_open.setChecked(true);
            } else {
                viewHolder.sb_open.setChecked(false);
            }
            // Attached only after the checked state is set, so it stays silent during binding.
            // Afterwards each toggle forwards the new checked state as the open flag.
            viewHolder.sb_open.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (listener != null) {
                        listener.onItemOpen(holder.getAdapterPosition(), isChecked);
                    }
                }
            });
        } else {
            // Only visibility changes here. The expiry check further down may still disable and
            // uncheck this hidden switch for a past one-off alarm.
            viewHolder.sb_open.setVisibility(View.INVISIBLE);
        }
        // time holds the 24-hour HH:mm form of the raw hour and minute: 7 and 5 give 07:05, and 18
        // and 30 give 18:30. It is later appended to date strings passed to DateUtil.getTime, so
        // it has to be built here, before the 12-hour branch rewrites hour.
        String time;
        int hour = clock.getAlarmHour();
        int minute = clock.getAlarmMinute();

        // Values of 9 or less get one leading zero, which keeps both fields two digits wide for
        // values 0 to 99.
        if (hour > 9) {
            time = hour + ":";
        } else {
            time = "0" + hour + ":";
        }
        if (minute > 9) {
            time += minute;
        } else {
            time += "0" + minute;
        }
        // A label is shown with a trailing space added. A null label clears the view, so a
        // recycled row shows no earlier label.
        String label = clock.getLabel();
        if (label != null) {
            viewHolder.tv_label.setText(label + " ");
        } else {
            viewHolder.tv_label.setText("");
        }
        // In 24-hour mode both marker views are GONE and take no space, and the unconverted time
        // string is shown.
        if (is24Mode) {
            viewHolder.tv_pre.setVisibility(View.GONE);
            viewHolder.tv_suf.setVisibility(View.GONE);
            viewHolder.tv_time.setText(time);
        } else {
            /**
             * 12小时制显示，上午/下午单独显示
             */
            if (hour >= 12) {
                // Afternoon hours map onto 1 to 12: 13 becomes 1 and 23 becomes 11. 12 becomes 0
                // and is turned back into 12, so noon shows as 12:00 with the PM marker.
                hour -= 12;
                if (hour == 0) hour = 12;
                // Padded the same way as time but from the converted hour, so 18:30 is shown as
                // 06:30.
                String showTime;
                if (hour > 9) {
                    showTime = hour + ":";
                } else {
                    showTime = "0" + hour + ":";
                }
                if (minute > 9) {
                    showTime += minute;
                } else {
                    showTime += "0" + minute;
                }
                viewHolder.tv_time.setText(showTime);
                // The marker goes before the time in tv_pre on a Chinese system and after it in
                // tv_suf otherwise. The other view is set GONE each time, so a recycled row never
                // shows both.
                if (isChineseSystem) {
                    viewHolder.tv_pre.setText(context.getString(R.string.app_pm));
                    viewHolder.tv_pre.setVisibility(View.VISIBLE);
                    viewHolder.tv_suf.setVisibility(View.GONE);
                } else {
                    viewHolder.tv_suf.setText(context.getString(R.string.app_pm));
                    viewHolder.tv_pre.setVisibility(View.GONE);
                    viewHolder.tv_suf.setVisibility(View.VISIBLE);
                }

            } else {
                // Morning hours 0 to 11 keep their value except midnight, where 0 becomes 12. So
                // 00:15 shows as 12:15 and 09:05 as 09:05, both with the AM marker.
                if (hour == 0) hour = 12;
                String showTime;
                if (hour > 9) {
                    showTime = hour + ":";
                } else {
                    showTime = "0" + hour + ":";
                }
                if (minute > 9) {
                    showTime += minute;
                } else {
                    showTime += "0" + minute;
                }
                viewHolder.tv_time.setText(showTime);
                if (isChineseSystem) {
                    viewHolder.tv_pre.setText(context.getString(R.string.app_am));
                    viewHolder.tv_pre.setVisibility(View.VISIBLE);
                    viewHolder.tv_suf.setVisibility(View.GONE);
                } else {
                    viewHolder.tv_suf.setText(context.getString(R.string.app_am));
                    viewHolder.tv_pre.setVisibility(View.GONE);
                    viewHolder.tv_suf.setVisibility(View.VISIBLE);
                }
            }

        }


        /*
        单独设置时间
         */
        if (!clock.getUnRepeatDate().equals("0000-00-00")) {
            // Any date other than 0000-00-00 takes this one-off path and is shown as the day text
            // exactly as stored; 0000-00-00 sends the row to the repeat-pattern branch.
            // getUnRepeatDate() must not return null, since equals is called on its result
            // directly.
            viewHolder.tv_day.setText(clock.getUnRepeatDate());
            // The moment is parsed from the stored date, a space and the 24-hour time built above,
            // so the stored date must be in the format DateUtil.getTime accepts.
            Long setTime = DateUtil.getTime(clock.getUnRepeatDate() + " " + time);

            Long curTime = DateUtil.getCurTime();

            // Once a one-off alarm's moment has passed, the switch is disabled and shown as off.
            // The check listener is removed first so that setChecked(false) does not report
            // onItemOpen(false) for this row; the disabled switch cannot be toggled anyway.
            if (curTime > setTime) {
                // The countdown text is replaced by the time-out string, while the day text still
                // shows the stored date.
                viewHolder.tv_remind_time.setText(R.string.app_time_out);
                viewHolder.sb_open.setEnabled(false);
                viewHolder.sb_open.setOnCheckedChangeListener(null);
                viewHolder.sb_open.setChecked(false);
            } else {
                // This branch is also taken when the current time equals the alarm moment, which
                // gives 0 here and a countdown of 0 minutes.
                long remainingTime = setTime - curTime;

                // Milliseconds are split into whole hours and minutes, and any leftover rounds the
                // minutes up, so the countdown never reads short. For example, 5,430,000 ms is 1
                // h, 30 min and 30,000 ms over, shown as 1 h 31 min. When rounding reaches 60 it
                // carries, so 3,599,500 ms (0 h, 59 min, 59,500 ms) becomes 1 h 0 min.
                int hours = (int) (remainingTime / (60 * 60 * 1000));
                int minutes = (int) ((remainingTime % (60 * 60 * 1000)) / (60 * 1000));
                int millis = (int) ((remainingTime % (60 * 60 * 1000)) % (60 * 1000));
                if (millis > 0) {
                    minutes += 1;
                    if (minutes == 60) {
                        minutes = 0;
                        hours += 1;
                    }
                }
                // Only the one-off text starts with the app_ring1 string; the repeating branches
                // build theirs from an empty builder.
                StringBuilder builder = new StringBuilder(context.getString(R.string.app_ring1));


                // The hour part is left out under one hour, while the minute part is always
                // appended, even as 0. An alarm 45 minutes away therefore shows only minutes.
                if (hours > 0) {
                    builder.append(" " + hours);
                    builder.append(" ");
                    builder.append(context.getString(R.string.app_hour_unit2));
                }

                String getData = builder.append(" ").append(minutes)
                        .append(" ").append(context.getString(R.string.app_min_unit3))
                        .append(context.getString(R.string.app_ring)).toString();
                viewHolder.tv_remind_time.setText(getData);
                // Enabled again on this path because a recycled holder may still be disabled from
                // an expired one-off alarm bound to it earlier. The checked state and listener
                // restored above stay as they are.
                viewHolder.sb_open.setEnabled(true);

            }
        } else {
            // Repeating alarms are never treated as expired, so the switch is enabled here for the
            // same recycling reason.
            viewHolder.sb_open.setEnabled(true);
            // repeatStatus is a day mask read by index: 6 is Monday, 5 Tuesday, 4 Wednesday, 3
            // Thursday, 2 Friday, 1 Saturday and 0 Sunday, as the custom-label loop below maps
            // them. It must not be null, because switching on a null String throws
            // NullPointerException.
            String repeatStatus = clock.getRepeatStatus();
            // Only the exact strings for all seven days and for Monday to Friday (Saturday and
            // Sunday clear) get fixed labels and their own countdowns. Every other string, the
            // all-clear mask included, goes to the custom branch.
            switch (repeatStatus) {
                case "1111111": {//每日
                    viewHolder.tv_day.setText(R.string.app_every_day);
                    // The next ring is today at the alarm time if that moment is still ahead,
                    // otherwise the same time tomorrow. getDateByDate(today, 1) supplies
                    // tomorrow's date string.
                    String today = DateUtil.getTodayDate();
                    String tomorrow = DateUtil.getDateByDate(today, 1);
                    String todayTime = today + " " + time;
                    String tomorrowTime = tomorrow + " " + time;
                    Long todayTimeLong = DateUtil.getTime(todayTime);
                    Long tomorrowTimeLong = DateUtil.getTime(tomorrowTime);

                    Long curTime = DateUtil.getCurTime();

                    long remainingTime = 0;
                    // Strictly later: at 22:00 with a 07:00 alarm, today's moment has passed, so
                    // tomorrow 07:00 is used and the row shows 9 h 0 min. At exactly 07:00 today
                    // is kept and the row shows 0 minutes.
                    if (curTime > todayTimeLong) {
                        remainingTime = tomorrowTimeLong - curTime;
                    } else {
                        remainingTime = todayTimeLong - curTime;
                    }
                    if (remainingTime != -1) {
                        int hours = (int) (remainingTime / (60 * 60 * 1000));
                        int minutes = (int) ((remainingTime % (60 * 60 * 1000)) / (60 * 1000));
                        int millis = (int) ((remainingTime % (60 * 60 * 1000)) % (60 * 1000));
                        if (millis > 0) {
                            minutes += 1;
                            if (minutes == 60) {
                                minutes = 0;
                                hours += 1;
                            }
                        }

                        // Unlike the one-off text there is no leading string, so with hours
                        // present the text begins with a space before the hour count.
                        StringBuilder builder = new StringBuilder();
                        if (hours > 0) {
                            builder.append(" " + hours);
                            builder.append(" ");
                            builder.append(context.getString(R.string.app_hour_unit2));
                        }

                        String getData = builder.append(" ").append(minutes)
                                .append(" ").append(context.getString(R.string.app_min_unit3))
                                .append(context.getString(R.string.app_ring)).toString();
                        viewHolder.tv_remind_time.setText(getData);
                    }
                    break;
                }
                case "0011111": {//工作日
                    viewHolder.tv_day.setText(R.string.app_work_day);
                    // The next working day depends on today's weekday, numbered by
                    // DateUtil.getDayOfWeek from 1 for Sunday to 7 for Saturday, as the branch
                    // labels show.
                    String today = DateUtil.getTodayDate();
                    long remainingTime;
                    int days = DateUtil.getDayOfWeek(today);
                    // On Sunday the next ring is Monday at the alarm time, whatever the current
                    // hour. At 20:00 on Sunday, a 07:30 alarm is 11 h 30 min away.
                    if (days == 1) {//周日
                        String monday = DateUtil.getDateByDate(today, 1);
                        String mondayTime = monday + " " + time;
                        Long mondayTimeLong = DateUtil.getTime(mondayTime);
                        Long curTime = DateUtil.getCurTime();
                        remainingTime = mondayTimeLong - curTime;
                        int hours = (int) (remainingTime / (60 * 60 * 1000));
                        int minutes = (int) ((remainingTime % (60 * 60 * 1000)) / (60 * 1000));
                        int millis = (int) ((remainingTime % (60 * 60 * 1000)) % (60 * 1000));
                        if (millis > 0) {
                            minutes += 1;
                            if (minutes == 60) {
                                minutes = 0;
                                hours += 1;
                            }
                        }

                        StringBuilder builder = new StringBuilder();
                        if (hours > 0) {
                            builder.append(" " + hours);
                            builder.append(" ");
                            builder.append(context.getString(R.string.app_hour_unit2));
                        }

                        String getData = builder.append(" ").append(minutes)
                                .append(" ").append(context.getString(R.string.app_min_unit3))
                                .append(context.getString(R.string.app_ring)).toString();
                        viewHolder.tv_remind_time.setText(getData);

                    } else if (days == 6) {//周五
                        // After Friday's alarm time the next working day is Monday, three days on;
                        // before it, today. At 20:00 on Friday, a 07:30 alarm is 59 h 30 min away.
                        String nextWorkDay = DateUtil.getDateByDate(today, 3);
                        String todayTime = today + " " + time;
                        String tomorrowTime = nextWorkDay + " " + time;
                        Long todayTimeLong = DateUtil.getTime(todayTime);
                        Long tomorrowTimeLong = DateUtil.getTime(tomorrowTime);

                        Long curTime = DateUtil.getCurTime();

                        if (curTime > todayTimeLong) {
                            remainingTime = tomorrowTimeLong - curTime;
                        } else {
                            remainingTime = todayTimeLong - curTime;
                        }

                    } else if (days == 7) {//周六
                        // Saturday is never a working day here, so the countdown targets Monday,
                        // two days ahead, whatever the hour.
                        String nextWorkDay = DateUtil.getDateByDate(today, 2);
                        String nextWorkTime = nextWorkDay + " " + time;
                        Long nextWorkTimeLong = DateUtil.getTime(nextWorkTime);
                        Long curTime = DateUtil.getCurTime();
                        remainingTime = nextWorkTimeLong - curTime;
                    } else {//周一到周四

                        // Monday to Thursday: today if the alarm time is still ahead, otherwise
                        // tomorrow, which is also a working day.
                        String tomorrow = DateUtil.getDateByDate(today, 1);
                        String todayTime = today + " " + time;
                        String tomorrowTime = tomorrow + " " + time;
                        Long todayTimeLong = DateUtil.getTime(todayTime);
                        Long tomorrowTimeLong = DateUtil.getTime(tomorrowTime);

                        Long curTime = DateUtil.getCurTime();

                        if (curTime > todayTimeLong) {
                            remainingTime = tomorrowTimeLong - curTime;
                        } else {
                            remainingTime = todayTimeLong - curTime;
                        }
                    }
                    // Same rounding and layout as the daily countdown: minutes round up, and hours
                    // are omitted under one hour.
                    if (remainingTime != -1) {
                        int hours = (int) (remainingTime / (60 * 60 * 1000));
                        int minutes = (int) ((remainingTime % (60 * 60 * 1000)) / (60 * 1000));
                        int millis = (int) ((remainingTime % (60 * 60 * 1000)) % (60 * 1000));
                        if (millis > 0) {
                            minutes += 1;
                            if (minutes == 60) {
                                minutes = 0;
                                hours += 1;
                            }
                        }

                        StringBuilder builder = new StringBuilder();
                        if (hours > 0) {
                            builder.append(" " + hours);
                            builder.append(" ");
                            builder.append(context.getString(R.string.app_hour_unit2));
                        }

                        String getData = builder.append(" ").append(minutes)
                                .append(" ").append(context.getString(R.string.app_min_unit3))
                                .append(context.getString(R.string.app_ring)).toString();
                        viewHolder.tv_remind_time.setText(getData);
                    }
                    break;
                }
                default: {//自定义
                    // Walks the mask from index 6 down to 0, so chosen days are listed Monday
                    // first and Sunday last, each followed by a space; 1000001 gives the Monday
                    // and then the Sunday name. An all-clear mask leaves the day text empty, and
                    // indices above 6 are never read.
                    StringBuilder builder = new StringBuilder();
                    for (int i = repeatStatus.length() - 1; i >= 0; i--) {
                        String featureValue = repeatStatus.substring(i, i + 1);
                        if (i == 0) {
                            if (featureValue.equals("1")) {
                                builder.append(context.getString(R.string.app_sunday2));
                                builder.append(" ");
                            }
                        } else if (i == 1) {
                            if (featureValue.equals("1")) {
                                builder.append(context.getString(R.string.app_saturday2));
                                builder.append(" ");
                            }
                        } else if (i == 2) {
                            if (featureValue.equals("1")) {
                                builder.append(context.getString(R.string.app_friday2));
                                builder.append(" ");
                            }
                        } else if (i == 3) {
                            if (featureValue.equals("1")) {
                                builder.append(context.getString(R.string.app_thursday2));
                                builder.append(" ");
                            }
                        } else if (i == 4) {
                            if (featureValue.equals("1")) {
                                builder.append(context.getString(R.string.app_wednesday2));
                                builder.append(" ");
                            }
                        } else if (i == 5) {
                            if (featureValue.equals("1")) {
                                builder.append(context.getString(R.string.app_tuesday2));
                                builder.append(" ");
                            }
                        } else if (i == 6) {
                            if (featureValue.equals("1")) {
                                builder.append(context.getString(R.string.app_monday2));
                                builder.append(" ");
                            }
                        }
                    }
                    viewHolder.tv_day.setText(builder.toString());
                    // today and curTime are read once and shared by every weekday case, so all
                    // date offsets count from the same day and all differences from the same
                    // instant.
                    String today = DateUtil.getTodayDate();
                    Long curTime = DateUtil.getCurTime();
                    //判断设置的闹钟时间今天是否在需要循环周几范围内，不在的话获取下一个周几的时间，并计算剩余时间
                    //今天星期几
                    int dayOfWeek = DateUtil.getDayOfWeek(today);
                    // Starts at -1, which the formatting block below treats as no ring found. It
                    // stays -1 when no set bit is reached, for example with an all-clear mask, and
                    // the countdown view is then left unchanged.
                    long remainingTime = -1;
                    // Every weekday case follows one plan. Today's own mask index is (8 -
                    // dayOfWeek) % 7, so Sunday (1) uses 0, Monday (2) uses 6 and Saturday (7)
                    // uses 1. If today's bit is set and the alarm time is still ahead, today
                    // rings. Otherwise the days 1, 2 and so on ahead are tried in order, where day
                    // k ahead has index (today's index - k) mod 7, and the first set bit wins.
                    if (dayOfWeek == 1) {//周日
                        String featureDay = repeatStatus.substring(0, 1);
                        if (featureDay.equals("1")) {//之前设置的周日闹钟
                            String todayTime = today + " " + time;

                            Long todayTimeLong = DateUtil.getTime(todayTime);
                            // The comparison is strict, so at the exact alarm moment today counts
                            // as passed and the search moves to later days.
                            if (curTime < todayTimeLong) {//当前时间还没到设置时间
                                remainingTime = todayTimeLong - curTime;
                            } else {//周日闹钟已经过了,获取下一个设置的日期时间

                                // The search ends with the 7-day step, which tests today's own
                                // bit. That bit is set on this path, so dateTime is never left
                                // empty here, and at worst the same weekday next week is used; the
                                // same holds for each later weekday case. Example: Sunday 10:00,
                                // alarm 08:00, mask 1000001 (Sunday and Monday). Today has passed
                                // and Monday's bit is set, so the row shows 22 h 0 min.
                                String dateTime = "";//下一次设置的日期
                                if (repeatStatus.substring(6, 7).equals("1")) {
                                    dateTime = DateUtil.getDateByDate(today, 1) + " " + time;
                                } else if (repeatStatus.substring(5, 6).equals("1")) {
                                    dateTime = DateUtil.getDateByDate(today, 2) + " " + time;
                                } else if (repeatStatus.substring(4, 5).equals("1")) {
                                    dateTime = DateUtil.getDateByDate(today, 3) + " " + time;
                                } else if (repeatStatus.substring(3, 4).equals("1")) {
                                    dateTime = DateUtil.getDateByDate(today, 4) + " " + time;
                                } else if (repeatStatus.substring(2, 3).equals("1")) {
                                    dateTime = DateUtil.getDateByDate(today, 5) + " " + time;
                                } else if (repeatStatus.substring(1, 2).equals("1")) {
                                    dateTime = DateUtil.getDateByDate(today, 6) + " " + time;
                                } else if (repeatStatus.substring(0, 1).equals("1")) {
                                    dateTime = DateUtil.getDateByDate(today, 7) + " " + time;
                                }
                                if (!dateTime.equals("")) {

                                    Long getTime = DateUtil.getTime(dateTime);
                                    remainingTime = getTime - curTime;
                                }

                            }
                        } else {//周日没有设置闹钟

                            // With today's bit clear, only six days ahead are tried, since the
                            // seventh would be today's clear bit again. If none of them is set,
                            // remainingTime stays -1.
                            if (repeatStatus.substring(6, 7).equals("1")) {
                                //下一个设置闹钟日期时间为下周一
                                String dateTime = DateUtil.getDateByDate(today, 1) + " " + time;
                                Long getTime = DateUtil.getTime(dateTime);
                                remainingTime = getTime - curTime;
                            } else if (repeatStatus.substring(5, 6).equals("1")) {
                                String dateTime = DateUtil.getDateByDate(today, 2) + " " + time;
                                Long getTime = DateUtil.getTime(dateTime);
                                remainingTime = getTime - curTime;
                            } else if (repeatStatus.substring(4, 5).equals("1")) {
                                String dateTime = DateUtil.getDateByDate(today, 3) + " " + time;
                                Long getTime = DateUtil.getTime(dateTime);
                                remainingTime = getTime - curTime;
                            } else if (repeatStatus.substring(3, 4).equals("1")) {
                                String dateTime = DateUtil.getDateByDate(today, 4) + " " + time;
                                Long getTime = DateUtil.getTime(dateTime);
                                remainingTime = getTime - curTime;
                            } else if (repeatStatus.substring(2, 3).equals("1")) {
                                String dateTime = DateUtil.getDateByDate(today, 5) + " " + time;
                                Long getTime = DateUtil.getTime(dateTime);
                                remainingTime = getTime - curTime;
                            } else if (repeatStatus.substring(1, 2).equals("1")) {
                                String dateTime = DateUtil.getDateByDate(today, 6) + " " + time;
                                Long getTime = DateUtil.getTime(dateTime);
                                remainingTime = getTime - curTime;
                            }
                        }

                    } else if (dayOfWeek == 2) {//周一

                        // Monday's bit is index 6, so later days are searched as indices 5, 4, 3,
                        // 2, 1, 0 and finally 6 again for next Monday.
                        if (repeatStatus.substring(6, 7).equals("1")) {//周一需要设置闹钟
                            String todayTime = today + " " + time;

                            Long todayTimeLong = DateUtil.getTime(todayTime);
                            if (curTime < todayTimeLong) {//当前时间还没到设置时间
                                remainingTime = todayTimeLong - curTime;
                            } else {//周一闹钟已经过了,获取下一个设置的日期时间

                                String dateTime = "";//下一次设置的日期
                                if (repeatStatus.substring(5, 6).equals("1")) {
                                    dateTime = DateUtil.getDateByDate(today, 1) + " " + time;
                                } else if (repeatStatus.substring(4, 5).equals("1")) {
                                    dateTime = DateUtil.getDateByDate(today, 2) + " " + time;
                                } else if (repeatStatus.substring(3, 4).equals("1")) {
                                    dateTime = DateUtil.getDateByDate(today, 3) + " " + time;
                                } else if (repeatStatus.substring(2, 3).equals("1")) {
                                    dateTime = DateUtil.getDateByDate(today, 4) + " " + time;
                                } else if (repeatStatus.substring(1, 2).equals("1")) {
                                    dateTime = DateUtil.getDateByDate(today, 5) + " " + time;
                                } else if (repeatStatus.substring(0, 1).equals("1")) {
                                    dateTime = DateUtil.getDateByDate(today, 6) + " " + time;
                                } else if (repeatStatus.substring(6, 7).equals("1")) {
                                    dateTime = DateUtil.getDateByDate(today, 7) + " " + time;
                                }
                                if (!dateTime.equals("")) {

                                    Long getTime = DateUtil.getTime(dateTime);
                                    remainingTime = getTime - curTime;
                                }

                            }
                        } else {//周一没有设置闹钟

                            if (repeatStatus.substring(5, 6).equals("1")) {
                                //下一个设置闹钟日期时间为下周二
                                String dateTime = DateUtil.getDateByDate(today, 1) + " " + time;
                                Long getTime = DateUtil.getTime(dateTime);
                                remainingTime = getTime - curTime;
                            } else if (repeatStatus.substring(4, 5).equals("1")) {
                                String dateTime = DateUtil.getDateByDate(today, 2) + " " + time;
                                Long getTime = DateUtil.getTime(dateTime);
                                remainingTime = getTime - curTime;
                            } else if (repeatStatus.substring(3, 4).equals("1")) {
                                String dateTime = DateUtil.getDateByDate(today, 3) + " " + time;
                                Long getTime = DateUtil.getTime(dateTime);
                                remainingTime = getTime - curTime;
                            } else if (repeatStatus.substring(2, 3).equals("1")) {
                                String dateTime = DateUtil.getDateByDate(today, 4) + " " + time;
                                Long getTime = DateUtil.getTime(dateTime);
                                remainingTime = getTime - curTime;
                            } else if (repeatStatus.substring(1, 2).equals("1")) {
                                String dateTime = DateUtil.getDateByDate(today, 5) + " " + time;
                                Long getTime = DateUtil.getTime(dateTime);
                                remainingTime = getTime - curTime;
                            } else if (repeatStatus.substring(0, 1).equals("1")) {
                                String dateTime = DateUtil.getDateByDate(today, 6) + " " + time;
                                Long getTime = DateUtil.getTime(dateTime);
                                remainingTime = getTime - curTime;
                            }
                        }

                    } else if (dayOfWeek == 3) {//周二

                        // Tuesday's bit is index 5; later days are indices 4, 3, 2, 1, 0, 6 and
                        // then 5 for next Tuesday.
                        if (repeatStatus.substring(5, 6).equals("1")) {//周二需要设置闹钟
                            String todayTime = today + " " + time;

                            Long todayTimeLong = DateUtil.getTime(todayTime);
                            if (curTime < todayTimeLong) {//当前时间还没到设置时间
                                remainingTime = todayTimeLong - curTime;
                            } else {//周二闹钟已经过了,获取下一个设置的日期时间

                                String dateTime = "";//下一次设置的日期
                                if (repeatStatus.substring(4, 5).equals("1")) {
                                    dateTime = DateUtil.getDateByDate(today, 1) + " " + time;
                                } else if (repeatStatus.substring(3, 4).equals("1")) {
                                    dateTime = DateUtil.getDateByDate(today, 2) + " " + time;
                                } else if (repeatStatus.substring(2, 3).equals("1")) {
                                    dateTime = DateUtil.getDateByDate(today, 3) + " " + time;
                                } else if (repeatStatus.substring(1, 2).equals("1")) {
                                    dateTime = DateUtil.getDateByDate(today, 4) + " " + time;
                                } else if (repeatStatus.substring(0, 1).equals("1")) {
                                    dateTime = DateUtil.getDateByDate(today, 5) + " " + time;
                                } else if (repeatStatus.substring(6, 7).equals("1")) {
                                    dateTime = DateUtil.getDateByDate(today, 6) + " " + time;
                                } else if (repeatStatus.substring(5, 6).equals("1")) {
                                    dateTime = DateUtil.getDateByDate(today, 7) + " " + time;
                                }
                                if (!dateTime.equals("")) {

                                    Long getTime = DateUtil.getTime(dateTime);
                                    remainingTime = getTime - curTime;
                                }

                            }
                        } else {//周二没有设置闹钟

                            if (repeatStatus.substring(4, 5).equals("1")) {
                                //下一个设置闹钟日期时间为下周三
                                String dateTime = DateUtil.getDateByDate(today, 1) + " " + time;
                                Long getTime = DateUtil.getTime(dateTime);
                                remainingTime = getTime - curTime;
                            } else if (repeatStatus.substring(3, 4).equals("1")) {
                                String dateTime = DateUtil.getDateByDate(today, 2) + " " + time;
                                Long getTime = DateUtil.getTime(dateTime);
                                remainingTime = getTime - curTime;
                            } else if (repeatStatus.substring(2, 3).equals("1")) {
                                String dateTime = DateUtil.getDateByDate(today, 3) + " " + time;
                                Long getTime = DateUtil.getTime(dateTime);
                                remainingTime = getTime - curTime;
                            } else if (repeatStatus.substring(1, 2).equals("1")) {
                                String dateTime = DateUtil.getDateByDate(today, 4) + " " + time;
                                Long getTime = DateUtil.getTime(dateTime);
                                remainingTime = getTime - curTime;
                            } else if (repeatStatus.substring(0, 1).equals("1")) {
                                String dateTime = DateUtil.getDateByDate(today, 5) + " " + time;
                                Long getTime = DateUtil.getTime(dateTime);
                                remainingTime = getTime - curTime;
                            } else if (repeatStatus.substring(6, 7).equals("1")) {
                                String dateTime = DateUtil.getDateByDate(today, 6) + " " + time;
                                Long getTime = DateUtil.getTime(dateTime);
                                remainingTime = getTime - curTime;
                            }
                        }

                    } else if (dayOfWeek == 4) {//周三

                        // Wednesday's bit is index 4; later days are indices 3, 2, 1, 0, 6, 5 and
                        // then 4 for next Wednesday.
                        if (repeatStatus.substring(4, 5).equals("1")) {//周三需要设置闹钟
                            String todayTime = today + " " + time;

                            Long todayTimeLong = DateUtil.getTime(todayTime);
                            if (curTime < todayTimeLong) {//当前时间还没到设置时间
                                remainingTime = todayTimeLong - curTime;
                            } else {//周三闹钟已经过了,获取下一个设置的日期时间

                                String dateTime = "";//下一次设置的日期
                                if (repeatStatus.substring(3, 4).equals("1")) {
                                    dateTime = DateUtil.getDateByDate(today, 1) + " " + time;
                                } else if (repeatStatus.substring(2, 3).equals("1")) {
                                    dateTime = DateUtil.getDateByDate(today, 2) + " " + time;
                                } else if (repeatStatus.substring(1, 2).equals("1")) {
                                    dateTime = DateUtil.getDateByDate(today, 3) + " " + time;
                                } else if (repeatStatus.substring(0, 1).equals("1")) {
                                    dateTime = DateUtil.getDateByDate(today, 4) + " " + time;
                                } else if (repeatStatus.substring(6, 7).equals("1")) {
                                    dateTime = DateUtil.getDateByDate(today, 5) + " " + time;
                                } else if (repeatStatus.substring(5, 6).equals("1")) {
                                    dateTime = DateUtil.getDateByDate(today, 6) + " " + time;
                                } else if (repeatStatus.substring(4, 5).equals("1")) {
                                    dateTime = DateUtil.getDateByDate(today, 7) + " " + time;
                                }
                                if (!dateTime.equals("")) {

                                    Long getTime = DateUtil.getTime(dateTime);
                                    remainingTime = getTime - curTime;
                                }

                            }
                        } else {//周三没有设置闹钟

                            if (repeatStatus.substring(3, 4).equals("1")) {
                                //下一个设置闹钟日期时间为下周四
                                String dateTime = DateUtil.getDateByDate(today, 1) + " " + time;
                                Long getTime = DateUtil.getTime(dateTime);
                                remainingTime = getTime - curTime;
                            } else if (repeatStatus.substring(2, 3).equals("1")) {
                                String dateTime = DateUtil.getDateByDate(today, 2) + " " + time;
                                Long getTime = DateUtil.getTime(dateTime);
                                remainingTime = getTime - curTime;
                            } else if (repeatStatus.substring(1, 2).equals("1")) {
                                String dateTime = DateUtil.getDateByDate(today, 3) + " " + time;
                                Long getTime = DateUtil.getTime(dateTime);
                                remainingTime = getTime - curTime;
                            } else if (repeatStatus.substring(0, 1).equals("1")) {
                                String dateTime = DateUtil.getDateByDate(today, 4) + " " + time;
                                Long getTime = DateUtil.getTime(dateTime);
                                remainingTime = getTime - curTime;
                            } else if (repeatStatus.substring(6, 7).equals("1")) {
                                String dateTime = DateUtil.getDateByDate(today, 5) + " " + time;
                                Long getTime = DateUtil.getTime(dateTime);
                                remainingTime = getTime - curTime;
                            } else if (repeatStatus.substring(5, 6).equals("1")) {
                                String dateTime = DateUtil.getDateByDate(today, 6) + " " + time;
                                Long getTime = DateUtil.getTime(dateTime);
                                remainingTime = getTime - curTime;
                            }
                        }

                    } else if (dayOfWeek == 5) {//周四

                        // Thursday's bit is index 3; later days are indices 2, 1, 0, 6, 5, 4 and
                        // then 3. With mask 0100000 (Saturday only) on a Thursday, index 3 is
                        // clear and index 2 is clear one day ahead. Index 1 matches two days
                        // ahead, so Saturday is used.
                        if (repeatStatus.substring(3, 4).equals("1")) {//周四需要设置闹钟
                            String todayTime = today + " " + time;

                            Long todayTimeLong = DateUtil.getTime(todayTime);
                            if (curTime < todayTimeLong) {//当前时间还没到设置时间
                                remainingTime = todayTimeLong - curTime;
                            } else {//周四闹钟已经过了,获取下一个设置的日期时间

                                String dateTime = "";//下一次设置的日期
                                if (repeatStatus.substring(2, 3).equals("1")) {
                                    dateTime = DateUtil.getDateByDate(today, 1) + " " + time;
                                } else if (repeatStatus.substring(1, 2).equals("1")) {
                                    dateTime = DateUtil.getDateByDate(today, 2) + " " + time;
                                } else if (repeatStatus.substring(0, 1).equals("1")) {
                                    dateTime = DateUtil.getDateByDate(today, 3) + " " + time;
                                } else if (repeatStatus.substring(6, 7).equals("1")) {
                                    dateTime = DateUtil.getDateByDate(today, 4) + " " + time;
                                } else if (repeatStatus.substring(5, 6).equals("1")) {
                                    dateTime = DateUtil.getDateByDate(today, 5) + " " + time;
                                } else if (repeatStatus.substring(4, 5).equals("1")) {
                                    dateTime = DateUtil.getDateByDate(today, 6) + " " + time;
                                } else if (repeatStatus.substring(3, 4).equals("1")) {
                                    dateTime = DateUtil.getDateByDate(today, 7) + " " + time;
                                }
                                if (!dateTime.equals("")) {

                                    Long getTime = DateUtil.getTime(dateTime);
                                    remainingTime = getTime - curTime;
                                }

                            }
                        } else {//周四没有设置闹钟

                            if (repeatStatus.substring(2, 3).equals("1")) {
                                //下一个设置闹钟日期时间为下周五
                                String dateTime = DateUtil.getDateByDate(today, 1) + " " + time;
                                Long getTime = DateUtil.getTime(dateTime);
                                remainingTime = getTime - curTime;
                            } else if (repeatStatus.substring(1, 2).equals("1")) {
                                String dateTime = DateUtil.getDateByDate(today, 2) + " " + time;
                                Long getTime = DateUtil.getTime(dateTime);
                                remainingTime = getTime - curTime;
                            } else if (repeatStatus.substring(0, 1).equals("1")) {
                                String dateTime = DateUtil.getDateByDate(today, 3) + " " + time;
                                Long getTime = DateUtil.getTime(dateTime);
                                remainingTime = getTime - curTime;
                            } else if (repeatStatus.substring(6, 7).equals("1")) {
                                String dateTime = DateUtil.getDateByDate(today, 4) + " " + time;
                                Long getTime = DateUtil.getTime(dateTime);
                                remainingTime = getTime - curTime;
                            } else if (repeatStatus.substring(5, 6).equals("1")) {
                                String dateTime = DateUtil.getDateByDate(today, 5) + " " + time;
                                Long getTime = DateUtil.getTime(dateTime);
                                remainingTime = getTime - curTime;
                            } else if (repeatStatus.substring(4, 5).equals("1")) {
                                String dateTime = DateUtil.getDateByDate(today, 6) + " " + time;
                                Long getTime = DateUtil.getTime(dateTime);
                                remainingTime = getTime - curTime;
                            }
                        }

                    } else if (dayOfWeek == 6) {//周五

                        // Friday's bit is index 2; later days are indices 1, 0, 6, 5, 4, 3 and
                        // then 2 for next Friday.
                        if (repeatStatus.substring(2, 3).equals("1")) {//周五需要设置闹钟
                            String todayTime = today + " " + time;

                            Long todayTimeLong = DateUtil.getTime(todayTime);
                            if (curTime < todayTimeLong) {//当前时间还没到设置时间
                                remainingTime = todayTimeLong - curTime;
                            } else {//周五闹钟已经过了,获取下一个设置的日期时间

                                String dateTime = "";//下一次设置的日期
                                if (repeatStatus.substring(1, 2).equals("1")) {
                                    dateTime = DateUtil.getDateByDate(today, 1) + " " + time;
                                } else if (repeatStatus.substring(0, 1).equals("1")) {
                                    dateTime = DateUtil.getDateByDate(today, 2) + " " + time;
                                } else if (repeatStatus.substring(6, 7).equals("1")) {
                                    dateTime = DateUtil.getDateByDate(today, 3) + " " + time;
                                } else if (repeatStatus.substring(5, 6).equals("1")) {
                                    dateTime = DateUtil.getDateByDate(today, 4) + " " + time;
                                } else if (repeatStatus.substring(4, 5).equals("1")) {
                                    dateTime = DateUtil.getDateByDate(today, 5) + " " + time;
                                } else if (repeatStatus.substring(3, 4).equals("1")) {
                                    dateTime = DateUtil.getDateByDate(today, 6) + " " + time;
                                } else if (repeatStatus.substring(2, 3).equals("1")) {
                                    dateTime = DateUtil.getDateByDate(today, 7) + " " + time;
                                }
                                if (!dateTime.equals("")) {

                                    Long getTime = DateUtil.getTime(dateTime);
                                    remainingTime = getTime - curTime;
                                }

                            }
                        } else {//周五没有设置闹钟

                            if (repeatStatus.substring(1, 2).equals("1")) {
                                //下一个设置闹钟日期时间为下周六
                                String dateTime = DateUtil.getDateByDate(today, 1) + " " + time;
                                Long getTime = DateUtil.getTime(dateTime);
                                remainingTime = getTime - curTime;
                            } else if (repeatStatus.substring(0, 1).equals("1")) {
                                String dateTime = DateUtil.getDateByDate(today, 2) + " " + time;
                                Long getTime = DateUtil.getTime(dateTime);
                                remainingTime = getTime - curTime;
                            } else if (repeatStatus.substring(6, 7).equals("1")) {
                                String dateTime = DateUtil.getDateByDate(today, 3) + " " + time;
                                Long getTime = DateUtil.getTime(dateTime);
                                remainingTime = getTime - curTime;
                            } else if (repeatStatus.substring(5, 6).equals("1")) {
                                String dateTime = DateUtil.getDateByDate(today, 4) + " " + time;
                                Long getTime = DateUtil.getTime(dateTime);
                                remainingTime = getTime - curTime;
                            } else if (repeatStatus.substring(4, 5).equals("1")) {
                                String dateTime = DateUtil.getDateByDate(today, 5) + " " + time;
                                Long getTime = DateUtil.getTime(dateTime);
                                remainingTime = getTime - curTime;
                            } else if (repeatStatus.substring(3, 4).equals("1")) {
                                String dateTime = DateUtil.getDateByDate(today, 6) + " " + time;
                                Long getTime = DateUtil.getTime(dateTime);
                                remainingTime = getTime - curTime;
                            }
                        }

                    } else if (dayOfWeek == 7) {//周六

                        // Saturday's bit is index 1; later days are indices 0, 6, 5, 4, 3, 2 and
                        // then 1 for next Saturday.
                        if (repeatStatus.substring(1, 2).equals("1")) {//周六需要设置闹钟
                            String todayTime = today + " " + time;

                            Long todayTimeLong = DateUtil.getTime(todayTime);
                            if (curTime < todayTimeLong) {//当前时间还没到设置时间
                                remainingTime = todayTimeLong - curTime;
                            } else {//周六闹钟已经过了,获取下一个设置的日期时间

                                String dateTime = "";//下一次设置的日期
                                if (repeatStatus.substring(0, 1).equals("1")) {
                                    dateTime = DateUtil.getDateByDate(today, 1) + " " + time;
                                } else if (repeatStatus.substring(6, 7).equals("1")) {
                                    dateTime = DateUtil.getDateByDate(today, 2) + " " + time;
                                } else if (repeatStatus.substring(5, 6).equals("1")) {
                                    dateTime = DateUtil.getDateByDate(today, 3) + " " + time;
                                } else if (repeatStatus.substring(4, 5).equals("1")) {
                                    dateTime = DateUtil.getDateByDate(today, 4) + " " + time;
                                } else if (repeatStatus.substring(3, 4).equals("1")) {
                                    dateTime = DateUtil.getDateByDate(today, 5) + " " + time;
                                } else if (repeatStatus.substring(2, 3).equals("1")) {
                                    dateTime = DateUtil.getDateByDate(today, 6) + " " + time;
                                } else if (repeatStatus.substring(1, 2).equals("1")) {
                                    dateTime = DateUtil.getDateByDate(today, 7) + " " + time;
                                }
                                if (!dateTime.equals("")) {

                                    Long getTime = DateUtil.getTime(dateTime);
                                    remainingTime = getTime - curTime;
                                }

                            }
                        } else {//周六没有设置闹钟

                            if (repeatStatus.substring(0, 1).equals("1")) {
                                //下一个设置闹钟日期时间为下周日
                                String dateTime = DateUtil.getDateByDate(today, 1) + " " + time;
                                Long getTime = DateUtil.getTime(dateTime);
                                remainingTime = getTime - curTime;
                            } else if (repeatStatus.substring(6, 7).equals("1")) {
                                String dateTime = DateUtil.getDateByDate(today, 2) + " " + time;
                                Long getTime = DateUtil.getTime(dateTime);
                                remainingTime = getTime - curTime;
                            } else if (repeatStatus.substring(5, 6).equals("1")) {
                                String dateTime = DateUtil.getDateByDate(today, 3) + " " + time;
                                Long getTime = DateUtil.getTime(dateTime);
                                remainingTime = getTime - curTime;
                            } else if (repeatStatus.substring(4, 5).equals("1")) {
                                String dateTime = DateUtil.getDateByDate(today, 4) + " " + time;
                                Long getTime = DateUtil.getTime(dateTime);
                                remainingTime = getTime - curTime;
                            } else if (repeatStatus.substring(3, 4).equals("1")) {
                                String dateTime = DateUtil.getDateByDate(today, 5) + " " + time;
                                Long getTime = DateUtil.getTime(dateTime);
                                remainingTime = getTime - curTime;
                            } else if (repeatStatus.substring(2, 3).equals("1")) {
                                String dateTime = DateUtil.getDateByDate(today, 6) + " " + time;
                                Long getTime = DateUtil.getTime(dateTime);
                                remainingTime = getTime - curTime;
                            }
                        }

                    } else {
                        // A weekday number outside 1 to 7 gives no countdown at all.
                        remainingTime = -1;
                    }

                    // Same rounding as the other branches, but the hour count is appended without
                    // a leading space. With hours present the text starts with the digits; under
                    // one hour it starts with the space before the minutes.
                    if (remainingTime != -1) {
                        int hours = (int) (remainingTime / (60 * 60 * 1000));
                        int minutes = (int) ((remainingTime % (60 * 60 * 1000)) / (60 * 1000));
                        int millis = (int) ((remainingTime % (60 * 60 * 1000)) % (60 * 1000));
                        if (millis > 0) {
                            minutes += 1;
                            if (minutes == 60) {
                                minutes = 0;
                                hours += 1;
                            }
                        }

                        StringBuilder builder1 = new StringBuilder();
                        if (hours > 0) {
                            builder1.append(hours);
                            builder1.append(" ");
                            builder1.append(context.getString(R.string.app_hour_unit2));
                        }

                        String getData = builder1.append(" ").append(minutes)
                                .append(" ").append(context.getString(R.string.app_min_unit3))
                                .append(context.getString(R.string.app_ring)).toString();
                        viewHolder.tv_remind_time.setText(getData);
                    }
                    break;
                }
            }
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are bound; onBindViewHolder itself expects
        // clocks to be non-null.
        return clocks == null ? 0 : clocks.size();
    }

    /**
     * Row events, each carrying the holder's adapter position at the moment of the event. Acting
     * on that position, whether deleting an entry or saving its open state, is left entirely to
     * the implementer.
     */
    public interface OnItemOptLister {
        void onItemClick(int position);

        void onItemDelete(int position);

        /**
         * isOpen is the switch's new checked state after a toggle. Binding sets the state while no
         * listener is attached, so that change is not reported.
         */
        void onItemOpen(int position, boolean isOpen);
    }

    /**
     * Looks up every row view once, when the holder is created, so each rebind reuses the
     * references. As a non-static inner class it also keeps a reference to its adapter. The ids
     * must exist in view_clock_item, because binding uses the fields without null checks.
     */
    private class ClockViewHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout rl_clock;
        /**
         * Binding sets this switch's visibility and enabled state for every row, and its checked
         * state and listener whenever the alarm supports closing.
         */
        private final Switch sb_open;
        private final TextView tv_pre;
        private final TextView tv_time;
        private final TextView tv_suf;
        private final TextView tv_label;
        private final TextView tv_day;
        private final TextView tv_remind_time;
        private final Button btn_delete;

        public ClockViewHolder(View itemView) {
            super(itemView);
            rl_clock = itemView.findViewById(R.id.rl_clock);
            sb_open = itemView.findViewById(R.id.sb_open);
            tv_pre = itemView.findViewById(R.id.tv_pre);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_suf = itemView.findViewById(R.id.tv_suf);
            tv_label = itemView.findViewById(R.id.tv_label);
            tv_day = itemView.findViewById(R.id.tv_day);
            tv_remind_time = itemView.findViewById(R.id.tv_remind_time);
            btn_delete = itemView.findViewById(R.id.btn_delete);
        }
    }
}
