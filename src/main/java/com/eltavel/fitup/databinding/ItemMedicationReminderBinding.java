/*
 * Declares the binding for one row of the medication reminder list. It exposes the title TextView
 * and a bindable MedicationReminderItemVM. The static inflate and bind methods all target
 * R.layout.item_medication_reminder, and the forms without a component use DataBindingUtil's
 * default component. setViewModel is abstract, so the implementation decides how a new item model
 * marks the row for rebinding.
 */
package com.eltavel.fitup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.eltavel.fitup.R;
import com.eltavel.fitup.device.viewmodel.item.MedicationReminderItemVM;

public abstract class ItemMedicationReminderBinding extends ViewDataBinding {
    @NonNull
    public final TextView tvTitle;
    @Bindable
    protected MedicationReminderItemVM mViewModel;
    protected ItemMedicationReminderBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView tvTitle
        ) {
        // _localFieldCount is supplied by the implementation and sets how many observable slots it
        // can watch.
        super(_bindingComponent, _root, _localFieldCount);
        this.tvTitle = tvTitle;
    }
    /**
     * Implementations store the item model, which may be null, and are expected to refresh the row
     * from it.
     */
    public abstract void setViewModel(@Nullable MedicationReminderItemVM viewModel);
    @Nullable
    public MedicationReminderItemVM getViewModel() {
        return mViewModel;
    }
    @NonNull
    public static ItemMedicationReminderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The default component is looked up on every call.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemMedicationReminderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The layout id is fixed, so the result is always a row of this layout.
        return androidx.databinding.ViewDataBinding.<ItemMedicationReminderBinding>inflateInternal(inflater, R.layout.item_medication_reminder, root, attachToRoot, component);
    }
    @NonNull
    public static ItemMedicationReminderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemMedicationReminderBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent is given and the row is not attached, so the caller is responsible for adding
        // the returned root view.
        return androidx.databinding.ViewDataBinding.<ItemMedicationReminderBinding>inflateInternal(inflater, R.layout.item_medication_reminder, null, false, component);
    }
    @NonNull
    public static ItemMedicationReminderBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemMedicationReminderBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only for a view inflated from item_medication_reminder.
        return (ItemMedicationReminderBinding)bind(component, view, R.layout.item_medication_reminder);
    }
}
