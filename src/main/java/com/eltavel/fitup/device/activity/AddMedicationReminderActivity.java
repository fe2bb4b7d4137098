/*
 * Builds one medication reminder from a looping hour picker, a looping minute picker and a repeat
 * choice, then writes the whole reminder list to the watch. onCreate reads the extras and seeds
 * selectHour, selectMin and selectDay from the edited reminder or from the current time. initView
 * binds the pickers and dialogs to those three fields, and save turns them into one
 * JWMedicationReminderInfo. The three fields are the only state shared between the views and save,
 * so every picker or dialog change must land in them before Save is pressed.
 */
package com.eltavel.fitup.device.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.eltavel.fitup.R;
import com.eltavel.fitup.databinding.ActivityAddMedicationReminderBinding;
import com.eltavel.fitup.device.viewmodel.AddMedicationReminderViewModel;
import com.eltavel.fitup.deviceopt.UkOptManager;
import com.eltavel.fitup.mvvm.BaseVMActivity;
import com.eltavel.fitup.widget.SlidePickerView;
import com.renrilin.ukprotocollibary.v2.JWCallback;
import com.renrilin.ukprotocollibary.v2.entity.JWMedicationReminderInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Adds a medication reminder, or edits the one passed as "cur_reminder". MedicationReminderActivity
 * also passes the whole current list as "reminder_list"; the watch keeps the list as a whole, so
 * the edited list is written back in one go and RESULT_OK makes the caller reload it.
 * The repeat flags use bit 6 for the first character of the 7-character mask down to bit 0 for
 * the last (MedicationReminderItemVM.parseRepeat): "0011111" is the work days, "1111111" every day,
 * FLAG_NONE a single reminder at the stored date and time.
 */
public class AddMedicationReminderActivity extends BaseVMActivity<ActivityAddMedicationReminderBinding, AddMedicationReminderViewModel> {

    /** The watch holds at most this many reminders (MedicationReminderViewModel refuses a sixth). */
    private static final int MAX_REMINDERS = 5;

    /**
     * Null when adding. When editing, its id is kept and its own entry in reminderList is skipped
     * by the clash check.
     */
    private JWMedicationReminderInfo curReminder;
    /**
     * A copy of the caller's list that is never written back to the intent; save builds a new list
     * from it.
     */
    private final List<JWMedicationReminderInfo> reminderList = new ArrayList<>();
    /**
     * Two-digit strings, so they match the picker items made by two() and parse back with
     * Integer.parseInt in save.
     */
    private String selectHour = "08";
    private String selectMin = "00";
    /** 7-character repeat mask; "0000000" is a single reminder. */
    private String selectDay = "0000000";

    @Override
    public int getLayoutID() {
        return R.layout.activity_add_medication_reminder;
    }

    @Override
    public int initVariableID() {
        return 1;
    }

    @Override
    public AddMedicationReminderViewModel initViewModel() {
        return new ViewModelProvider.AndroidViewModelFactory(getApplication()).create(AddMedicationReminderViewModel.class);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Both extras may be missing: a null reminder means a new one, and a null list means an
        // empty one.
        curReminder = (JWMedicationReminderInfo) intent.getSerializableExtra("cur_reminder");
        List<JWMedicationReminderInfo> list = (List<JWMedicationReminderInfo>) intent.getSerializableExtra("reminder_list");
        if (list != null) {
            reminderList.addAll(list);
        }
        // Without a reminder to edit, the pickers start at the current hour and minute.
        Calendar calendar = Calendar.getInstance();
        if (curReminder != null) {
            calendar.setTimeInMillis(curReminder.getTime());
            // Editing keeps only the reminder's hour and minute from its stored time; its date is
            // dropped, since save rebuilds the date from today.
            selectDay = toMask(curReminder.getFlags());
        }
        selectHour = two(calendar.get(Calendar.HOUR_OF_DAY));
        selectMin = two(calendar.get(Calendar.MINUTE));
        initView();
    }

    private static String two(int v) {
        // Pads to two digits: 7 gives "07" and 12 gives "12".
        return v > 9 ? "" + v : "0" + v;
    }

    private static String toMask(byte flags) {
        StringBuilder sb = new StringBuilder();
        // Reads bits 6 down to 0, so bit 7 of the byte is ignored; flags 31 (binary 0011111) give
        // "0011111".
        for (int i = 6; i >= 0; i--) {
            sb.append(((flags >> i) & 1) == 1 ? '1' : '0');
        }
        return sb.toString();
    }

