/*
 * Shows the medication reminders held by MedicationReminderViewModel and opens
 * AddMedicationReminderActivity to add or edit one. onCreate asks the view model to load the
 * reminders. When the view model fires startAddReminderEvent, the activity passes the chosen
 * reminder and every listed reminder to the editor. When the editor returns RESULT_OK, the list is
 * reloaded.
 */
package com.eltavel.fitup.device.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.eltavel.fitup.R;
import com.eltavel.fitup.databinding.ActivityMedicationReminderBinding;
import com.eltavel.fitup.device.viewmodel.MedicationReminderViewModel;
import com.eltavel.fitup.device.viewmodel.item.MedicationReminderItemVM;
import com.eltavel.fitup.mvvm.BaseVMActivity;
import com.eltavel.fitup.widget.SwipeItemLayout;
import com.renrilin.ukprotocollibary.v2.entity.JWMedicationReminderInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MedicationReminderActivity extends BaseVMActivity<ActivityMedicationReminderBinding, MedicationReminderViewModel> {

    @Override
    public int getLayoutID() {
        return R.layout.activity_medication_reminder;
    }

    @Override
    public int initVariableID() {
        return 1;
    }

    @Override
    public MedicationReminderViewModel initViewModel() {
        // AndroidViewModelFactory.create instantiates the class directly, so each call returns a
        // new view model that is not held in a ViewModelStore.
        return new ViewModelProvider.AndroidViewModelFactory(getApplication()).create(MedicationReminderViewModel.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Listeners and the event observer are attached before the first load is requested.
        setupViews();
        mViewModel.getMedicationReminder();

    }

    private void setupViews() {
        // Lets list rows be swiped open through SwipeItemLayout's touch listener.
        mBinding.recyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(this));
        mViewModel.startAddReminderEvent.observe(this, reminderInfo -> {
            Intent intent = new Intent(MedicationReminderActivity.this, AddMedicationReminderActivity.class);

            // Gathers the reminder info of each row so the editor gets the full current list
            // alongside the reminder being handled.
            List<JWMedicationReminderInfo> reminderList = new ArrayList<>();
            for (MedicationReminderItemVM item : mViewModel.observableList) {
                reminderList.add(item.reminderInfo);
            }

            intent.putExtra("cur_reminder", reminderInfo);
            // The cast selects the Serializable overload of putExtra, since no overload takes a
            // List; 33 is the request code.
            intent.putExtra("reminder_list", (Serializable) reminderList);
            startActivityForResult(intent, 33);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, so any child activity that returns RESULT_OK triggers a
        // reload.
        if (resultCode == Activity.RESULT_OK) {
            mViewModel.getMedicationReminder();
        }
    }


}
