/*
 * Abstract binding for the add medication reminder layout: it exposes each view that has an id as
 * a final field and holds the bindable view model. The concrete subclass supplies the views
 * through the constructor and implements setViewModel. The static inflate and bind methods create
 * that subclass for the layout's resource id, either by inflating the layout or by attaching to a
 * view already inflated from it.
 */
package com.eltavel.fitup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.eltavel.fitup.R;
import com.eltavel.fitup.device.viewmodel.AddMedicationReminderViewModel;
import com.eltavel.fitup.widget.DetailWithArrowTextView;
import com.eltavel.fitup.widget.SlidePickerView;
import com.eltavel.fitup.widget.TitleBar;

public abstract class ActivityAddMedicationReminderBinding extends ViewDataBinding {
  @NonNull
  public final Button btnSave;

  @NonNull
  public final RelativeLayout rlPick;

  @NonNull
  public final RelativeLayout rlRepeat;

  @NonNull
  public final SlidePickerView spvHour;

  @NonNull
  public final SlidePickerView spvMin;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvHourUnit;

  @NonNull
  public final TextView tvMinUnit;

  @NonNull
  public final TextView tvPre;

  @NonNull
  public final DetailWithArrowTextView tvRepeatValue;

  @NonNull
  public final TextView tvSuf;

  @NonNull
  public final TextView tvTimeDes;

  /**
   * Plain View fields with no widget type, filled from the layout like the others.
   */
  @NonNull
  public final View view2;

  @NonNull
  public final View view3;

  @NonNull
  public final View view4;

  @NonNull
  public final View viewHour;

  @NonNull
  public final View viewMin;

  /**
   * Stays null until setViewModel is called on the concrete subclass.
   */
  @Bindable
  protected AddMedicationReminderViewModel mViewModel;

  /**
   * Arguments are positional and must keep this order, since the subclass passes the mapped views
   * in the same sequence.
   */
  protected ActivityAddMedicationReminderBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnSave, RelativeLayout rlPick, RelativeLayout rlRepeat,
      SlidePickerView spvHour, SlidePickerView spvMin, TitleBar titleBar, TextView tvHourUnit,
      TextView tvMinUnit, TextView tvPre, DetailWithArrowTextView tvRepeatValue, TextView tvSuf,
      TextView tvTimeDes, View view2, View view3, View view4, View viewHour, View viewMin) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSave = btnSave;
    this.rlPick = rlPick;
    this.rlRepeat = rlRepeat;
    this.spvHour = spvHour;
    this.spvMin = spvMin;
    this.titleBar = titleBar;
    this.tvHourUnit = tvHourUnit;
    this.tvMinUnit = tvMinUnit;
    this.tvPre = tvPre;
    this.tvRepeatValue = tvRepeatValue;
    this.tvSuf = tvSuf;
    this.tvTimeDes = tvTimeDes;
    this.view2 = view2;
    this.view3 = view3;
    this.view4 = view4;
    this.viewHour = viewHour;
    this.viewMin = viewMin;
  }

  /**
   * Implemented by the subclass, which stores the model for getViewModel.
   */
  public abstract void setViewModel(@Nullable AddMedicationReminderViewModel viewModel);

  @Nullable
  public AddMedicationReminderViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Delegates with the default DataBindingComponent, which may be null when none has been set.
   */
  @NonNull
  public static ActivityAddMedicationReminderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActivityAddMedicationReminderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout by its resource id; as with LayoutInflater, root supplies layout
    // parameters and attachToRoot decides whether the new views are added to it.
    return ViewDataBinding.<ActivityAddMedicationReminderBinding>inflateInternal(inflater, R.layout.activity_add_medication_reminder, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root view is detached and gets no parent layout parameters.
   */
  @NonNull
  public static ActivityAddMedicationReminderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActivityAddMedicationReminderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityAddMedicationReminderBinding>inflateInternal(inflater, R.layout.activity_add_medication_reminder, null, false, component);
  }

  /**
   * For a view already inflated from this layout; the default component is used.
   */
  public static ActivityAddMedicationReminderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ActivityAddMedicationReminderBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view is the root of this layout, since the binding is looked up by that
    // layout id.
    return (ActivityAddMedicationReminderBinding)bind(component, view, R.layout.activity_add_medication_reminder);
  }
}
