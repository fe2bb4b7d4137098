/*
 * Keeps the row's views in step with the view model through a long of dirty bits. Setting the view
 * model, a change in one of its three ObservableFields, or invalidateAll each sets a bit and
 * requests a rebind. executeBindings later takes the bits and refreshes only the views whose bit
 * masks match. updateRegistration re-attaches the field listeners whenever the view model changes,
 * so a change in a new model's fields comes back through onFieldChange under the same local ids.
 */
package com.eltavel.fitup.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.eltavel.fitup.R;

/**
 * Binds one row of item_medication_reminder to a MedicationReminderItemVM: the title, date and
 * reminder texts follow the item's fields; a click on the row opens it, a click on the delete view
 * deletes it. Slots: 0 root (tag "layout/item_medication_reminder_0"), 1 date TextView (tag
 * "binding_1"), 2 reminder TextView ("binding_2"), 3 delete view ("binding_3"), 4 tvTitle (by id).
 * Dirty bits are 0x1 title, 0x2 date, 0x4 reminder, 0x8 view model, 0x10 full rebind.
 */
public class ItemMedicationReminderBindingImpl extends ItemMedicationReminderBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only tvTitle is located by its id, and it goes to the superclass constructor through
        // slot 4. The other views are found by their tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvTitle, 4);
    }
    // views
    @NonNull
    private final android.view.View mboundView0;
    @Nullable
    private final android.widget.TextView mboundView1;
    @Nullable
    private final android.widget.TextView mboundView2;
    @Nullable
    private final android.view.View mboundView3;

    public ItemMedicationReminderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an array of 5 slots, by tag for slots 0 to 3 and by id for slot 4. A
        // view it cannot find stays null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemMedicationReminderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three observed fields: slot 0 title, slot 1 dateField, slot 2 reminderField.
        super(bindingComponent, root, 3
            , (android.widget.TextView) bindings[4]
            );
        this.mboundView0 = (android.view.View) bindings[0];
        // The binding tags are only needed while mapBindings runs, so they are cleared here. The
        // root then gets the binding's own tag from setRootTag.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        // Slots 1 to 3 are null-checked here and again in executeBindings, so a layout variant
        // without these tags still binds.
        if (this.mboundView1 != null) {
            this.mboundView1.setTag(null);
        }
        this.mboundView2 = (android.widget.TextView) bindings[2];
        if (this.mboundView2 != null) {
            this.mboundView2.setTag(null);
        }
        this.mboundView3 = (android.view.View) bindings[3];
        if (this.mboundView3 != null) {
            this.mboundView3.setTag(null);
        }
        setRootTag(root);
        // Schedules the first full bind with the 0x10 bit.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x10 instead of OR-ing it in is enough, because every mask in
                // executeBindings includes 0x10.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other id makes this return false and leaves the binding unchanged.
        if (com.eltavel.fitup.BR.viewModel == variableId) {
            setViewModel((com.eltavel.fitup.device.viewmodel.item.MedicationReminderItemVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.eltavel.fitup.device.viewmodel.item.MedicationReminderItemVM ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // The 0x8 bit sends all four branches of executeBindings through the new model's
            // fields and commands.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(com.eltavel.fitup.BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only whole-value notifications with BR._all, which ObservableField sends on set, mark a
        // field dirty. A notification for any other id is ignored.
        if (fieldId != com.eltavel.fitup.BR._all) {
            return false;
        }
        // The local ids are the ones passed to updateRegistration: 0 for title, 1 for dateField
        // and 2 for reminderField.
        switch (localFieldId) {
            case 0 :
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            case 1 :
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            case 2 :
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock, so a change that arrives during the
            // bind sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.eltavel.fitup.device.viewmodel.item.MedicationReminderItemVM viewModel = mViewModel;
        androidx.databinding.ObservableField<java.lang.String> viewModelTitle = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelDateField = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelReminderField = null;
        java.lang.String viewModelTitleGet = null;
        java.lang.String viewModelDateFieldGet = null;
        java.lang.String viewModelReminderFieldGet = null;
        com.eltavel.fitup.mvvm.binding.command.BindingCommand<java.lang.Void> viewModelOnClickItem = null;
        com.eltavel.fitup.mvvm.binding.command.BindingCommand<java.lang.Void> viewModelOnClickDelete = null;

        // 0x19 is the title bit, the view model bit and the full bit together. For example, if
        // only the title changes, the flags are 0x1, so only this block and the tvTitle update
        // run, and 0x1 & 0x1a = 0 skips the date.
        if ((dirtyFlags & 0x19L) != 0) {
            if (viewModel != null) {
                viewModelTitle = viewModel.title;
            }
            // Passing null here (no model) removes the listener from the previous model's title
            // field.
            updateRegistration(0, viewModelTitle);
            if (viewModelTitle != null) {
                viewModelTitleGet = viewModelTitle.get();
            }
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            if (viewModel != null) {
                viewModelDateField = viewModel.dateField;
            }
            updateRegistration(1, viewModelDateField);
            if (viewModelDateField != null) {
                viewModelDateFieldGet = viewModelDateField.get();
            }
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            if (viewModel != null) {
                viewModelReminderField = viewModel.reminderField;
            }
            updateRegistration(2, viewModelReminderField);
            if (viewModelReminderField != null) {
                viewModelReminderFieldGet = viewModelReminderField.get();
            }
        }
        // The click commands are plain fields, not observables, so they are re-read only when the
        // model or the full bit changes.
        if ((dirtyFlags & 0x18L) != 0) {
            if (viewModel != null) {
                viewModelOnClickItem = viewModel.onClickItem;
                viewModelOnClickDelete = viewModel.onClickDelete;
            }
        }
        // batch finished
        if ((dirtyFlags & 0x19L) != 0) {
            // With no model the text is set to null, which clears a recycled row.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, viewModelTitleGet);
        }
        if ((dirtyFlags & 0x1aL) != 0 && this.mboundView1 != null) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, viewModelDateFieldGet);
        }
        if ((dirtyFlags & 0x1cL) != 0 && this.mboundView2 != null) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, viewModelReminderFieldGet);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            // The row root opens the item. The delete view gets its own command, and only when
            // that view exists.
            com.eltavel.fitup.mvvm.binding.viewadapter.view.ViewAdapter.onClickCommand(this.mboundView0, viewModelOnClickItem, false);
            if (this.mboundView3 != null) {
                com.eltavel.fitup.mvvm.binding.viewadapter.view.ViewAdapter.onClickCommand(this.mboundView3, viewModelOnClickDelete, false);
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.title
        flag 1 (0x2L): viewModel.dateField
        flag 2 (0x4L): viewModel.reminderField
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
    flag mapping end*/
}
