/*
 * Lists the watch's event reminders and keeps them in step with the watch. onResume reads the
 * alarms again with readAlarm2, keeps only the non-zero scenes, sorts them and refreshes the
 * adapter. The adapter's callbacks toggle, open for editing or delete an entry, and a toggle is
 * checked for clashes before modifyAlarm2. Adding and editing happen in AddAlarm2Activity, so
 * returning from it triggers onResume and a fresh read. ib_add_clock is enabled or disabled by the
 * read result and by a deletion.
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
import com.eltavel.fitup.widget.EmptyRecyclerView;
import com.eltavel.fitup.widget.SwipeItemLayout;
import com.evmero.protocol.model.enums.EMultiAlarmOprate;
import com.wind.me.xskinloader.SkinManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Event reminders of the watches with the labelled alarm list (event function 2): the same list as
 * EventRemindActivity, read and written with the alarm2 calls. Events are the entries with a
 * non-zero scene; Alarm2SettingActivity shows the scene 0 ones. Adding and editing go through
 * AddAlarm2Activity, which keeps the scene it is given.
 */
public class EventReminder2Activity extends BaseActivity implements View.OnClickListener {

    /** The scene a new event gets (the first event tag). */
    private static final int NEW_EVENT_SCENE = 1;

    private ImageButton ib_back, ib_add_clock;
    private EmptyRecyclerView rcy_clock;
    private View view_empty;
    private Button btn_immit_add;
    private EventAdapter adapter;
    /**
     * The shown list, filled only by getEvents; positions from the adapter index into it.
     */
    private final List<AlarmConfig> clocks = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same layout as the other event screen.
        setContentView(R.layout.activity_event_remind);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        ib_back = findViewById(R.id.ib_back);
        ib_add_clock = findViewById(R.id.ib_add_clock);
        rcy_clock = findViewById(R.id.rcy_clock);
        view_empty = findViewById(R.id.empty);
        btn_immit_add = findViewById(R.id.btn_immit_add);
        adapter = new EventAdapter(this, clocks);
        rcy_clock.setLayoutManager(new LinearLayoutManager(this));
        rcy_clock.setAdapter(adapter);
        rcy_clock.setEmptyView(view_empty);
        rcy_clock.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(this));
        ib_back.setOnClickListener(this);
        ib_add_clock.setOnClickListener(this);
        btn_immit_add.setOnClickListener(this);
        addListListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reads again every time the screen returns, which picks up what AddAlarm2Activity saved.
        getEvents();
    }

    private void addListListener() {
        adapter.setListener(new EventAdapter.OnItemOptLister() {
            @Override
            public void onItemOpen(int pos, boolean isOpen) {
                // A position past the list, left over from an earlier read, is ignored.
                if (pos >= clocks.size()) return;
                AlarmConfig clock = clocks.get(pos);
                // The flag is set on the entry before modifyEvent checks for a clash.
                clock.setOpen(isOpen);
                modifyEvent(clock);
            }

            @Override
            public void onItemClick(int pos) {
                if (pos >= clocks.size()) return;
                AlarmConfig clock = clocks.get(pos);
                Intent intent = new Intent(EventReminder2Activity.this, AddAlarm2Activity.class);
                intent.putExtra("type", 1);
                // Hour and minute go as two-digit strings: 7 gives "07".
                intent.putExtra("hour", (clock.getAlarmHour() > 9 ? "" : "0") + clock.getAlarmHour());
                intent.putExtra("min", (clock.getAlarmMinute() > 9 ? "" : "0") + clock.getAlarmMinute());
                intent.putExtra("isOpen", clock.isOpen());
                String date = clock.getUnRepeatDate();
                String day = clock.getRepeatStatus();
                // "0000-00-00" means no single date, so the entry repeats by its day mask; any
                // other date makes it a single event with no days.
                if (!"0000-00-00".equals(date)) {
                    intent.putExtra("rType", 0);
                    intent.putExtra("days", "0000000");
                    intent.putExtra("date", date);
                } else {
                    // Day masks map to repeat types: "0011111" is 1, "1111111" is 2, and anything
                    // else, such as "0100001", is 3.
                    intent.putExtra("rType", "0011111".equals(day) ? 1 : ("1111111".equals(day) ? 2 : 3));
                    intent.putExtra("days", day);
                    intent.putExtra("date", "");
                }
                intent.putExtra("id", clock.getAlarmId());
                intent.putExtra("address", clock.getBluetoothAddress());
                intent.putExtra("maFlag", clock.getMAFlag());
                // Scene, id, address and label are passed so the edit keeps them.
                intent.putExtra("scene", clock.getScene());
                intent.putExtra("label", clock.getLabel() == null ? "" : clock.getLabel());
                startActivity(intent);
            }

            @Override
            public void onItemDelete(int pos) {
                if (pos >= clocks.size()) return;
                // The entry leaves the screen before the watch answers, and the answer is not
                // read.
                AlarmConfig clock = clocks.remove(pos);
                adapter.notifyDataSetChanged();
                DeviceOptManager.getInstance(getApplicationContext()).deleteAlarm2(clock, new AlarmListener() {
                    @Override
                    public void onAlarm(Alarm alarm) {
                    }
                });
                // A deletion frees a place, so adding is allowed again.
                ib_add_clock.setEnabled(true);
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_immit_add || id == R.id.ib_add_clock) {
            Intent intent = new Intent(this, AddAlarm2Activity.class);
            // type 0 opens the editor empty, for a new event.
            intent.putExtra("type", 0);
            intent.putExtra("scene", NEW_EVENT_SCENE);
            startActivity(intent);
        } else if (id == R.id.ib_back) {
            finish();
        }
    }

    private void getEvents() {
        Devices myDevices = ((MyApplication) getApplication()).getMyDevices();
        // Without a connected watch there is nothing to read, so the screen closes.
        if (myDevices == null || !myDevices.isConnect()) {
            finish();
            return;
        }
        DeviceOptManager.getInstance(getApplicationContext()).readAlarm2(new AlarmListener() {
            @Override
            public void onAlarm(Alarm alarm) {
                EMultiAlarmOprate o = alarm.getOprate();
                // Four read results count as a good read, including an empty list.
                boolean read = o == EMultiAlarmOprate.READ_SUCCESS || o == EMultiAlarmOprate.READ_SUCCESS_SAME_CRC
                        || o == EMultiAlarmOprate.READ_SUCCESS_SAVE || o == EMultiAlarmOprate.READ_SUCCESS_NULL;
                // Any other result except ALARM_FULL leaves the list as it was and only re-enables
                // adding.
                if (!read && o != EMultiAlarmOprate.ALARM_FULL) {
                    ib_add_clock.setEnabled(true);
                    return;
                }
                // ALARM_FULL still fills the list but disables adding, while a good read enables
                // it.
                ib_add_clock.setEnabled(read);
                clocks.clear();
                if (alarm.getAlarms() != null) {
                    for (AlarmConfig c : alarm.getAlarms()) {
                        // Only non-zero scenes are kept, so the filtered list holds events alone.
                        if (c.getScene() != 0) {
                            clocks.add(c);
                        }
                    }
                }
                // Sorted with ClockComparator after filtering, so positions match the adapter's
                // order.
                Collections.sort(clocks, new ClockComparator());
                adapter.notifyDataSetChanged();
            }
        });
    }

    /** Refuses an event at the same day, date and time as another one, as EventRemindActivity does. */
    private void modifyEvent(AlarmConfig clock) {
        for (AlarmConfig model : clocks) {
            // The entry itself is skipped by id, so toggling it doesn't clash with its own copy.
            if (model.getAlarmId() == clock.getAlarmId()) continue;
            // A clash needs the same day mask, the same single date and the same hour and minute.
            if (model.getRepeatStatus().equals(clock.getRepeatStatus()) && model.getUnRepeatDate().equals(clock.getUnRepeatDate())
                    && model.getAlarmHour() == clock.getAlarmHour() && model.getAlarmMinute() == clock.getAlarmMinute()) {
                showInfoToast(getString(R.string.app_event_same));
                return;
            }
        }
        // The answer from the watch is not read; the next onResume shows what the watch holds.
        DeviceOptManager.getInstance(getApplicationContext()).modifyAlarm2(clock, new AlarmListener() {
            @Override
            public void onAlarm(Alarm alarm) {
            }
        });
    }
}
