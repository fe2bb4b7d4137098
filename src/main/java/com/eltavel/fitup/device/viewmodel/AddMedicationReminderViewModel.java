/*
 * View model for the add-medication-reminder screen, holding a save command that the layout binds
 * to.
 */
package com.eltavel.fitup.device.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;

import com.eltavel.fitup.mvvm.BaseViewModel;
import com.eltavel.fitup.mvvm.binding.command.BindingCommand;

public class AddMedicationReminderViewModel extends BaseViewModel {

    public BindingCommand<Void> onClickAddSave = new BindingCommand<>(() -> {
    });

    public AddMedicationReminderViewModel(@NonNull Application application) {
        super(application);
    }
}
