/*
 * Lets the user view and change a temperature reminder threshold and its on/off switch for a
 * connected device. initData closes the screen if there is no connected device; otherwise it
 * splits the view model's stored Celsius value into a whole part (selectHigh) and a tenths digit
 * (selectLow), converting to Fahrenheit first when the unit is not Celsius. A two-column picker
 * edits those two fields. Confirming converts the pick back to Celsius, stores it on the view
 * model and refreshes the display string. The view model's setTemperatureReminder is called only
 * while the switch is on, and toggling the switch calls it straight away.
 */
package com.eltavel.fitup.device.activity;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.eltavel.fitup.R;
import com.eltavel.fitup.databinding.ActivityTemperatureReminderBinding;
import com.eltavel.fitup.device.viewmodel.TemperatureReminderViewModel;
import com.eltavel.fitup.mvvm.BaseVMActivity;
import com.eltavel.fitup.utils.FloatUtil;
import com.eltavel.fitup.widget.dialog.CommonPickerDialog;

import java.util.ArrayList;
import java.util.List;

public class TemperatureReminderActivity extends BaseVMActivity<ActivityTemperatureReminderBinding, TemperatureReminderViewModel> {


    /**
     * Whole-number part of the threshold in the displayed unit, used as the picker's first column.
     */
    private int selectHigh;
    /**
     * Tenths digit of the threshold, 0 to 9, used as the picker's second column.
     */
    private int selectLow;
    /**
     * Built on the first tap and then reused, so its lists and starting selection reflect the unit
     * and values at that first opening.
     */
    private CommonPickerDialog temperatureDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView formats the display text from the fields that initData fills, so initData has
        // to run first.
        initData();
        initView();

    }

    @Override
    public TemperatureReminderViewModel initViewModel() {
        // factory.create builds a new instance on each call; it is not taken from or kept in a
        // ViewModelStore.
        ViewModelProvider.AndroidViewModelFactory factory = new ViewModelProvider.AndroidViewModelFactory(getApplication());
        return factory.create(TemperatureReminderViewModel.class);
    }


    private void initData() {
        if (mViewModel.devices == null || !mViewModel.devices.isConnect()) {
            finish();
            return;
        }
        float value;
        if (mViewModel.isCelsius)
            value = mViewModel.temperatureReminderValue;
        else
            value = celsiusToFahrenheit(mViewModel.temperatureReminderValue);
        // The cast truncates, so 99.5 F gives 99 and the next step gives tenths 5. Math.min keeps
        // the digit at most 9, so 37.96 becomes 37.9 instead of a tenths value of 10.
        selectHigh = (int) value;
        // round the first decimal digit so float error (e.g. 37.3 -> 2.99..) does not drop it
        selectLow = Math.min(9, Math.round((value - selectHigh) * 10));

    }

    private void initView() {
        // For example, selectHigh 37 and selectLow 5 give "37.5" followed by the unit string.
        mViewModel.temperatureStr.set(selectHigh + "." + selectLow + mViewModel.temperatureUnitStr);

        mBinding.rlTemperatureReminder.setOnClickListener(view -> showTemperatureDialog());

        //体温提醒开关
        mBinding.sbTemperature.setChecked(mViewModel.temperatureReminderSwitch);
        // The detail settings are shown only while the reminder is on.
        mBinding.layoutParams.setVisibility(mViewModel.temperatureReminderSwitch ? View.VISIBLE : View.GONE);
        // Toggling sends the current stored threshold at once, whether or not the picker was used.
        mBinding.sbTemperature.setOnCheckedChangeListener((buttonView, isChecked) -> {
            mViewModel.temperatureReminderSwitch = isChecked;
            mViewModel.setTemperatureReminder();
            mBinding.layoutParams.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        });

    }

    /**
     * Stores the value in Celsius because initData always reads it as Celsius. For example, a pick
     * of 99.5 F gives (99.5 - 32) / 1.8 = 37.5.
     */
    private void setTemperatureReminder() {
        if (mViewModel.isCelsius) {
            mViewModel.temperatureReminderValue = selectHigh + (selectLow / 10f);
        } else
            mViewModel.temperatureReminderValue = fahrenheitToCelsiusTo(selectHigh + (selectLow / 10f));
        mViewModel.temperatureStr.set(selectHigh + "." + selectLow + mViewModel.temperatureUnitStr);
        // While the switch is off, the new threshold is only kept. It is sent when the switch is
        // next turned on.
        if (!mViewModel.temperatureReminderSwitch) {
            return;
        }
        mViewModel.setTemperatureReminder();
    }

    private void showTemperatureDialog() {
        if (temperatureDialog == null) {

            List<String> aList = new ArrayList<>();
            // The whole-number choices are 37 to 41 in Celsius and 78 to 106 in Fahrenheit.
            if (mViewModel.isCelsius)
                for (int i = 37; i <= 41; i++) aList.add(String.valueOf(i));
            else
                for (int i = 78; i <= 106; i++) aList.add(String.valueOf(i));
            List<String> bList = new ArrayList<>();
            for (int i = 0; i <= 9; i++) bList.add(String.valueOf(i));


            temperatureDialog = new CommonPickerDialog.CommonPickerDialogBuilder(this)
                    .setColumns(2)
                    .setData(aList, String.valueOf(selectHigh),
                            bList, String.valueOf(selectLow))
                    .setConfirmCallback((selectedA, middle, selectedB) -> {
                        selectHigh = Integer.parseInt(selectedA);
                        selectLow = Integer.parseInt(selectedB);
                        setTemperatureReminder();

                    })
                    .create();

        }
        // Does not show the dialog while the activity is finishing or when the dialog is already
        // on screen.
        if (!isFinishing() && !temperatureDialog.isShowing())
            temperatureDialog.show();

    }


    /**
     * For example, 37.5 * 1.8 + 32 = 99.5, which is then passed through FloatUtil.parser1Round.
     */
    private float celsiusToFahrenheit(float celsius) {
        float result = (celsius * 1.8f) + 32;
        return FloatUtil.parser1Round(result);
    }

    private float fahrenheitToCelsiusTo(float fahrenheit) {
        float result = (fahrenheit - 32) / 1.8f;
        return FloatUtil.parser1Round(result);
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_temperature_reminder;
    }

    @Override
    public int initVariableID() {
        // Binding variable id that this screen hands to the base class.
        return 1;
    }
}
