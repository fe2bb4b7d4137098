/*
 * Concrete binding that finds the layout's views and fills the parent's fields. A static table
 * gives each of seventeen view ids a slot from 1 to 17 in the array that mapBindings builds, with
 * the root LinearLayout in slot 0. The constructor casts each slot into its field. No expressions
 * are bound, so a binding pass only clears the dirty flags.
 */
package com.eltavel.fitup.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.eltavel.fitup.R;

public class ActivityAddMedicationReminderBindingImpl extends ActivityAddMedicationReminderBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers index the array passed to the private constructor; adding or renumbering an
        // id means changing this table, the array size and the casts together.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.titleBar, 1);
        sViewsWithIds.put(R.id.tv_time_des, 2);
        sViewsWithIds.put(R.id.rl_pick, 3);
        sViewsWithIds.put(R.id.spv_hour, 4);
        sViewsWithIds.put(R.id.view_hour, 5);
        sViewsWithIds.put(R.id.tv_hour_unit, 6);
        sViewsWithIds.put(R.id.spv_min, 7);
        sViewsWithIds.put(R.id.view_min, 8);
        sViewsWithIds.put(R.id.tv_min_unit, 9);
        sViewsWithIds.put(R.id.view2, 10);
        sViewsWithIds.put(R.id.view3, 11);
        sViewsWithIds.put(R.id.view4, 12);
        sViewsWithIds.put(R.id.tv_pre, 13);
        sViewsWithIds.put(R.id.tv_suf, 14);
        sViewsWithIds.put(R.id.rl_repeat, 15);
        sViewsWithIds.put(R.id.tv_repeat_value, 16);
        sViewsWithIds.put(R.id.btn_save, 17);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityAddMedicationReminderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 18 slots: the 17 mapped ids plus the root at index 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private ActivityAddMedicationReminderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields are observed, which is why onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[17]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.RelativeLayout) bindings[15]
            , (com.eltavel.fitup.widget.SlidePickerView) bindings[4]
            , (com.eltavel.fitup.widget.SlidePickerView) bindings[7]
            , (com.eltavel.fitup.widget.TitleBar) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[13]
            , (com.eltavel.fitup.widget.DetailWithArrowTextView) bindings[16]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[2]
            , (android.view.View) bindings[10]
            , (android.view.View) bindings[11]
            , (android.view.View) bindings[12]
            , (android.view.View) bindings[5]
            , (android.view.View) bindings[8]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root takes slot 0 without a table entry; its tag is cleared and setRootTag then
        // records this binding on the root view so bind can find it later.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules the first binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any non-zero value counts as pending for hasPendingBindings until
                // executeBindings resets it.
                mDirtyFlags = 0x2L;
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
        // Only variable id 1, the view model, is accepted; any other id returns false so the
        // caller knows it was not handled.
        if (1 == variableId) {
            setViewModel((com.eltavel.fitup.device.viewmodel.AddMedicationReminderViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.eltavel.fitup.device.viewmodel.AddMedicationReminderViewModel ViewModel) {
        // The model is only stored; no rebind is requested and executeBindings does not read it.
        mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
