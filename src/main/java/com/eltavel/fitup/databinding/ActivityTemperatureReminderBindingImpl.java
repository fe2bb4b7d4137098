/*
 * Connects a TemperatureReminderViewModel to the temperature reminder layout. Its one bound value
 * is the text of a TextView, taken from the model's temperatureStr ObservableField. The dirty bits
 * are: bit 0 for the content of temperatureStr, bit 1 for the view model, and bit 2 for a full
 * invalidation. setViewModel or a change in temperatureStr sets a bit and asks for a rebind.
 * executeBindings then takes the bits, moves its observer onto the current temperatureStr, reads
 * the string and sets the text.
 */
package com.eltavel.fitup.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.eltavel.fitup.R;

public class ActivityTemperatureReminderBindingImpl extends ActivityTemperatureReminderBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 2 to 5 are filled by id. These are the four views the constructor passes to the
        // abstract superclass as its public fields.
        sViewsWithIds.put(R.id.titleBar, 2);
        sViewsWithIds.put(R.id.sb_temperature, 3);
        sViewsWithIds.put(R.id.layout_params, 4);
        sViewsWithIds.put(R.id.rl_temperature_reminder, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;

    public ActivityTemperatureReminderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 slots: 0 is the root LinearLayout, 1 is the bound TextView, and 2 to 5 are the
        // id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityTemperatureReminderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Only one observer slot is needed, because temperatureStr is the only observable this
        // layout reads.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.Switch) bindings[3]
            , (com.eltavel.fitup.widget.TitleBar) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // This sets bit 2 so that the first pass fills the TextView even before any model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 falls inside the 0x7 mask, which is the only mask executeBindings tests, so
                // overwriting other pending bits loses no update.
                mDirtyFlags = 0x4L;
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
        // The variable is taken only for id 1, which is the same id setViewModel passes to
        // notifyPropertyChanged.
        if (1 == variableId) {
            setViewModel((com.eltavel.fitup.device.viewmodel.TemperatureReminderViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.eltavel.fitup.device.viewmodel.TemperatureReminderViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 1 is included in the 0x7 mask, so a new model, or a null one, rereads
            // temperatureStr and resets the text.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered field. Any other slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelTemperatureStr((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelTemperatureStr(androidx.databinding.ObservableField<java.lang.String> ViewModelTemperatureStr, int fieldId) {
        // Only fieldId 0 marks bit 0 and reports a change. Other ids return false without setting
        // anything.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Changes that arrive after this locked copy set new bits and trigger a later pass, so
            // none is lost.
            mDirtyFlags = 0;
        }
        // This stays null when the model or its temperatureStr is null, and in that case setText
        // receives null.
        java.lang.String viewModelTemperatureStrGet = null;
        com.eltavel.fitup.device.viewmodel.TemperatureReminderViewModel viewModel = mViewModel;
        androidx.databinding.ObservableField<java.lang.String> viewModelTemperatureStr = null;

        // 0x7 covers all three bits. With a single bound value there is no finer split, so any
        // change reruns the whole read chain.
        if ((dirtyFlags & 0x7L) != 0) {



                    if (viewModel != null) {
                        // read viewModel.temperatureStr
                        viewModelTemperatureStr = viewModel.temperatureStr;
                    }
                    // This moves the slot-0 observer onto the current field, or removes it when
                    // the field is null, so later set calls on that field reach
                    // onChangeViewModelTemperatureStr.
                    updateRegistration(0, viewModelTemperatureStr);


                    if (viewModelTemperatureStr != null) {
                        // read viewModel.temperatureStr.get()
                        viewModelTemperatureStrGet = viewModelTemperatureStr.get();
                    }
        }
        // batch finished
        if ((dirtyFlags & 0x7L) != 0) {

            // The same mask as above guards this step, so the text is written in exactly the
            // passes that read the string.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, viewModelTemperatureStrGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.temperatureStr
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
