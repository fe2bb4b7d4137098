/*
 * Shows and edits a drink-water reminder kept in the view model's reminderInfo: start time, end
 * time, interval and an on/off switch. On creation the screen closes at once unless the view
 * model's device is connected; otherwise it fills the labels and wires the rows and the switch.
 * Each row opens a picker dialog that is built on first use and then reused. A confirmed pick is
 * checked, written into reminderInfo and passed through setDrinkWaterReminder, which refreshes the
 * labels and sends the settings only while the reminder is on.
 */
package com.eltavel.fitup.device.activity;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.eltavel.fitup.R;
import com.eltavel.fitup.databinding.ActivityDrinkWaterReminderBinding;
import com.eltavel.fitup.device.viewmodel.DrinkWaterReminderViewModel;
import com.eltavel.fitup.mvvm.BaseVMActivity;
import com.eltavel.fitup.widget.dialog.CommonPickerDialog;

import java.util.ArrayList;
import java.util.List;

public class DrinkWaterReminderActivity extends BaseVMActivity<ActivityDrinkWaterReminderBinding, DrinkWaterReminderViewModel> {
    /**
     * Each dialog is created the first time its row is tapped and then reused, so the initial
     * selection given to setData comes from reminderInfo at that first creation.
     */
    private CommonPickerDialog startTimeDialog, endTimeDialog, intervalDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mViewModel and mBinding are read right after super.onCreate, so both must be available
        // by the time it returns.
        initView();
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_drink_water_reminder;
    }

    @Override
    public int initVariableID() {
        return 1;
    }

    @Override
    public DrinkWaterReminderViewModel initViewModel() {
        return new ViewModelProvider.AndroidViewModelFactory(getApplication()).create(DrinkWaterReminderViewModel.class);
    }

    private void initView() {
        // Without a connected device nothing can be sent, so the screen closes, and the return
        // keeps the rest of the setup from running.
        if (mViewModel.devices == null || !mViewModel.devices.isConnect()) {
            finish();
            return;
        }
        // The stored hour and minute strings are joined as they are; values picked from the
        // dialogs are already two digits, such as 08:05.
        mBinding.tvStartTime.setText(mViewModel.reminderInfo.startHour + ":" + mViewModel.reminderInfo.startMin);
        mBinding.tvEndTime.setText(mViewModel.reminderInfo.endHour + ":" + mViewModel.reminderInfo.endMin);
        mBinding.tvIntervalValue.setText(String.valueOf(mViewModel.reminderInfo.interval));
        //设置点击事件
        mBinding.rlStartTime.setOnClickListener(v -> showStartTimeDialog());
        mBinding.rlEndTime.setOnClickListener(v -> showEndTimeDialog());
        mBinding.rlInterval.setOnClickListener(v -> showIntervalDialog());
        //设置开关事件,隐藏布局
        mBinding.sbDrinkWaterReminder.setChecked(mViewModel.reminderInfo.isOpen);
        // The parameter rows are visible only while the reminder is on, both at start and after
        // each toggle.
        mBinding.layoutParams.setVisibility(mViewModel.reminderInfo.isOpen ? View.VISIBLE : View.GONE);
        // Unlike the dialog path, the toggle sends the settings in both directions, so turning the
        // reminder off also reaches the device.
        mBinding.sbDrinkWaterReminder.setOnCheckedChangeListener((buttonView, isChecked) -> {
            mViewModel.reminderInfo.isOpen = isChecked;
            mViewModel.setDrinkWaterReminder();
            mBinding.layoutParams.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        });
    }

    /**
     * All three dialog callbacks call this method. It refreshes the three labels from reminderInfo
     * and sends to the device only if the reminder is on; while it is off, an edit only changes
     * reminderInfo and the labels.
     */
    private void setDrinkWaterReminder() {
        mBinding.tvStartTime.setText(mViewModel.reminderInfo.startHour + ":" + mViewModel.reminderInfo.startMin);
        mBinding.tvEndTime.setText(mViewModel.reminderInfo.endHour + ":" + mViewModel.reminderInfo.endMin);
        mBinding.tvIntervalValue.setText(String.valueOf(mViewModel.reminderInfo.interval));
        if (!mViewModel.reminderInfo.isOpen) return;
        mViewModel.setDrinkWaterReminder();
    }

    private void showStartTimeDialog() {
        if (startTimeDialog == null) {
            List<String> lists = new ArrayList<>();
            // The hour column is 00–23 and the minute column is 00–59, zero-padded so each entry
            // shows as two digits and parses back with Integer.parseInt.
            for (int i = 0; i <= 23; i++) {
                String data = i < 10 ? "0" + i : String.valueOf(i);
                lists.add(data);
            }
            List<String> lists2 = new ArrayList<>();
            for (int i = 0; i <= 59; i++) {
                String data = i < 10 ? "0" + i : String.valueOf(i);
                lists2.add(data);
            }
            startTimeDialog = new CommonPickerDialog.CommonPickerDialogBuilder(this)
                    .setColumns(2).setData(lists, mViewModel.reminderInfo.startHour, lists2,mViewModel.reminderInfo.startMin)
                    .setConfirmCallback((time1, time2, time3) -> {
                        // Times are compared as hour*100+minute, so 08:30 becomes 830 and 22:00
                        // becomes 2200. An end equal to or before the start is refused with a
                        // toast and reminderInfo is left unchanged, so the window never crosses
                        // midnight.
                        int start = Integer.parseInt(time1) * 100 + Integer.parseInt(time3);
                        int end = Integer.parseInt(mViewModel.reminderInfo.endHour) * 100 + Integer.parseInt(mViewModel.reminderInfo.endMin);
                        if (end <= start) {
                            showInfoToast("结束时间不能小于开始时间");
                        } else {
                            mViewModel.reminderInfo.startHour = time1;
                            mViewModel.reminderInfo.startMin = time3;
                            setDrinkWaterReminder();
                        }
                    }).create();
        }
        // Showing is skipped while the activity is finishing or the dialog is already open, so a
        // double tap does not show it twice.
        if (!isFinishing() && !startTimeDialog.isShowing()) {
            startTimeDialog.show();
        }
    }

    private void showEndTimeDialog() {
        if (endTimeDialog == null) {
            List<String> lists = new ArrayList<>();
            for (int i = 0; i <= 23; i++) {
                String data = i < 10 ? "0" + i : String.valueOf(i);
                lists.add(data);
            }
            List<String> lists2 = new ArrayList<>();
            for (int i = 0; i <= 59; i++) {
                String data = i < 10 ? "0" + i : String.valueOf(i);
                lists2.add(data);
            }
            endTimeDialog = new CommonPickerDialog.CommonPickerDialogBuilder(this)
                    .setColumns(2).setData(lists, mViewModel.reminderInfo.endHour, lists2,mViewModel.reminderInfo.endMin)
                    .setConfirmCallback((time1, time2, time3) -> {
                        // The same rule as the start picker applies, checked against the stored
                        // start: with a start of 09:00 (900), picking 09:00 (900) as the end is
                        // refused.
                        int start = Integer.parseInt(mViewModel.reminderInfo.startHour) * 100 + Integer.parseInt(mViewModel.reminderInfo.startMin);
                        int end = Integer.parseInt(time1) * 100 + Integer.parseInt(time3);
                        if (end <= start) {
                            showInfoToast("结束时间不能小于开始时间");
                        } else {
                            mViewModel.reminderInfo.endHour = time1;
                            mViewModel.reminderInfo.endMin = time3;
                            setDrinkWaterReminder();
                        }
                    }).create();
        }
        if (!isFinishing() && !endTimeDialog.isShowing()) {
            endTimeDialog.show();
        }
    }

    private void showIntervalDialog() {
        if (intervalDialog == null) {
            List<String> lists = new ArrayList<>();
            // The interval choices run from 30 to 240 inclusive, 211 values, with no padding.
            for (int i = 30; i <= 240; i++) {
                String data = String.valueOf(i);
                lists.add(data);
            }
            intervalDialog = new CommonPickerDialog.CommonPickerDialogBuilder(this)
                    .setColumns(1).setData(lists, String.valueOf(mViewModel.reminderInfo.interval))
                    .setConfirmCallback((time1, time2, time3) -> {
                        // This callback reads the single column's value from time2 and stores it
                        // as an int.
                        mViewModel.reminderInfo.interval=Integer.parseInt(time2);
                        setDrinkWaterReminder();
                    }).create();
        }
        if (!isFinishing() && !intervalDialog.isShowing()) {
            intervalDialog.show();
        }
    }
}