    private void initView() {
        List<String> hours = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            hours.add(two(i));
        }
        List<String> mins = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            mins.add(two(i));
        }
        mBinding.tvPre.setVisibility(View.GONE);
        mBinding.tvSuf.setVisibility(View.GONE);
        // Both pickers loop, so scrolling past 23 or 59 wraps back to 00.
        mBinding.spvHour.setIsLoop(true);
        mBinding.spvHour.setData(hours);
        mBinding.spvHour.setSelected(selectHour);
        mBinding.spvMin.setIsLoop(true);
        mBinding.spvMin.setData(mins);
        mBinding.spvMin.setSelected(selectMin);
        // Only onSelect updates the field; scrolling without settling changes nothing.
        mBinding.spvHour.setOnSelectListener(new SlidePickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                selectHour = text;
            }

            @Override
            public void onScroll(boolean isUp, String text) {
            }
        });
        mBinding.spvMin.setOnSelectListener(new SlidePickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                selectMin = text;
            }

            @Override
            public void onScroll(boolean isUp, String text) {
            }
        });
        showRepeat();
        mBinding.rlRepeat.setOnClickListener(v -> showRepeatDialog());
        mBinding.btnSave.setOnClickListener(v -> save());
    }

    /**
     * Monday comes first: index 0 is Monday and index 6 is Sunday, which showRepeat and
     * showWeekDayDialog rely on.
     */
    private int[] weekNames2() {
        return new int[]{R.string.app_monday2, R.string.app_tuesday2, R.string.app_wednesday2,
                R.string.app_thursday2, R.string.app_friday2, R.string.app_saturday2, R.string.app_sunday2};
    }

    private void showRepeat() {
        // The three named masks get their own label, and any other mask lists its days.
        switch (selectDay) {
            case "0000000":
                mBinding.tvRepeatValue.setText(getString(R.string.app_one_time));
                break;
            case "0011111":
                mBinding.tvRepeatValue.setText(getString(R.string.app_work_day));
                break;
            case "1111111":
                mBinding.tvRepeatValue.setText(getString(R.string.app_every_day));
                break;
            default:
                StringBuilder sb = new StringBuilder();
                int[] names = weekNames2();
                // Character i pairs with names[6 - i], so the last character is Monday and the
                // first is Sunday; "1000001" shows Monday, then Sunday.
                for (int i = 6; i >= 0; i--) {
                    if (selectDay.charAt(i) == '1') {
                        sb.append(getString(names[6 - i])).append(" ");
                    }
                }
                mBinding.tvRepeatValue.setText(sb.toString().trim());
                break;
        }
    }

    private void showRepeatDialog() {
        // The item order fixes the meaning of which below: 0 is single, 1 is work days, 2 is every
        // day and 3 is custom.
        String[] items = {getString(R.string.app_one_time), getString(R.string.app_work_day),
                getString(R.string.app_every_day), getString(R.string.app_clock_custom)};
        new AlertDialog.Builder(this).setItems(items, (dialog, which) -> {
            if (which == 3) {
                showWeekDayDialog();
            } else {
                selectDay = which == 1 ? "0011111" : (which == 2 ? "1111111" : "0000000");
                showRepeat();
            }
        }).show();
    }

    private void showWeekDayDialog() {
        int[] names = weekNames2();
        String[] items = new String[7];
        final boolean[] checked = new boolean[7];
        for (int p = 0; p < 7; p++) {
            items[p] = getString(names[p]);
            // Box p (Monday at 0) reads character 6 - p, the inverse of the mapping in showRepeat.
            checked[p] = selectDay.charAt(6 - p) == '1';
        }
        new AlertDialog.Builder(this)
                .setMultiChoiceItems(items, checked, (dialog, which, isChecked) -> checked[which] = isChecked)
                .setPositiveButton(R.string.app_sure, (dialog, which) -> {
                    // The mask is rebuilt from the ticked boxes: ticking Monday and Wednesday sets
                    // characters 6 and 4, giving "0000101".
                    char[] mask = "0000000".toCharArray();
                    for (int p = 0; p < 7; p++) {
                        if (checked[p]) {
                            mask[6 - p] = '1';
                        }
                    }
                    // Confirming with no day ticked keeps the previous selection instead of
                    // turning the reminder into a single one.
                    if (!new String(mask).equals("0000000")) {
                        selectDay = new String(mask);
                        showRepeat();
                    }
                }).show();
    }

    private void save() {
        int hour = Integer.parseInt(selectHour);
        int min = Integer.parseInt(selectMin);
        // The mask is read as a binary number: "0011111" gives 31 and "1111111" gives 127, which
        // still fits in a byte.
        byte flags = (byte) Integer.parseInt(selectDay, 2);
        // The date is always today's; only hour and minute come from the pickers, and seconds and
        // milliseconds are cleared.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, min);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // A single reminder whose time has passed today rings tomorrow.
        if (flags == JWMedicationReminderInfo.FLAG_NONE && calendar.getTimeInMillis() <= System.currentTimeMillis()) {
            calendar.add(Calendar.DATE, 1);
        }
        // others collects every reminder except the one being edited; the new or edited entry is
        // appended after the checks.
        List<JWMedicationReminderInfo> others = new ArrayList<>();
        int maxId = 0;
        for (JWMedicationReminderInfo info : reminderList) {
            // maxId also counts the edited reminder, so a new id never reuses any id in the list.
            maxId = Math.max(maxId, info.getId());
            if (curReminder != null && info.getId() == curReminder.getId()) {
                continue;
            }
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(info.getTime());
            // A clash needs equal flags and an equal hour and minute; the stored date is not
            // compared.
            if (info.getFlags() == flags && c.get(Calendar.HOUR_OF_DAY) == hour && c.get(Calendar.MINUTE) == min) {
                showInfoToast(getString(R.string.app_clock_same));
                return;
            }
            others.add(info);
        }
        // Only a new reminder is checked against the cap, because an edit replaces its own entry
        // and keeps the count. With five others, adding stops here.
        if (curReminder == null && others.size() >= MAX_REMINDERS) {
            showInfoToast(getString(R.string.app_medication_reminder_full));
            return;
        }
        // A new reminder takes one past the highest id: ids 1, 2 and 4 give 5, and an empty list
        // gives 1.
        int id = curReminder != null ? curReminder.getId() : maxId + 1;
        others.add(new JWMedicationReminderInfo(id, calendar.getTimeInMillis(), flags));
        // The button stays disabled until the watch answers, so a second tap can't send the list
        // again; onError enables it again for a retry.
        mBinding.btnSave.setEnabled(false);
        UkOptManager.getInstance(getApplication()).setMedicationReminder(others, new JWCallback() {
            @Override
            public void onSuccess() {
                // RESULT_OK is set only after the watch took the list.
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void onError(int i, String s) {
                mBinding.btnSave.setEnabled(true);
                showInfoToast(getString(R.string.app_setting_fail));
            }
        });
    }
}
