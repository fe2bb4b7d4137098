/*
 * Binds a MedicationReminderViewModel to the medication reminder screen: a RecyclerView fed by the
 * model's observable list and item binding, a LinearLayout whose visibility follows
 * emptyViewVisibility, and an ImageButton and a Button that both run onClickAddReminder. A long of
 * dirty bits records what changed: bit 0 the list, bit 1 the visibility field, bit 2 the view
 * model, bit 3 a full invalidation. setViewModel and the field-change handlers only set bits and
 * request a rebind. executeBindings later takes and clears the bits under the lock, re-reads only
 * the model members those bits need, re-registers observers, and then pushes the values into the
 * views.
 */
package com.eltavel.fitup.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.eltavel.fitup.R;

public class ActivityMedicationReminderBindingImpl extends ActivityMedicationReminderBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the title bar is mapped by id, into slot 5; the other views in slots 0 to 4 are
        // read straight from the mapped array in the private constructor.
        sViewsWithIds.put(R.id.titleBar, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.ImageButton mboundView1;
    @NonNull
    private final android.widget.LinearLayout mboundView3;
    @NonNull
    private final android.widget.Button mboundView4;

    public ActivityMedicationReminderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is the size of the bindings array, so slots 0 to 5. The private constructor casts
        // every one of them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityMedicationReminderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of observer slots. Slot 0 is for the list and slot 1 is for the
        // emptyViewVisibility ObservableInt, and these match the ids given to updateRegistration
        // in executeBindings.
        super(bindingComponent, root, 2
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (com.eltavel.fitup.widget.TitleBar) bindings[5]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageButton) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (android.widget.LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.Button) bindings[4];
        this.mboundView4.setTag(null);
        this.recyclerView.setTag(null);
        setRootTag(root);
        // This sets bit 3 so that the first executeBindings pass runs every branch before any view
        // model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment is enough because 0x8 is part of every mask that
                // executeBindings tests (0xf, 0xd, 0xc, 0xe), so pending bits it overwrites would
                // be refreshed anyway.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending. This includes the all-ones start value before the
            // first pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 1 is the only variable id this layout takes, and it is also the id sent to
        // notifyPropertyChanged. Any other id returns false and leaves the binding unchanged.
        if (1 == variableId) {
            setViewModel((com.eltavel.fitup.device.viewmodel.MedicationReminderViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.eltavel.fitup.device.viewmodel.MedicationReminderViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 2 is in the masks 0xd, 0xc and 0xe. So a new view model refreshes the list, the
            // click command and the empty-view visibility together.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number given to updateRegistration. Returning true tells the
        // caller that a bound value changed.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelObservableList((androidx.databinding.ObservableList<com.eltavel.fitup.device.viewmodel.item.MedicationReminderItemVM>) object, fieldId);
            case 1 :
                return onChangeViewModelEmptyViewVisibility((androidx.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelObservableList(androidx.databinding.ObservableList<com.eltavel.fitup.device.viewmodel.item.MedicationReminderItemVM> ViewModelObservableList, int fieldId) {
        // Only fieldId 0 is acted on. It sets bit 0 so that the next pass re-reads the list and
        // sets the adapter again.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelEmptyViewVisibility(androidx.databinding.ObservableInt ViewModelEmptyViewVisibility, int fieldId) {
        // Only fieldId 0 sets bit 1. A visibility change alone then touches only the mboundView3
        // branch, because 0x2 & 0xd and 0x2 & 0xc are both zero.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared in one locked step. A change that arrives while
            // this pass runs sets fresh bits for a later pass instead of being wiped out.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // This default stays at 0 when the view model or its field is null, and 0 equals
        // View.VISIBLE, so mboundView3 is then shown.
        int viewModelEmptyViewVisibilityGet = 0;
        androidx.databinding.ObservableList<com.eltavel.fitup.device.viewmodel.item.MedicationReminderItemVM> viewModelObservableList = null;
        me.tatarka.bindingcollectionadapter2.ItemBinding<com.eltavel.fitup.device.viewmodel.item.MedicationReminderItemVM> viewModelItemBinding = null;
        com.eltavel.fitup.mvvm.binding.command.BindingCommand<Void> viewModelOnClickAddReminder = null;
        androidx.databinding.ObservableInt viewModelEmptyViewVisibility = null;
        com.eltavel.fitup.device.viewmodel.MedicationReminderViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd is list (0x1) + view model (0x4) + full (0x8). For example, if dirtyFlags is 0x2
            // then 0x2 & 0xd = 0, so neither the list nor the adapter is touched.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.observableList
                        viewModelObservableList = viewModel.observableList;
                        // read viewModel.itemBinding
                        viewModelItemBinding = viewModel.itemBinding;
                    }
                    // This moves the slot-0 observer onto the current list, or drops it when the
                    // list is null, so that later list changes reach
                    // onChangeViewModelObservableList.
                    updateRegistration(0, viewModelObservableList);
            }
            // 0xc is view model + full. The click command has no observer of its own, so only
            // those two bits can change it.
            if ((dirtyFlags & 0xcL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.onClickAddReminder
                        viewModelOnClickAddReminder = viewModel.onClickAddReminder;
                    }
            }
            if ((dirtyFlags & 0xeL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.emptyViewVisibility
                        viewModelEmptyViewVisibility = viewModel.emptyViewVisibility;
                    }
                    // The slot-1 observer follows whichever ObservableInt the current model holds.
                    // A null field leaves viewModelEmptyViewVisibilityGet at 0.
                    updateRegistration(1, viewModelEmptyViewVisibility);


                    if (viewModelEmptyViewVisibility != null) {
                        // read viewModel.emptyViewVisibility.get()
                        viewModelEmptyViewVisibilityGet = viewModelEmptyViewVisibility.get();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0xcL) != 0) {

            // Both buttons get the same command object, so either one triggers the same
            // add-reminder action.
            com.eltavel.fitup.mvvm.binding.viewadapter.view.ViewAdapter.onClickCommand(this.mboundView1, viewModelOnClickAddReminder, false);
            com.eltavel.fitup.mvvm.binding.viewadapter.view.ViewAdapter.onClickCommand(this.mboundView4, viewModelOnClickAddReminder, false);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // The int from the ObservableInt goes straight into setVisibility, so the model must
            // hold one of the View visibility constants.
            this.mboundView3.setVisibility(viewModelEmptyViewVisibilityGet);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // Only the item binding and the list are given. The adapter, item ids, view holder
            // factory and diff config arguments are all null.
            me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters.setAdapter(this.recyclerView, viewModelItemBinding, viewModelObservableList, (me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter) null, (me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter.ItemIds) null, (me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter.ViewHolderFactory) null, (androidx.recyclerview.widget.AsyncDifferConfig) null);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.observableList
        flag 1 (0x2L): viewModel.emptyViewVisibility
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
