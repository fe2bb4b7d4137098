/*
 * Holds the temperature reminder for the current user and device. The constructor reads the switch
 * and the threshold stored for the device's MAC, the app-wide Celsius choice, and the matching
 * unit label. The screen edits temperatureReminderValue and temperatureReminderSwitch, then calls
 * setTemperatureReminder. That method stores both values locally and sends them to the device,
 * with a toast for success or failure.
 */
package com.eltavel.fitup.device.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.deviceopt.UkOptManager;
import com.eltavel.fitup.mvvm.BaseViewModel;
import com.eltavel.fitup.utils.SpUtil;
import com.renrilin.ukprotocollibary.v2.JWCallback;

public class TemperatureReminderViewModel extends BaseViewModel {

    /**
     * Bound text for the threshold; nothing in this class writes it.
     */
    public ObservableField<String> temperatureStr = new ObservableField<>();

    public Devices devices;

    public String userId;

    public  boolean isCelsius;

    public float temperatureReminderValue;

    public boolean temperatureReminderSwitch;

    public String temperatureUnitStr;

    public TemperatureReminderViewModel(@NonNull Application application) {
        super(application);
        devices = ((MyApplication) getApplication()).getMyDevices();
        userId = UserManager.getInstance(getApplication()).getUserID();
        // The unit setting is read without user or device, unlike the reminder values below.
        isCelsius = SpUtil.getCelsius(getApplication());
        temperatureReminderValue = SpUtil.getTemperatureReminderValue(getApplication(), userId, devices.getMac());
        temperatureReminderSwitch = SpUtil.getTemperatureReminderSwitch(getApplication(), userId, devices.getMac());
        // The label follows the unit flag read above, so it is fixed for the life of this view
        // model.
        temperatureUnitStr = getString(isCelsius ? R.string.app_temp_unit : R.string.app_temp_unit2);
    }

    public void setTemperatureReminder() {
        // Both values are saved before the device call, so they persist even if the device rejects
        // them.
        SpUtil.setTemperatureReminderValue(getApplication(), userId, devices.getMac(), temperatureReminderValue);
        SpUtil.setTemperatureReminderSwitch(getApplication(), userId, devices.getMac(), temperatureReminderSwitch);
        // The device takes tenths as an int. The cast truncates, for example 37.5 becomes 375 and
        // 37.56 (375.6) also becomes 375.
        UkOptManager.getInstance(getApplication()).setTemperatureReminder(temperatureReminderSwitch, (int)(temperatureReminderValue * 10), new JWCallback() {
            @Override
            public void onSuccess() {
                showSuccessToast(getString(R.string.app_setting_success));
            }

            @Override
            public void onError(int i, String s) {
                showInfoToast(getString(R.string.app_setting_fail));
            }
        });
    }
}
