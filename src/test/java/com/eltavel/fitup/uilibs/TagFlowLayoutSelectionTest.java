/*
 * Drives TagFlowLayout with four labels. The layout wraps each view that getView returns in a
 * checkable child of its own, so checked state is read from the layout's direct children and the
 * label from the first view inside each. Marks set on the adapter take effect only when the
 * children are rebuilt.
 */
package com.eltavel.fitup.uilibs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;

import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The label screen (LabelEditActivity) preselects a friend's labels in the list of all labels
 * and follows the user's taps through the select and click listeners.
 */
@RunWith(RobolectricTestRunner.class)
public class TagFlowLayoutSelectionTest {

    @Test
    public void preselectedTagsAndTapsMakeTheSelection() {
        Context context = RuntimeEnvironment.getApplication();
        final List<String> labels = Arrays.asList("family", "friend", "work", "gym");
        TagFlowLayout layout = new TagFlowLayout(context);
        TagAdapter<String> adapter = new TagAdapter<String>(labels) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = new TextView(parent.getContext());
                tv.setText(s);
                return tv;
            }
        };
        layout.setAdapter(adapter);
        // marked one by one, as the screen does for each label the friend has
        adapter.setSelectedList(0);
        adapter.setSelectedList(2);
        // The marks show only after this rebuild creates the four children.
        adapter.notifyDataChanged();

        assertEquals(4, layout.getChildCount());
        assertTrue(((Checkable) layout.getChildAt(0)).isChecked());
        assertFalse(((Checkable) layout.getChildAt(1)).isChecked());
        assertTrue(((Checkable) layout.getChildAt(2)).isChecked());
        assertEquals("work", ((TextView) ((android.view.ViewGroup) layout.getChildAt(2)).getChildAt(0)).getText().toString());

        final Set<Integer> selected = new HashSet<>();
        final List<Integer> clicked = new ArrayList<>();
        // The listener gets the whole current selection on every change, so its copy is cleared
        // before taking the new set.
        layout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                selected.clear();
                selected.addAll(selectPosSet);
            }
        });
        layout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                clicked.add(position);
                // Returning false still lets the tap toggle the tag, as the checks below show.
                return false;
            }
        });

        assertTrue(layout.getChildAt(3).performClick());
        assertEquals(new HashSet<>(Arrays.asList(0, 2, 3)), selected);
        layout.getChildAt(0).performClick();
        // Tapping the preselected label 0 unchecks it: {0, 2, 3} becomes {2, 3}.
        assertEquals(new HashSet<>(Arrays.asList(2, 3)), selected);
        assertFalse(((Checkable) layout.getChildAt(0)).isChecked());
        assertEquals(Arrays.asList(3, 0), clicked);

        // rebuilding from the adapter goes back to the marked labels
        adapter.notifyDataChanged();
        // Taps changed only the children; after the rebuild they follow the adapter's set {0, 2}
        // again, so 0 is checked and the tapped 3 is not.
        assertTrue(((Checkable) layout.getChildAt(0)).isChecked());
        assertFalse(((Checkable) layout.getChildAt(3)).isChecked());
    }
}
