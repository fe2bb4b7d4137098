/*
 * Backs the medication reminder list screen. The device is the source of the list.
 * getMedicationReminder replaces observableList with what the device returns and toggles the empty
 * view. The add button and item clicks go through startAddReminderEvent to open the editor.
 * Deleting first removes the item from the view, then sends every remaining reminder to the device
 * as the new full list.
 */
package com.eltavel.fitup.device.viewmodel;

import android.app.Application;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableInt;
import androidx.databinding.ObservableList;

import com.eltavel.fitup.R;
import com.eltavel.fitup.device.viewmodel.item.MedicationReminderItemVM;
import com.eltavel.fitup.deviceopt.UkOptManager;
import com.eltavel.fitup.mvvm.BaseViewModel;
import com.eltavel.fitup.mvvm.binding.command.BindingCommand;
import com.eltavel.fitup.mvvm.bus.SingleLiveData;
import com.renrilin.ukprotocollibary.v2.JWCallback;
import com.renrilin.ukprotocollibary.v2.JWValueCallback;
import com.renrilin.ukprotocollibary.v2.entity.JWMedicationReminderInfo;

import java.util.ArrayList;
import java.util.List;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

public class MedicationReminderViewModel extends BaseViewModel {

    /**
     * Hidden until a load or delete shows that there are no reminders.
     */
    public ObservableInt emptyViewVisibility = new ObservableInt(View.GONE);

    public ObservableList<MedicationReminderItemVM> observableList = new ObservableArrayList<>();

    /**
     * Each row binds its MedicationReminderItemVM to layout variable id 1 of
     * item_medication_reminder.
     */
    public ItemBinding<MedicationReminderItemVM> itemBinding = ItemBinding.of(1, R.layout.item_medication_reminder);

    /**
     * A null value means "add a new reminder"; a non-null value is the reminder to edit.
     */
    public SingleLiveData<JWMedicationReminderInfo> startAddReminderEvent = new SingleLiveData<>();

    public MedicationReminderViewModel(@NonNull Application application) {
        super(application);
    }

    public BindingCommand<Void> onClickAddReminder = new BindingCommand<>(() -> {
        // The list is capped at five reminders. At five, a toast is shown instead of opening the
        // editor.
        if (observableList.size() == 5) {
            showInfoToast(getString(R.string.app_medication_reminder_full));
        } else {
            startAddReminderEvent.setValue(null);
        }

    });

    /**
     * Called from a row, so the editor opens with that reminder's existing values.
     */
    public void onClickReminderItem( JWMedicationReminderInfo reminderInfo) {
        startAddReminderEvent.setValue(reminderInfo);
    }

    public void onClickDeleteReminder(JWMedicationReminderInfo reminderInfo) {
        int position = 0;
        // The loop finds the row to drop and, in the same pass, collects every other reminder. For
        // example, with ids 1 to 5 and id 3 deleted, position becomes 2 and [1, 2, 4, 5] is sent.
        List<JWMedicationReminderInfo> reminderInfos = new ArrayList<>();
        for (int i = 0; i < observableList.size() ; i++) {
            MedicationReminderItemVM itemVM = observableList.get(i);
            if (itemVM.reminderInfo.getId() == reminderInfo.getId()) {
                position = i;
            } else {
                reminderInfos.add(itemVM.reminderInfo);
            }
        }
        observableList.remove(position);

        // The empty view is only ever turned on here; a later successful load turns it off again.
        if (observableList.isEmpty()) {
            emptyViewVisibility.set(View.VISIBLE);
        }

        // The view has already been updated; on device failure the list is read back from the device.
        UkOptManager.getInstance(getApplication()).setMedicationReminder(reminderInfos, new JWCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(int i, String s) {
                showInfoToast(s);
                getMedicationReminder();
            }
        });
    }

    public void getMedicationReminder() {
        UkOptManager.getInstance(getApplication()).getMedicationReminder(new JWValueCallback<List<JWMedicationReminderInfo>>() {
            @Override
            public void onSuccess(List<JWMedicationReminderInfo> reminderInfoList) {
                // Clearing first means that repeated loads replace the rows instead of adding to
                // them.
                observableList.clear();
                if (reminderInfoList == null || reminderInfoList.isEmpty()) {
                    emptyViewVisibility.set(View.VISIBLE);
                } else {
                    for (JWMedicationReminderInfo infoList : reminderInfoList) {
                        // Each row gets this view model so that its clicks can call back into
                        // onClickReminderItem and onClickDeleteReminder.
                        observableList.add(new MedicationReminderItemVM(MedicationReminderViewModel.this, infoList));
                    }
                    emptyViewVisibility.set(View.GONE);
                }
            }

            @Override
            public void onError(int i, String s) {
                showInfoToast(s);
                // The rows are not cleared on error, so any earlier rows stay under the
                // now-visible empty view.
                emptyViewVisibility.set(View.VISIBLE);
            }
        });
    }
}
