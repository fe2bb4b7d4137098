/*
 * Abstract binding for the drink water reminder layout, exposing each of its id-bearing views as a
 * final field and holding the bindable view model. The concrete subclass passes the views into the
 * constructor and implements setViewModel. The static inflate and bind methods produce that
 * subclass for the layout's resource id, either inflating the layout anew or attaching to a view
 * tree already inflated from it.
 */
package com.eltavel.fitup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.eltavel.fitup.R;
import com.eltavel.fitup.device.viewmodel.DrinkWaterReminderViewModel;
import com.eltavel.fitup.widget.TitleBar;

public abstract class ActivityDrinkWaterReminderBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout layoutParams;

  @NonNull
  public final RelativeLayout rlEndTime;

  @NonNull
  public final RelativeLayout rlInterval;

  @NonNull
  public final RelativeLayout rlStartTime;

  @NonNull
  public final Switch sbDrinkWaterReminder;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvEndTime;

  @NonNull
  public final TextView tvIntervalValue;

  @NonNull
  public final TextView tvStartTime;

  /**
   * Null until setViewModel is called on the subclass.
   */
  @Bindable
  protected DrinkWaterReminderViewModel mViewModel;

  /**
   * Parameters are positional; the subclass passes the mapped views in exactly this order, so
   * reordering here must be mirrored there.
   */
  protected ActivityDrinkWaterReminderBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout layoutParams, RelativeLayout rlEndTime,
      RelativeLayout rlInterval, RelativeLayout rlStartTime, Switch sbDrinkWaterReminder,
      TitleBar titleBar, TextView tvEndTime, TextView tvIntervalValue, TextView tvStartTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutParams = layoutParams;
    this.rlEndTime = rlEndTime;
    this.rlInterval = rlInterval;
    this.rlStartTime = rlStartTime;
    this.sbDrinkWaterReminder = sbDrinkWaterReminder;
    this.titleBar = titleBar;
    this.tvEndTime = tvEndTime;
    this.tvIntervalValue = tvIntervalValue;
    this.tvStartTime = tvStartTime;
  }

  /**
   * Implemented by the subclass, which only stores the model for getViewModel.
   */
  public abstract void setViewModel(@Nullable DrinkWaterReminderViewModel viewModel);

  @Nullable
  public DrinkWaterReminderViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Uses the default DataBindingComponent, which may be null if none was set.
   */
  @NonNull
  public static ActivityDrinkWaterReminderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActivityDrinkWaterReminderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates by layout resource id; root supplies layout parameters and attachToRoot decides
    // whether the new views are added to it.
    return ViewDataBinding.<ActivityDrinkWaterReminderBinding>inflateInternal(inflater, R.layout.activity_drink_water_reminder, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, leaving the root view detached.
   */
  @NonNull
  public static ActivityDrinkWaterReminderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActivityDrinkWaterReminderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null root and false, matching the detached case.
    return ViewDataBinding.<ActivityDrinkWaterReminderBinding>inflateInternal(inflater, R.layout.activity_drink_water_reminder, null, false, component);
  }

  /**
   * Binds a view already inflated from this layout, using the default component.
   */
  public static ActivityDrinkWaterReminderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ActivityDrinkWaterReminderBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only when the view is the root of this layout, since the binding is chosen by
    // the layout id.
    return (ActivityDrinkWaterReminderBinding)bind(component, view, R.layout.activity_drink_water_reminder);
  }
}
