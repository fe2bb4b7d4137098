/*
 * Shows a list of AlarmConfig alarms in a RecyclerView, one row per entry, with the time, label,
 * day text, scene icon, an on/off switch and a delete button. The constructor settles once whether
 * times use the 12- or 24-hour form and whether the AM/PM text goes before or after the time, and
 * onBindViewHolder reads those flags for every row. Row taps, delete presses and switch changes go
 * to the single OnItemOptLister given to setListener, as the row's current adapter position. The
 * alarm list is kept by reference, so the owner edits it and notifies the adapter itself.
 */
package com.eltavel.fitup.setup.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.deviceopt.model.AlarmConfig;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.PhoneSystemUtil;
import com.eltavel.fitup.utils.SpUtil;

import java.util.List;

public class EventAdapter extends RecyclerView.Adapter {
    private final Context context;
    /**
     * Alarms to show, read by position in onBindViewHolder; getItemCount treats a null list as
     * empty.
     */
    private final List<AlarmConfig> clocks;
    /**
     * When true, the AM/PM text is shown in tv_pre before the time; otherwise it goes in tv_suf
     * after it.
     */
    private final boolean isChineseSystem;
    /**
     * True shows the stored hour as "HH:mm"; false converts it to a 12-hour clock with an AM/PM
     * label. It is set only in the constructor.
     */
    private boolean is24Mode;
    /**
     * Receives row events; while it is null every tap and switch change is dropped.
     */
    private OnItemOptLister listener;

    public EventAdapter(Context context, List<AlarmConfig> clocks) {
        this.context = context;
        this.clocks = clocks;
        // The saved time-unit setting: 1 follows the phone's own 24-hour setting, 2 forces 24-hour
        // and 3 forces 12-hour; any other value leaves is24Mode at its default false, so rows use
        // the 12-hour layout.
        int lan = SpUtil.getTimeUnit(context);
        if (lan == 1) {//跟随系统 根据系统设置
            is24Mode = PhoneSystemUtil.is24Hour(context.getApplicationContext());
        } else if (lan == 2) { //24小时
            is24Mode = true;
        } else if (lan == 3) {//12小时
            is24Mode = false;
        }
        this.isChineseSystem = PhoneSystemUtil.isChineseSystem(context.getApplicationContext());
    }

