/*
 * Declares the binding for the temperature reminder layout. It exposes the params layout, the
 * reminder row, the temperature switch and the title bar as final fields, and holds a bindable
 * TemperatureReminderViewModel. Every static inflate and bind method ends in ViewDataBinding's
 * inflateInternal or bind with R.layout.activity_temperature_reminder. The forms without a
 * component fill in DataBindingUtil's default component. setViewModel is abstract, so that the
 * implementation can record dirty state when the model is replaced.
 */
package com.eltavel.fitup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.eltavel.fitup.R;
import com.eltavel.fitup.device.viewmodel.TemperatureReminderViewModel;
import com.eltavel.fitup.widget.TitleBar;

public abstract class ActivityTemperatureReminderBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout layoutParams;
    @NonNull
    public final RelativeLayout rlTemperatureReminder;
    @NonNull
    public final Switch sbTemperature;
    @NonNull
    public final TitleBar titleBar;
    /**
     * Written by the implementation's setViewModel. getViewModel returns it unchanged, and it is
     * null until a model is set.
     */
    @Bindable
    protected TemperatureReminderViewModel mViewModel;
    protected ActivityTemperatureReminderBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout layoutParams
        , RelativeLayout rlTemperatureReminder
        , Switch sbTemperature
        , TitleBar titleBar
        ) {
        // _localFieldCount sets how many observable slots the binding can watch; the
        // implementation passes 1.
        super(_bindingComponent, _root, _localFieldCount);
        this.layoutParams = layoutParams;
        this.rlTemperatureReminder = rlTemperatureReminder;
        this.sbTemperature = sbTemperature;
        this.titleBar = titleBar;
    }
    /**
     * Implementations must store the model and mark it dirty; a null model is allowed.
     */
    public abstract void setViewModel(@Nullable TemperatureReminderViewModel viewModel);
    @Nullable
    public TemperatureReminderViewModel getViewModel() {
        return mViewModel;
    }
    @NonNull
    public static ActivityTemperatureReminderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The default component is fetched on each call. Whether root is only a parent for layout
        // params or also the attach target depends on attachToRoot.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityTemperatureReminderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The layout id is fixed here, so this method always inflates the temperature reminder
        // layout, whichever inflater is passed.
        return androidx.databinding.ViewDataBinding.<ActivityTemperatureReminderBinding>inflateInternal(inflater, R.layout.activity_temperature_reminder, root, attachToRoot, component);
    }
    @NonNull
    public static ActivityTemperatureReminderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityTemperatureReminderBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null parent with attachToRoot false returns a root view that has no parent.
        return androidx.databinding.ViewDataBinding.<ActivityTemperatureReminderBinding>inflateInternal(inflater, R.layout.activity_temperature_reminder, null, false, component);
    }
    @NonNull
    public static ActivityTemperatureReminderBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityTemperatureReminderBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast is correct only for a view whose layout is activity_temperature_reminder.
        return (ActivityTemperatureReminderBinding)bind(component, view, R.layout.activity_temperature_reminder);
    }
}
