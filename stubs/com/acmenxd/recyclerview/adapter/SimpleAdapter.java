// Stand-in for the RecyclerView helper library com.acmenxd.recyclerview (not served): a small working replacement with only the members the app calls.
package com.acmenxd.recyclerview.adapter;

import com.acmenxd.recyclerview.delegate.ItemDelegate;
import com.acmenxd.recyclerview.delegate.ViewHolder;

import java.util.List;

/**
 * An adapter whose rows all use one layout, filled by convert().
 */
public abstract class SimpleAdapter<T> extends MultiItemTypeAdapter<T> {

    public SimpleAdapter(final int layoutId, List<T> datas) {
        super(datas);
        addItemViewDelegate(new ItemDelegate<T>() {
            @Override
            public int getItemViewLayoutId() {
                return layoutId;
            }

            @Override
            public boolean isItemViewType(T item, int position) {
                return true;
            }

            @Override
            public void convert(ViewHolder holder, T item, int position) {
                SimpleAdapter.this.convert(holder, item, position);
            }
        });
    }

    public abstract void convert(ViewHolder holder, T item, int position);
}
