/*
 * Lists the connected device's scene-0 alarms, read through DeviceOptManager.readAlarm2, and lets
 * the user switch, edit, add or swipe-delete them. Every onResume calls getClock, whose reply
 * callback passes the device data to dearClock; dearClock refills the one clocks list shared with
 * ColckAdapter, sorts it and re-attaches the item listener. Switching an alarm goes through
 * modifyClock, which refuses a change that would duplicate another alarm's time, repeat mask and
 * date. Deleting updates the list first and then calls deleteAlarm2. Adding and editing are handed
 * to AddAlarm2Activity through Intent extras, and the fresh read on return shows the result.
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
import com.eltavel.fitup.device.adapter.ColckAdapter;
import com.eltavel.fitup.device.model.ClockComparator;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.AlarmListener;
import com.eltavel.fitup.deviceopt.model.Alarm;
import com.eltavel.fitup.deviceopt.model.AlarmConfig;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.widget.EmptyRecyclerView;
import com.eltavel.fitup.widget.SwipeItemLayout;
import com.evmero.protocol.model.enums.EMultiAlarmOprate;
import com.wind.me.xskinloader.SkinManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 多闹钟列表
 */
public class Alarm2SettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Log tag passed to Logger with every device reply this screen receives.
     */
    private final String tag = "ClockSettingActivity";
    private ImageButton ib_back;
    private ImageButton ib_add_clock;
    /**
     * Recycler that shows view_empty instead of rows while the adapter has none, as wired in
     * initData.
     */
    private EmptyRecyclerView rcy_clock;
    private ColckAdapter adapter;
    private View view_empty;
    private Button btn_immit_add;

    /**
     * Alarms currently shown; the same list object is given to the adapter, so it is cleared and
     * refilled in place rather than reassigned.
     */
    private List<AlarmConfig> clocks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clock_setting);
        SkinManager.get().setWindowStatusBarColor(getWindow() , R.color.nor_cl_normal_status_bar);
        // Views must be looked up before initData wires the adapter to them and before addListener
        // attaches click handlers.
        initView();
        initData();
        addListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reading on every resume, not only in onCreate, refreshes the list after returning from
        // AddAlarm2Activity.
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
        clocks = new ArrayList<>();
        // The cast holds because clocks was just created as an ArrayList; the adapter is built on
        // this same list object.
        adapter = new ColckAdapter(this, (ArrayList<AlarmConfig>) clocks);
        rcy_clock.setLayoutManager(new LinearLayoutManager(this));
        rcy_clock.setAdapter(adapter);
        rcy_clock.setEmptyView(view_empty);
        // Routes row touches through SwipeItemLayout so that rows can be swiped.
        rcy_clock.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(this));


    }

    private void addListener() {
        ib_back.setOnClickListener(this);
        ib_add_clock.setOnClickListener(this);
        btn_immit_add.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.ib_add_clock:
            case R.id.btn_immit_add:
                // Both the toolbar add button and the add button in the empty view open the editor
                // with type 0; editing an existing row sends type 1 instead.
                Intent intent = new Intent();
                intent.setClass(Alarm2SettingActivity.this,AddAlarm2Activity.class);
                intent.putExtra("type",0);
                startActivity(intent);
                break;
        }
    }

    /**
     * 获取闹钟信息
     */
    private void getClock(){
        Devices devices = ((MyApplication) getApplication()).getMyDevices();
        // With no connected device there is nothing to read, so the screen closes rather than
        // showing a stale list.
        if (devices == null || !devices.isConnect()) {
            finish();
            return;
        }
        // The progress dialog is dismissed in the reply callback, whatever status the reply
        // carries.
        showProgress("");
        DeviceOptManager.getInstance(this).readAlarm2(new AlarmListener() {
            @Override
            public void onAlarm(Alarm data) {
                Logger.i(Alarm2SettingActivity.this,tag,data.toString());
                dismissProgress();
                // Any of the four read-success statuses, READ_SUCCESS_NULL included, re-enables
                // adding and rebuilds the list; dearClock handles a null or empty alarm list by
                // showing no rows.
                if (data.getOprate() == EMultiAlarmOprate.READ_SUCCESS || data.getOprate() == EMultiAlarmOprate.READ_SUCCESS_SAME_CRC
                        || data.getOprate() == EMultiAlarmOprate.READ_SUCCESS_SAVE || data.getOprate() == EMultiAlarmOprate.READ_SUCCESS_NULL
                ) {
                    ib_add_clock.setEnabled(true);
                    dearClock(data);
                } else if (data.getOprate() == EMultiAlarmOprate.ALARM_FULL) {
                    // A full device still gets its alarms listed, but the add button stays
                    // disabled until a read reports room or a row is deleted.
                    ib_add_clock.setEnabled(false);
                    dearClock(data);
                } else {
                    // Any other status leaves the current list untouched and only re-enables
                    // adding.
                    ib_add_clock.setEnabled(true);
                }
            }

        });
    }

    /**
     * 处理闹钟信息
     */
    private void dearClock(Alarm data){
        // Clearing in place rather than creating a new list keeps the object the adapter was
        // constructed with.
        if (clocks == null){
            clocks = new ArrayList<>();
        }else{
            clocks.clear();
        }
        // Item callbacks are detached while the rows are rebuilt and attached again by
        // addListListener only after notifyDataSetChanged.
        adapter.setListener(null);
        List<AlarmConfig> settings = data.getAlarms();
        if (settings != null && settings.size() > 0 ){
            for (AlarmConfig c : settings){
                // Only alarms with scene 0 are listed; alarms of any other scene are left out of
                // this screen.
                if (c.getScene() == 0){
                    this.clocks.add(c);
                }

            }
            //通过时间排序
            Collections.sort(clocks,new ClockComparator());
        }
        //更新UI
        adapter.notifyDataSetChanged();
        addListListener();
    }


    private void addListListener() {
        adapter.setListener(new ColckAdapter.OnItemOptLister() {
            @Override
            public void onItemOpen(int pos,boolean isOpen) {
                // Ignores a position that no longer exists in clocks, for example after a refresh
                // or a delete.
                if (clocks == null || pos >= clocks.size()){
                    return;
                }

                AlarmConfig c = clocks.get(pos);
                //单次闹钟时间已过时 日期顺延一天
                String uDate = c.getUnRepeatDate();
                // "0000-00-00" marks a repeating alarm; any other value is the one-off alarm's
                // date, and only that case needs the date check.
                if (uDate != null && !uDate.equals("0000-00-00")){
                    int hour = c.getAlarmHour();
                    int min = c.getAlarmMinute();
                    // Builds the date followed by a zero-padded time for DateUtil.getTime, e.g.
                    // hour 7 and minute 5 append " 07:05".
                    StringBuilder sb = new StringBuilder(uDate);
                    sb.append(" ");
                    if (hour > 9){
                        sb.append(hour);
                    }else{
                        sb.append("0");
                        sb.append(hour);
                    }
                    sb.append(":");
                    if (min > 9){
                        sb.append(min);
                    }else{
                        sb.append("0");
                        sb.append(min);
                    }
                    // A one-off alarm whose moment has already passed is moved forward by whole days
                    // until it lies ahead, so switching it back on makes it ring next time and not never.
                    if (DateUtil.getCurTime() > DateUtil.getTime(sb.toString())){
                        String nDate = uDate;
                        // time is the " HH:mm" tail including its leading space, so nDate + time
                        // rebuilds the same layout for each later day. Example: a 07:05 alarm
                        // dated yesterday, checked at 08:00, is moved one day to today, still
                        // past, then a second day to tomorrow, where the loop stops.
                        String time = sb.substring(uDate.length());
                        do {
                            nDate = DateUtil.getDateByDate(nDate,1);
                        } while (DateUtil.getCurTime() > DateUtil.getTime(nDate + time));
                        c.setUnRepeatDate(nDate);
                    }else{
                        // A date that is still ahead is written back unchanged.
                        c.setUnRepeatDate(uDate);
                    }
                }

                // The new switch state and any advanced date are set on the listed object itself
                // before it is sent.
                c.setOpen(isOpen);
                modifyClock(c);

            }

            @Override
            public void onItemClick(int pos) {
                if (clocks == null || pos >= clocks.size()){
                    return;
                }
                AlarmConfig clock = clocks.get(pos);
                // Hour and minute go to the editor as two-digit strings, e.g. 7 becomes "07" and
                // 12 stays "12".
                int hour = clock.getAlarmHour();
                int min = clock.getAlarmMinute();
                Intent intent = new Intent();
                intent.setClass(Alarm2SettingActivity.this,AddAlarm2Activity.class);
                intent.putExtra("type",1);
                if (hour > 9){
                    intent.putExtra("hour",""+hour);
                }else{
                    intent.putExtra("hour","0"+hour);
                }
                if (min > 9){
                    intent.putExtra("min",""+min);
                }else{
                    intent.putExtra("min","0"+min);
                }
                intent.putExtra("isOpen",clock.isOpen());
                String unDate = clock.getUnRepeatDate();
                String rStatus = clock.getRepeatStatus();
                if (!unDate.equals("0000-00-00")) {//不重复 闹钟
                    intent.putExtra("rType", 0);

                    intent.putExtra("days", "0000000");
                } else {  //重复闹钟
                    // Repeating alarms are classed by their seven-character mask: "0011111" gives
                    // rType 1, "1111111" gives rType 2 and any other mask gives rType 3, with the
                    // mask itself passed each time.
                    switch (rStatus) {
                        case "0011111":
                            intent.putExtra("rType", 1);
                            intent.putExtra("days", rStatus);
                            break;
                        case "1111111"://每天
                            intent.putExtra("rType", 2);
                            intent.putExtra("days", rStatus);
                            break;
                        default:
                            intent.putExtra("rType", 3);
                            intent.putExtra("days", rStatus);
                            break;
                    }
                }
                // This screen also passes the label, which ClockSettingActivity does not, and the
                // date of a repeating alarm too.
                intent.putExtra("date",unDate);
                intent.putExtra("id",clock.getAlarmId());
                intent.putExtra("address",clock.getBluetoothAddress());
                intent.putExtra("maFlag",clock.getMAFlag());
                intent.putExtra("scene",clock.getScene());
                intent.putExtra("label",clock.getLabel());
                startActivity(intent);
            }

            @Override
            public void onItemDelete(int pos) {
                if (clocks == null || pos >= clocks.size()){
                    return;
                }
                // The alarm is taken before removal so it can still be sent to the device
                // afterwards.
                AlarmConfig c = clocks.get(pos);
                //代表删除
                clocks.remove(pos);
                // The list changes before the device replies; deleteClock only logs that reply, so
                // the list matches the device again on the next getClock.
                adapter.setListener(null);
                //更新UI
                adapter.notifyDataSetChanged();
                addListListener();
                deleteClock(c);
                // Removing one alarm frees a slot, so adding is allowed again even if the last
                // read reported ALARM_FULL.
                ib_add_clock.setEnabled(true);
            }
        });
    }

    private void deleteClock(AlarmConfig setting){
        // The reply is only logged; the caller has already updated the list.
        DeviceOptManager.getInstance(this).deleteAlarm2(setting, new AlarmListener() {
            @Override
            public void onAlarm(Alarm data) {
                Logger.i(Alarm2SettingActivity.this,tag, "alarm = " + data.toString());
            }
        });
    }

    private void modifyClock(AlarmConfig setting){
        //设置是否一样的闹钟
        if (clocks != null && clocks.size() > 0){
            // An alarm counts as a duplicate when a different id has the same repeat mask, date,
            // hour and minute; the switched alarm is itself in clocks but is skipped by its id.
            for (AlarmConfig c : clocks){
                String rs = c.getRepeatStatus();
                String ud = c.getUnRepeatDate();
                int hour = c.getAlarmHour();
                int min = c.getAlarmMinute();
                //闹钟id不一样 闹钟的时间是一样的 就显示为一样的闹钟
                if (setting.getAlarmId() != c.getAlarmId() && rs.equals(setting.getRepeatStatus())
                        && ud.equals(setting.getUnRepeatDate()) && hour == setting.getAlarmHour() && min == setting.getAlarmMinute()){
                    // On a duplicate nothing is sent to the device.
                    showInfoToast(getString(R.string.app_clock_same));
                    return;
                }
            }
        }
        // The change is written only after the duplicate check passes; the reply is just logged,
        // and the next resume rereads the list.
        DeviceOptManager.getInstance(this).modifyAlarm2(setting, new AlarmListener() {
            @Override
            public void onAlarm(Alarm data) {
                Logger.i(Alarm2SettingActivity.this,tag, data.toString());
            }
        });
    }


}
