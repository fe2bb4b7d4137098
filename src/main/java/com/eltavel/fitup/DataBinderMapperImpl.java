/*
 * Resolves three kinds of lookups for this module, all from static tables filled once in the class
 * initializer. A layout resource id is turned into a local id and then into a new binding built
 * over an inflated root view. A root tag string is turned back into its layout resource id, and a
 * BR id into its variable name. getDataBinder checks the root's tag against the one expected tag
 * before it constructs anything. collectDependencies names the library mappers, so their layouts
 * and ids resolve through the same merged lookup that the androidx DataBinderMapperImpl sets up.
 */
package com.eltavel.fitup;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.eltavel.fitup.databinding.ActivityAddMedicationReminderBindingImpl;
import com.eltavel.fitup.databinding.ActivityDrinkWaterReminderBindingImpl;
import com.eltavel.fitup.databinding.ActivityMedicationReminderBindingImpl;
import com.eltavel.fitup.databinding.ActivityTemperatureReminderBindingImpl;
import com.eltavel.fitup.databinding.ItemMedicationReminderBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Maps the app's data-binding layouts to their hand-kept *BindingImpl classes (kept by hand, no
 * annotation processor). A layout's root view carries the tag "layout/&lt;name&gt;_0".
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Local ids start at 1 because SparseIntArray.get returns 0 for an unknown key, and
     * getDataBinder reads any value of 0 or less as "not one of this module's layouts".
     */
    private static final int LAYOUT_ACTIVITYADDMEDICATIONREMINDER = 1;
    private static final int LAYOUT_ACTIVITYDRINKWATERREMINDER = 2;
    private static final int LAYOUT_ACTIVITYMEDICATIONREMINDER = 3;
    private static final int LAYOUT_ACTIVITYTEMPERATUREREMINDER = 4;
    private static final int LAYOUT_ITEMMEDICATIONREMINDER = 5;

    /**
     * The initial capacity of 5 matches the five layouts put into the table below.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(5);
    /**
     * getLayoutId reads this table to go from a root tag back to the R.layout id.
     */
    private static final Map<String, Integer> LAYOUT_ID_BY_TAG = new HashMap<>();
    /**
     * Read only by convertBrIdToString; it needs an entry for every id in BR.
     */
    private static final SparseArray<String> BR_NAMES = new SparseArray<>();

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_add_medication_reminder, LAYOUT_ACTIVITYADDMEDICATIONREMINDER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_drink_water_reminder, LAYOUT_ACTIVITYDRINKWATERREMINDER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_medication_reminder, LAYOUT_ACTIVITYMEDICATIONREMINDER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_temperature_reminder, LAYOUT_ACTIVITYTEMPERATUREREMINDER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_medication_reminder, LAYOUT_ITEMMEDICATIONREMINDER);

        LAYOUT_ID_BY_TAG.put("layout/activity_add_medication_reminder_0", R.layout.activity_add_medication_reminder);
        LAYOUT_ID_BY_TAG.put("layout/activity_drink_water_reminder_0", R.layout.activity_drink_water_reminder);
        LAYOUT_ID_BY_TAG.put("layout/activity_medication_reminder_0", R.layout.activity_medication_reminder);
        LAYOUT_ID_BY_TAG.put("layout/activity_temperature_reminder_0", R.layout.activity_temperature_reminder);
        LAYOUT_ID_BY_TAG.put("layout/item_medication_reminder_0", R.layout.item_medication_reminder);

        BR_NAMES.put(BR._all, "_all");
        BR_NAMES.put(BR.viewModel, "viewModel");
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // A layout from another module maps to 0 here, and returning null lets the merged mapper
        // go on to ask the next mapper in its list.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId <= 0) {
            return null;
        }
        Object tag = view.getTag();
        // A root without any tag cannot be matched to a layout variant, so this fails loudly
        // instead of returning null.
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        // Each case accepts exactly one tag string. Any other tag on a known layout throws
        // IllegalArgumentException with the received tag in the message, and no binding is
        // created.
        switch (localizedLayoutId) {
            case LAYOUT_ACTIVITYADDMEDICATIONREMINDER:
                if ("layout/activity_add_medication_reminder_0".equals(tag)) {
                    return new ActivityAddMedicationReminderBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_add_medication_reminder is invalid. Received: " + tag);
            case LAYOUT_ACTIVITYDRINKWATERREMINDER:
                if ("layout/activity_drink_water_reminder_0".equals(tag)) {
                    return new ActivityDrinkWaterReminderBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_drink_water_reminder is invalid. Received: " + tag);
            case LAYOUT_ACTIVITYMEDICATIONREMINDER:
                if ("layout/activity_medication_reminder_0".equals(tag)) {
                    return new ActivityMedicationReminderBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_medication_reminder is invalid. Received: " + tag);
            case LAYOUT_ACTIVITYTEMPERATUREREMINDER:
                if ("layout/activity_temperature_reminder_0".equals(tag)) {
                    return new ActivityTemperatureReminderBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_temperature_reminder is invalid. Received: " + tag);
            case LAYOUT_ITEMMEDICATIONREMINDER:
                if ("layout/item_medication_reminder_0".equals(tag)) {
                    return new ItemMedicationReminderBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_medication_reminder is invalid. Received: " + tag);
            // Reached only if the lookup ever yields a local id that has no case below.
            default:
                return null;
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // None of the app's binding layouts has a <merge> root.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag and an unknown tag both come back as 0, meaning no layout.
        if (tag == null) {
            return 0;
        }
        Integer id = LAYOUT_ID_BY_TAG.get(tag);
        return id == null ? 0 : id;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Returns null for an id that has no entry in BR_NAMES.
        return BR_NAMES.get(localId);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // The merged mapper adds these too, so layouts and BR ids that belong to the base adapters
        // and bindingcollectionadapter2 libraries resolve as well.
        List<DataBinderMapper> result = new ArrayList<>(2);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new me.tatarka.bindingcollectionadapter2.DataBinderMapperImpl());
        return result;
    }
}
