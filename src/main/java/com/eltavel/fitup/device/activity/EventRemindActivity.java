/*
 * Lists the alarms read from the connected device; each row can be toggled, edited or deleted, and
 * buttons open the add screen. Each onResume reads the alarms again through DeviceOptManager, and
 * the result decides whether adding is allowed and rebuilds the list. The list clocks is shared
 * with EventAdapter and rows are addressed by adapter position, so the item listener is detached
 * while the list is rebuilt. Toggles and deletes are sent to the device, and their results are
 * only logged.
 */
package com.eltavel.fitup.device.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.device.model.ClockComparator;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.AlarmListener;
import com.eltavel.fitup.deviceopt.model.Alarm;
import com.eltavel.fitup.deviceopt.model.AlarmConfig;
import com.eltavel.fitup.setup.adapter.EventAdapter;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.widget.EmptyRecyclerView;
import com.eltavel.fitup.widget.SwipeItemLayout;
import com.evmero.protocol.model.enums.EMultiAlarmOprate;
import com.wind.me.xskinloader.SkinManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EventRemindActivity extends BaseActivity implements View.OnClickListener {

    private final String tag = "EventRemindActivity";

    private ImageButton ib_back, ib_add_clock;

    private EmptyRecyclerView rcy_clock;
    private View view_empty;
    private Button btn_immit_add;

    private EventAdapter adapter;
    /**
     * EventAdapter is backed by this list, which dearEvent fills. It is cleared and refilled in
     * place rather than replaced, so the object handed to the adapter in initData stays the one
     * being filled.
     */
    private List<AlarmConfig> clocks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_remind);

        SkinManager.get().setWindowStatusBarColor(getWindow() , R.color.nor_cl_normal_status_bar);

        initView();
        initData();
        addListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The alarms are read on every resume, not only in onCreate, so the list is refreshed
        // after returning from the add or edit screen.
        getClock();
    }

    private void initView() {
        ib_back = findViewById(R.id.ib_back);
        ib_add_clock = findViewById(R.id.ib_add_clock);

        rcy_clock = findViewById(R.id.rcy_clock);
        view_empty = findViewById(R.id.empty);

        btn_immit_add = findViewById(R.id.btn_immit_add);
    }

    private void initData() {
        clocks=new ArrayList<>();
        adapter = new EventAdapter(this, clocks);
        rcy_clock.setLayoutManager(new LinearLayoutManager(this));
        rcy_clock.setAdapter(adapter);
        rcy_clock.setEmptyView(view_empty);
        rcy_clock.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(this));
    }

    private void addListener() {
        addItemListener();
        ib_back.setOnClickListener(this);
        ib_add_clock.setOnClickListener(this);
        btn_immit_add.setOnClickListener(this);
    }

    private void addItemListener() {
        addListListener();
    }

    private void addListListener() {
        adapter.setListener(new EventAdapter.OnItemOptLister() {
            @Override
            public void onItemOpen(int pos, boolean isOpen) {
                // A position can be stale after the list is rebuilt, so positions out of range are
                // ignored.
                if (clocks == null || pos >= clocks.size()) return;

                AlarmConfig clock = clocks.get(pos);
                // The flag is set on the listed object before modifyClock checks for duplicates.
                clock.setOpen(isOpen);

                modifyClock(clock);
            }

            @Override
            public void onItemClick(int pos) {
                if (clocks == null || pos >= clocks.size()) return;

                AlarmConfig clock = clocks.get(pos);
                int hour = clock.getAlarmHour();
                int min = clock.getAlarmMinute();

                Intent intent = new Intent();
                intent.setClass(EventRemindActivity.this, AddEventRemindActivity.class);
                intent.putExtra("type", 1);

                // The hour and minute are sent as two-digit strings: 7 becomes 07 and 12 stays 12.
                if (hour > 9) {
                    intent.putExtra("hour", "" + hour);
                } else {
                    intent.putExtra("hour", "0" + hour);
                }
                if (min > 9) {
                    intent.putExtra("min", "" + min);
                } else {
                    intent.putExtra("min", "0" + min);
                }
                intent.putExtra("isOpen", clock.isOpen());

                String date = clock.getUnRepeatDate();
                String day = clock.getRepeatStatus();
                // A date other than 0000-00-00 marks a one-off alarm, sent as rType 0 with days
                // 0000000. Otherwise 0011111 gives rType 1, 1111111 gives rType 2 and any other
                // pattern gives rType 3, with the pattern passed on unchanged. The date is sent in
                // every case.
                if (!date.equals("0000-00-00")) {
                    intent.putExtra("rType", 0);
                    intent.putExtra("days", "0000000");
                } else {
                    if (day.equals("0011111")) {
                        intent.putExtra("rType", 1);
                        intent.putExtra("days", day);
                    } else if (day.equals("1111111")) {
                        intent.putExtra("rType", 2);
                        intent.putExtra("days", day);
                    } else {
                        intent.putExtra("rType", 3);
                        intent.putExtra("days", day);
                    }
                }
                intent.putExtra("date", date);

                intent.putExtra("id", clock.getAlarmId());
                intent.putExtra("address", clock.getBluetoothAddress());
                intent.putExtra("maFlag", clock.getMAFlag());
                intent.putExtra("scene", clock.getScene());

                startActivity(intent);
            }

            @Override
            public void onItemDelete(int pos) {
                if (clocks == null || pos >= clocks.size()) return;

                AlarmConfig clock = clocks.get(pos);
                // The row is removed and the adapter notified before the device call; the delete
                // result is only logged, so the list does not wait on the device.
                clocks.remove(pos);
                adapter.notifyDataSetChanged();
                deleteClock(clock);

                // Removing an alarm frees a slot, so adding is allowed again even if the last read
                // reported ALARM_FULL.
                ib_add_clock.setEnabled(true);
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // type 0 opens the add screen with no alarm fields, unlike type 1 from a row tap, which
        // carries the alarm's values.
        if (id == R.id.btn_immit_add || id == R.id.ib_add_clock) {
            Intent intent = new Intent();
            intent.setClass(this, AddEventRemindActivity.class);
            intent.putExtra("type", 0);
            startActivity(intent);
        } else if (id == R.id.ib_back) {
            finish();
        }
    }

    private void getClock() {
        Devices myDevices = ((MyApplication) getApplication()).getMyDevices();
        // The alarms are read from the device, so without a connection the screen closes.
        if (myDevices == null || !myDevices.isConnect()) {
            finish();
            return;
        }

        DeviceOptManager.getInstance(getApplicationContext()).readAlarm(new AlarmListener() {
            @Override
            public void onAlarm(Alarm alarm) {
                Logger.i(EventRemindActivity.this, tag, alarm.toString());
                // Any of the four read-success results re-enables adding and rebuilds the list.
                // ALARM_FULL also rebuilds it but disables the add button. Any other result only
                // re-enables adding and leaves the list as it was.
                if (alarm.getOprate() == EMultiAlarmOprate.READ_SUCCESS
                        || alarm.getOprate() == EMultiAlarmOprate.READ_SUCCESS_SAME_CRC
                        || alarm.getOprate() == EMultiAlarmOprate.READ_SUCCESS_SAVE
                        || alarm.getOprate() == EMultiAlarmOprate.READ_SUCCESS_NULL) {
                    ib_add_clock.setEnabled(true);
                    dearEvent(alarm);
                } else if (alarm.getOprate() == EMultiAlarmOprate.ALARM_FULL) {
                    ib_add_clock.setEnabled(false);
                    dearEvent(alarm);
                } else {
                    ib_add_clock.setEnabled(true);
                }
            }
        });
    }

    private void dearEvent(Alarm alarm) {
        //清空数据，让adapter静默
        if (clocks == null) {
            clocks=new ArrayList<>();
        } else {
            clocks.clear();
        }
        // The item listener is detached while the list is emptied and refilled, and
        // addListListener reattaches it at the end.
        adapter.setListener(null);

        List<AlarmConfig> clockList = alarm.getAlarms();
        if (clocks == null) {
            clocks = new ArrayList<>();
        } else {
            clocks.clear();
        }
        if (clockList != null && clockList.size() > 0) {
            for (AlarmConfig model : clockList) {
                // Only alarms with a nonzero scene are listed; the others read from the device are
                // left out.
                if (model.getScene() != 0) {
                    clocks.add(model);
                }
            }
            // ClockComparator sets the display order, so the positions the adapter reports index
            // into this sorted list.
            Collections.sort(clocks, new ClockComparator());
        }
        // The adapter is notified even when the read returned no alarms, so the cleared list is
        // shown as empty.
        adapter.notifyDataSetChanged();
        addListListener();
    }

    private void deleteClock(AlarmConfig clock) {
        DeviceOptManager.getInstance(getApplicationContext()).deleteAlarm(clock, new AlarmListener() {
            @Override
            public void onAlarm(Alarm alarm) {
                Logger.i(EventRemindActivity.this, tag, alarm.toString());
            }
        });
    }

    /**
     * An edit is refused if it would make this alarm match another listed alarm in repeat pattern,
     * one-off date, hour and minute; the alarm itself is skipped by id. For example, toggling a
     * 07:00 alarm while another alarm with the same pattern, date and time exists shows a toast
     * and sends nothing.
     */
    private void modifyClock(AlarmConfig clock) {
        int id = clock.getAlarmId();
        String day = clock.getRepeatStatus();
        String date = clock.getUnRepeatDate();
        int hour = clock.getAlarmHour();
        int min = clock.getAlarmMinute();

        if (clocks != null && clocks.size() > 0) {
            for (AlarmConfig model : clocks) {
                String daySrc = model.getRepeatStatus();
                String dateSrc = model.getUnRepeatDate();
                int hourSrc = model.getAlarmHour();
                int minSrc = model.getAlarmMinute();

                if (id == model.getAlarmId()) continue;

                if (daySrc.equals(day) && dateSrc.equals(date) && hourSrc == hour && minSrc == min) {
                    showInfoToast(getString(R.string.app_event_same));
                    return;
                }
            }
        }

        // The device's reply is only written to the log.
        DeviceOptManager.getInstance(getApplicationContext()).modifyAlarm(clock, new AlarmListener() {
            @Override
            public void onAlarm(Alarm alarm) {
                Logger.i(EventRemindActivity.this, tag, alarm.toString());
            }
        });
    }
}
