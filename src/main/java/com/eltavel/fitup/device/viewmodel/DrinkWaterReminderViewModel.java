/*
 * Loads and saves the drink-water reminder for the current user and the bound device. Settings are
 * kept as JSON keyed by user id and device MAC. The constructor reads them into reminderInfo, or
 * falls back to defaults. The screen edits reminderInfo and then calls setDrinkWaterReminder,
 * which stores the object locally and sends it to the device, showing a success or failure toast.
 */
package com.eltavel.fitup.device.viewmodel;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.device.model.DrinkWaterReminderInfo;
import com.eltavel.fitup.deviceopt.UkOptManager;
import com.eltavel.fitup.mvvm.BaseViewModel;
import com.eltavel.fitup.utils.SpUtil;
import com.renrilin.ukprotocollibary.v2.JWCallback;

public class DrinkWaterReminderViewModel extends BaseViewModel {

    public DrinkWaterReminderInfo reminderInfo;
    public Devices devices;
    public String userId;

    public DrinkWaterReminderViewModel(@NonNull Application application) {
        super(application);
        devices = ((MyApplication) getApplication()).getMyDevices();
        userId = UserManager.getInstance(getApplication()).getUserID();
        // The stored string is scoped to this user and this device's MAC, so another watch or
        // account starts from defaults.
        String drinkWaterReminderInfo = SpUtil.getDrinkWaterReminderInfo(getApplication(), userId, devices.getMac());
        if (TextUtils.isEmpty(drinkWaterReminderInfo)) {
            reminderInfo = DrinkWaterReminderInfo.defaultInstance();
        } else {
            reminderInfo = new Gson().fromJson(drinkWaterReminderInfo, DrinkWaterReminderInfo.class);
            // A stored record with no start hour counts as unusable, and the whole object is
            // replaced by defaults rather than patched field by field.
            if (TextUtils.isEmpty(reminderInfo.startHour)) {
                reminderInfo = DrinkWaterReminderInfo.defaultInstance();
            }
        }
    }

    public void setDrinkWaterReminder() {
        // The local copy is written before the device call, so it is kept even when the device
        // later reports an error.
        SpUtil.setDrinkWaterReminderInfo(getApplication(), userId, devices.getMac(), new Gson().toJson(reminderInfo));
        // The hour and minute fields are strings parsed here, for example "08" becomes 8.
        // Non-numeric text throws NumberFormatException before anything is sent.
        UkOptManager.getInstance(getApplication()).setDrinkWaterReminder(reminderInfo.isOpen,
                Integer.parseInt(reminderInfo.startHour),
                Integer.parseInt(reminderInfo.startMin),
                Integer.parseInt(reminderInfo.endHour),
                Integer.parseInt(reminderInfo.endMin),
                reminderInfo.interval, new JWCallback() {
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