    /**
     * Can be set at any time, because the click and switch callbacks read the field when the event
     * fires, not when the row was bound.
     */
    public void setListener(OnItemOptLister listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same layout; viewType is not used.
        return new ClockViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_event_item, null));
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        AlarmConfig clock = clocks.get(position);
        ClockViewHolder clockViewHolder = (ClockViewHolder) holder;
        // Listeners are replaced on each bind so a recycled holder never reports for its earlier
        // alarm; getAdapterPosition is read at tap time so the position stays right after rows
        // above change, and it can be RecyclerView.NO_POSITION while the row is being removed.
        clockViewHolder.rl_clock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
        clockViewHolder.btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemDelete(holder.getAdapterPosition());
                }
            }
        });
        // Alarms that cannot be turned off get an INVISIBLE switch, which still keeps its space in
        // the row.
        if (clock.isSupportClose()) {
            clockViewHolder.sb_open.setVisibility(View.VISIBLE);
            // The old listener is cleared before setChecked so restoring the stored state does not
            // fire onItemOpen for this or a previously bound alarm.
            clockViewHolder.sb_open.setOnCheckedChangeListener(null);
            if (clock.isOpen()) {
                clockViewHolder.sb_open.setChecked(true);
            } else {
                clockViewHolder.sb_open.setChecked(false);
            }
            clockViewHolder.sb_open.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (listener != null) {
                        listener.onItemOpen(holder.getAdapterPosition(), isChecked);
                    }
                }
            });
        } else {
            clockViewHolder.sb_open.setVisibility(View.INVISIBLE);
        }

        // h becomes the zero-padded 24-hour string, e.g. hour 7 and minute 5 give "07:05"; it is
        // shown in 24-hour mode and is always the time used for the one-off date check further
        // down.
        int hour = clock.getAlarmHour();
        int minute = clock.getAlarmMinute();
        String h = "";
        if (hour > 9) {
            h = hour + ":";
        } else {
            h = "0" + hour + ":";
        }

        if (minute > 9) {
            h = h + minute;
        } else {
            h = h + "0" + minute;
        }
        String label = clock.getLabel();
        // A null label is set to an empty string so a recycled row does not keep the previous
        // alarm's label.
        if (label != null) {
            clockViewHolder.tv_label.setText(label);
        } else {
            clockViewHolder.tv_label.setText("");
        }

        // In 24-hour mode both AM/PM views are hidden and only h is shown.
        if (is24Mode) {
            clockViewHolder.tv_pre.setVisibility(View.GONE);
            clockViewHolder.tv_suf.setVisibility(View.GONE);
            clockViewHolder.tv_time.setText(h);
        } else {
            // Hours 12 to 23 are PM: 12 becomes 0 and then 12 again, so 12:20 shows 12:20 PM,
            // while 13:05 shows 01:05 PM.
            if (hour >= 12) { //下午
                hour -= 12;//比如12:20应该显示距12小时 应该为0；
                if (hour == 0) {
                    hour = 12;
                }
                String hh = "";
                if (hour > 9) {
                    hh = hour + ":";
                } else {
                    hh = "0" + hour + ":";
                }
                if (minute > 9) {
                    hh = hh + minute;
                } else {
                    hh = hh + "0" + minute;
                }
                clockViewHolder.tv_time.setText(hh);
                // On a Chinese system the label goes before the time in tv_pre, elsewhere after it
                // in tv_suf; the other view is hidden so only one label shows.
                if (isChineseSystem) {
                    clockViewHolder.tv_pre.setText(context.getString(R.string.app_pm));
                    clockViewHolder.tv_pre.setVisibility(View.VISIBLE);
                    clockViewHolder.tv_suf.setVisibility(View.GONE);
                } else {
                    clockViewHolder.tv_suf.setText(context.getString(R.string.app_pm));
                    clockViewHolder.tv_pre.setVisibility(View.GONE);
                    clockViewHolder.tv_suf.setVisibility(View.VISIBLE);
                }
            } else {//上午
                // Hours 0 to 11 are AM, with hour 0 shown as 12, so 00:30 shows 12:30 AM.
                if (hour == 0) {
                    hour = 12;
                }
                String hh = "";
                if (hour > 9) {
                    hh = hour + ":";
                } else {
                    hh = "0" + hour + ":";
                }
                if (minute > 9) {
                    hh = hh + minute;
                } else {
                    hh = hh + "0" + minute;
                }
                clockViewHolder.tv_time.setText(hh);
                if (isChineseSystem) {
                    clockViewHolder.tv_pre.setText(context.getString(R.string.app_am));
                    clockViewHolder.tv_pre.setVisibility(View.VISIBLE);
                    clockViewHolder.tv_suf.setVisibility(View.GONE);
                } else {
                    clockViewHolder.tv_suf.setText(context.getString(R.string.app_am));
                    clockViewHolder.tv_pre.setVisibility(View.GONE);
                    clockViewHolder.tv_suf.setVisibility(View.VISIBLE);
                }
            }
        }
        // "0000-00-00" marks an alarm without a single date; any other value is a one-off date and
        // is shown as the day text.
        String unRepeatDate = clock.getUnRepeatDate();
        if (!unRepeatDate.equals("0000-00-00")) {
            clockViewHolder.tv_day.setText(clock.getUnRepeatDate());
            // The date and the 24-hour h string are joined, e.g. the date plus " 07:05", and
            // parsed; if that moment has passed the switch is disabled, otherwise it is enabled
            // again since holders are reused.
            long time = DateUtil.getTime(clock.getUnRepeatDate() + " " + h);
            if (DateUtil.getCurTime() > time) {
                clockViewHolder.sb_open.setEnabled(false);
            } else {
                clockViewHolder.sb_open.setEnabled(true);
            }
        } else {
            clockViewHolder.sb_open.setEnabled(true);
            // Repeating alarms always get an enabled switch, and the seven-character mask picks
            // the day text; every day ("1111111") and "0011111" have their own summary strings.
            String repeatStatus = clock.getRepeatStatus();
            switch (repeatStatus) {
                case "1111111":
                    clockViewHolder.tv_day.setText(R.string.app_every_day);
                    break;
                case "0011111":
                    clockViewHolder.tv_day.setText(R.string.app_work_day);
                    break;
                default:
                    StringBuilder sb = new StringBuilder();
                    // Index 0 is Sunday and index 6 is Monday, so walking down from the last index
                    // lists Monday first; "1000001" gives the Monday label then the Sunday label,
                    // each with a trailing space, and a mask with no "1" gives empty text.
                    for (int i = repeatStatus.length() - 1; i >= 0; i--) {
                        String value = repeatStatus.substring(i, i + 1);
                        switch (i) {
                            case 0: // 星期日
                                if (value.equals("1")) {
                                    sb.append(context.getString(R.string.app_sunday2));
                                    sb.append(" ");
                                }
                                break;
                            case 1:// 星期六
                                if (value.equals("1")) {
                                    sb.append(context.getString(R.string.app_saturday2));
                                    sb.append(" ");
                                }
                                break;
                            case 2:// 星期五
                                if (value.equals("1")) {
                                    sb.append(context.getString(R.string.app_friday2));
                                    sb.append(" ");
                                }
                                break;
                            case 3:// 星期四
                                if (value.equals("1")) {
                                    sb.append(context.getString(R.string.app_thursday2));
                                    sb.append(" ");
                                }
                                break;
                            case 4: // 星期三
                                if (value.equals("1")) {
                                    sb.append(context.getString(R.string.app_wednesday2));
                                    sb.append(" ");
                                }
                                break;
                            case 5: // 星期二
                                if (value.equals("1")) {
                                    sb.append(context.getString(R.string.app_tuesday2));
                                    sb.append(" ");
                                }
                                break;
                            case 6: // 星期一
                                if (value.equals("1")) {
                                    sb.append(context.getString(R.string.app_monday2));
                                    sb.append(" ");
                                }
                                break;
                            default:
                                break;
                        }
                    }
                    clockViewHolder.tv_day.setText(sb.toString());
                    break;
            }
        }
        // Scenes 1 to 20 each pick a tag icon, decoded from resources on every bind; any other
        // scene leaves the image view as it was.
        switch (clock.getScene()) {
            case 1:
                clockViewHolder.iv_event.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.setting_events_tag_sleep));
                break;
            case 2:
                clockViewHolder.iv_event.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.setting_events_tag_runing));
                break;
            case 3:
                clockViewHolder.iv_event.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.setting_events_tag_drinking));
                break;
            case 4:
                clockViewHolder.iv_event.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.setting_events_tag_pills));
                break;
            case 5:
                clockViewHolder.iv_event.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.setting_events_tag_dating));
                break;
            case 6:
                clockViewHolder.iv_event.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.setting_events_tag_study));
                break;
            case 7:
                clockViewHolder.iv_event.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.setting_events_tag_movie));
                break;
            case 8:
                clockViewHolder.iv_event.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.setting_events_tag_music));
                break;
            case 9:
                clockViewHolder.iv_event.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.setting_events_tag_shopping));
                break;
            case 10:
                clockViewHolder.iv_event.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.setting_events_tag_hairdressing));
                break;
            case 11:
                clockViewHolder.iv_event.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.setting_events_tag_birthday));
                break;
            case 12:
                clockViewHolder.iv_event.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.setting_events_tag_anniversary));
                break;
            case 13:
                clockViewHolder.iv_event.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.setting_events_tag_trip));
                break;
            case 14:
                clockViewHolder.iv_event.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.setting_events_tag_feeding));
                break;
            case 15:
                clockViewHolder.iv_event.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.setting_events_tag_picking_up));
                break;
            case 16:
                clockViewHolder.iv_event.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.setting_events_tag_exchange));
                break;
            case 17:
                clockViewHolder.iv_event.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.setting_events_tag_see_a_doctor));
                break;
            case 18:
                clockViewHolder.iv_event.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.setting_events_tag_walking_dogs));
                break;
            case 19:
                clockViewHolder.iv_event.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.setting_events_tag_fishing));
                break;
            case 20:
                clockViewHolder.iv_event.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.setting_events_tag_car));
                break;
        }

    }


    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return clocks == null ? 0 : clocks.size();
    }

    /**
     * Finds the row's views once when the holder is created, so onBindViewHolder only sets their
     * content and listeners.
     */
    private class ClockViewHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout rl_clock;
        private final ImageView iv_event;
        private final Switch sb_open;
        private final TextView tv_pre;
        private final TextView tv_time;
        private final TextView tv_suf;
        private final TextView tv_label;
        private final TextView tv_day;
        private final Button btn_delete;

        public ClockViewHolder(@NonNull View itemView) {
            super(itemView);
            rl_clock = itemView.findViewById(R.id.rl_clock);
            iv_event = itemView.findViewById(R.id.iv_event);
            sb_open = itemView.findViewById(R.id.sb_open);
            tv_pre = itemView.findViewById(R.id.tv_pre);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_suf = itemView.findViewById(R.id.tv_suf);
            tv_label = itemView.findViewById(R.id.tv_label);
            tv_day = itemView.findViewById(R.id.tv_day);
            btn_delete = itemView.findViewById(R.id.btn_delete);
        }
    }

    /**
     * Row callbacks, each given the row's adapter position at the moment of the event.
     */
    public interface OnItemOptLister {
        void onItemClick(int position);

        void onItemDelete(int position);

        /**
         * open is the switch's new checked state.
         */
        void onItemOpen(int position, boolean open);
    }
}
