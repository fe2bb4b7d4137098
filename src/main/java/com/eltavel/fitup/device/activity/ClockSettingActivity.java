/*
 * Lists the connected device's scene-0 alarms, read through DeviceOptManager.readAlarm, and lets
 * the user switch, edit, add or swipe-delete them. Each onResume calls getClock; its reply
 * callback hands the data to dearClock, which refills the single clocks list shared with
 * ColckAdapter, sorts it and attaches the item listener again. Switching an alarm goes through
 * modifyClock, which blocks a change matching another alarm's time, repeat mask and date, and
 * deleting shrinks the list first before calling deleteAlarm. Adding and editing open
 * AddClockActivity with Intent extras, and the read on return shows the outcome.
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

public class ClockSettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Log tag used with Logger for each device reply handled here.
     */
    private final String tag = "ClockSettingActivity";
    private ImageButton ib_back;
    private ImageButton ib_add_clock;
    /**
     * Recycler that swaps in view_empty while the adapter has no rows, as set up in initData.
     */
    private EmptyRecyclerView rcy_clock;
    private ColckAdapter adapter;
    private View view_empty;
    private Button btn_immit_add;

    /**
     * Alarms on screen; this same list object backs the adapter, so it is refilled in place and
     * never reassigned after initData.
     */
    private List<AlarmConfig> clocks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clock_setting);
        SkinManager.get().setWindowStatusBarColor(getWindow() , R.color.nor_cl_normal_status_bar);
        // Views are found first because initData and addListener both use them.
        initView();
        initData();
        addListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rereading on each resume picks up alarms added or edited in AddClockActivity.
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
        // The cast is valid because clocks was just created as an ArrayList; the adapter gets this
        // very list.
        adapter = new ColckAdapter(this, (ArrayList<AlarmConfig>) clocks);
        rcy_clock.setLayoutManager(new LinearLayoutManager(this));
        rcy_clock.setAdapter(adapter);
        rcy_clock.setEmptyView(view_empty);
        // Passes row touches to SwipeItemLayout so that rows can be swiped.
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
                // The toolbar button and the empty-view button both start the editor with type 0;
                // a tapped row starts it with type 1.
                Intent intent = new Intent();
                intent.setClass(ClockSettingActivity.this,AddClockActivity.class);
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
        // Without a connected device the screen closes instead of reading.
        if (devices == null || !devices.isConnect()) {
            finish();
            return;
        }
        // dismissProgress is called in the reply callback for every status.
        showProgress("");
        DeviceOptManager.getInstance(this).readAlarm(new AlarmListener() {
            @Override
            public void onAlarm(Alarm data) {
                Logger.i(ClockSettingActivity.this,tag,data.toString());
                dismissProgress();
                // The four read-success statuses, READ_SUCCESS_NULL among them, enable adding and
                // rebuild the list; a null or empty alarm list yields no rows.
                if (data.getOprate() == EMultiAlarmOprate.READ_SUCCESS || data.getOprate() == EMultiAlarmOprate.READ_SUCCESS_SAME_CRC
                        || data.getOprate() == EMultiAlarmOprate.READ_SUCCESS_SAVE || data.getOprate() == EMultiAlarmOprate.READ_SUCCESS_NULL
                ) {
                    ib_add_clock.setEnabled(true);
                    dearClock(data);
                } else if (data.getOprate() == EMultiAlarmOprate.ALARM_FULL) {
                    // When the device reports ALARM_FULL the alarms are still shown, but adding
                    // stays off until a later read or a delete enables it.
                    ib_add_clock.setEnabled(false);
                    dearClock(data);
                } else {
                    // Other statuses keep the existing rows and only enable adding.
                    ib_add_clock.setEnabled(true);
                }
            }

        });
    }

    /**
     * 处理闹钟信息
     */
    private void dearClock(Alarm data){
        // Clearing keeps the list object the adapter was built with; a new list would not be the
        // one it holds.
        if (clocks == null){
            clocks = new ArrayList<>();
        }else{
            clocks.clear();
        }
        // The item listener is removed during the rebuild and set again by addListListener after
        // notifyDataSetChanged.
        adapter.setListener(null);
        List<AlarmConfig> settings = data.getAlarms();
        if (settings != null && settings.size() > 0 ){
            for (AlarmConfig c : settings){
                // Alarms whose scene is not 0 are not shown on this screen.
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
                // Skips a position beyond the current list, such as one from a row removed since.
                if (clocks == null || pos >= clocks.size()){
                    return;
                }

                AlarmConfig c = clocks.get(pos);
                //单次闹钟时间已过时 日期顺延一天
                String uDate = c.getUnRepeatDate();
                // A value other than "0000-00-00" is the date of a one-off alarm, the only kind
                // whose date may need moving.
                if (uDate != null && !uDate.equals("0000-00-00")){
                    int hour = c.getAlarmHour();
                    int min = c.getAlarmMinute();
                    // Forms the date plus a zero-padded time for DateUtil.getTime, e.g. hour 9 and
                    // minute 30 append " 09:30".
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
                    // A passed one-off alarm is moved forward by whole days until it lies ahead so
                    // that switching it on makes it ring again.
                    if (DateUtil.getCurTime() > DateUtil.getTime(sb.toString())){
                        String nDate = uDate;
                        // time is the " HH:mm" tail with its leading space. Example: a 09:30 alarm
                        // dated two days back, checked at 10:00, steps through yesterday and
                        // today, both past, and stops at tomorrow; the do-while always adds at
                        // least one day.
                        String time = sb.substring(uDate.length());
                        do {
                            nDate = DateUtil.getDateByDate(nDate,1);
                        } while (DateUtil.getCurTime() > DateUtil.getTime(nDate + time));
                        c.setUnRepeatDate(nDate);
                    }else{
                        // A date still in the future is kept as it is.
                        c.setUnRepeatDate(uDate);
                    }
                }

                // State and any moved date are set on the listed object before modifyClock sends
                // it.
                c.setOpen(isOpen);
                modifyClock(c);

            }

            @Override
            public void onItemClick(int pos) {
                if (clocks == null || pos >= clocks.size()){
                    return;
                }
                AlarmConfig clock = clocks.get(pos);
                // Hour and minute are passed as two-digit strings, e.g. 5 becomes "05".
                int hour = clock.getAlarmHour();
                int min = clock.getAlarmMinute();
                Intent intent = new Intent();
                intent.setClass(ClockSettingActivity.this,AddClockActivity.class);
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
                // A one-off alarm goes out as rType 0 with its date and an all-zero days mask.
                if (!unDate.equals("0000-00-00")) {//不重复 闹钟
                    intent.putExtra("rType", 0);
                    intent.putExtra("date", unDate);

                    intent.putExtra("days", "0000000");
                } else {  //重复闹钟
                    // A repeating alarm's seven-character mask picks rType: "0011111" is 1,
                    // "1111111" is 2, any other mask is 3; the mask is passed as days in every
                    // case.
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
                // Unlike Alarm2SettingActivity, no label is passed to the editor.
                intent.putExtra("id",clock.getAlarmId());
                intent.putExtra("address",clock.getBluetoothAddress());
                intent.putExtra("maFlag",clock.getMAFlag());
                intent.putExtra("scene",clock.getScene());
                startActivity(intent);
            }

            @Override
            public void onItemDelete(int pos) {
                if (clocks == null || pos >= clocks.size()){
                    return;
                }
                // Kept before removal so the device delete can still use it.
                AlarmConfig c = clocks.get(pos);
                //代表删除
                clocks.remove(pos);
                // The row goes before the device answers; deleteClock only logs the answer, and
                // the next getClock brings the list back in line with the device.
                adapter.setListener(null);
                //更新UI
                adapter.notifyDataSetChanged();
                addListListener();
                deleteClock(c);
                // A delete frees a slot, so adding is enabled even after an ALARM_FULL read.
                ib_add_clock.setEnabled(true);
            }
        });
    }

    private void deleteClock(AlarmConfig setting){
        // The reply is logged only; the list was already changed by onItemDelete.
        DeviceOptManager.getInstance(this).deleteAlarm(setting, new AlarmListener() {
            @Override
            public void onAlarm(Alarm data) {
                Logger.i(ClockSettingActivity.this,tag, "alarm = " + data.toString());
            }
        });
    }

    private void modifyClock(AlarmConfig setting){
        //设置是否一样的闹钟
        if (clocks != null && clocks.size() > 0){
            // A duplicate is another id with equal repeat mask, date, hour and minute; the
            // switched alarm is in clocks too, and its own id keeps it from matching itself.
            for (AlarmConfig c : clocks){
                String rs = c.getRepeatStatus();
                String ud = c.getUnRepeatDate();
                int hour = c.getAlarmHour();
                int min = c.getAlarmMinute();
                //闹钟id不一样 闹钟的时间是一样的 就显示为一样的闹钟
                if (setting.getAlarmId() != c.getAlarmId() && rs.equals(setting.getRepeatStatus())
                        && ud.equals(setting.getUnRepeatDate()) && hour == setting.getAlarmHour() && min == setting.getAlarmMinute()){
                    // A duplicate stops here and nothing reaches the device.
                    showInfoToast(getString(R.string.app_clock_same));
                    return;
                }
            }
        }
        // Sent only once no duplicate was found; the reply is logged, and the list is reread on
        // the next resume.
        DeviceOptManager.getInstance(this).modifyAlarm(setting, new AlarmListener() {
            @Override
            public void onAlarm(Alarm data) {
                Logger.i(ClockSettingActivity.this,tag, data.toString());
            }
        });
    }


}
