// Stand-in for the FlowLayout library com.zhy.view.flowlayout (not served): a small working replacement with only the members the app calls.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Supplies the tag views of a TagFlowLayout and the tags that start out selected.
 */
public abstract class TagAdapter<T> {
    private final List<T> mTagDatas;
    private final Set<Integer> mCheckedPosList = new HashSet<>();
    private TagFlowLayout mLayout;

    public TagAdapter(List<T> datas) {
        mTagDatas = datas != null ? datas : new ArrayList<T>();
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    /**
     * Marks the given positions as selected, besides those marked before; the layout shows them
     * selected when the adapter is set or at the next notifyDataChanged().
     */
    public void setSelectedList(int... poss) {
        // Unlike the library, whose setSelectedList replaces the earlier selection and rebuilds
        // the views at once, this stub only adds positions.
        for (int pos : poss) {
            mCheckedPosList.add(pos);
        }
    }

    /**
     * Rebuilds the layout's tag views from the data, with the marked positions selected.
     */
    public void notifyDataChanged() {
        if (mLayout != null) {
            mLayout.onChanged();
        }
    }

    int getCount() {
        return mTagDatas.size();
    }

    T getItem(int position) {
        return mTagDatas.get(position);
    }

    Set<Integer> getPreCheckedList() {
        return mCheckedPosList;
    }

    void setLayout(TagFlowLayout layout) {
        mLayout = layout;
    }
}
