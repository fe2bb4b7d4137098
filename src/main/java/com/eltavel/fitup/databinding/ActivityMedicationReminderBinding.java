/*
 * Abstract binding for the medication reminder layout, exposing its RecyclerView and title bar as
 * final fields and holding the bindable view model. A concrete subclass supplies both views
 * through the constructor and implements setViewModel. The static inflate and bind methods create
 * it for the layout's resource id.
 */
package com.eltavel.fitup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.device.viewmodel.MedicationReminderViewModel;
import com.eltavel.fitup.widget.TitleBar;

public abstract class ActivityMedicationReminderBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TitleBar titleBar;

  /**
   * Null until setViewModel is called on the subclass.
   */
  @Bindable
  protected MedicationReminderViewModel mViewModel;

  /**
   * The subclass passes the RecyclerView before the TitleBar; the two must stay in this order.
   */
  protected ActivityMedicationReminderBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView recyclerView, TitleBar titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.titleBar = titleBar;
  }

  /**
   * Implemented by the subclass, which stores the model for getViewModel.
   */
  public abstract void setViewModel(@Nullable MedicationReminderViewModel viewModel);

  @Nullable
  public MedicationReminderViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Delegates using the default DataBindingComponent, which may be null if none was set.
   */
  @NonNull
  public static ActivityMedicationReminderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActivityMedicationReminderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout by resource id; root supplies layout parameters and attachToRoot decides
    // whether the new views are added to it.
    return ViewDataBinding.<ActivityMedicationReminderBinding>inflateInternal(inflater, R.layout.activity_medication_reminder, root, attachToRoot, component);
  }

  /**
   * Produces a detached view tree with no parent.
   */
  @NonNull
  public static ActivityMedicationReminderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActivityMedicationReminderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityMedicationReminderBinding>inflateInternal(inflater, R.layout.activity_medication_reminder, null, false, component);
  }

  /**
   * Binds a view already inflated from this layout, using the default component.
   */
  public static ActivityMedicationReminderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ActivityMedicationReminderBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only if the view is this layout's root, since the binding is chosen by the
    // layout id.
    return (ActivityMedicationReminderBinding)bind(component, view, R.layout.activity_medication_reminder);
  }
}
