// Stand-in for the RecyclerView helper library com.acmenxd.recyclerview (not served): a small working replacement with only the members the app calls.
package com.acmenxd.recyclerview.delegate;

/**
 * One kind of row of a MultiItemTypeAdapter: which items it shows, its layout, and how it fills
 * a row from an item.
 */
public interface ItemDelegate<T> {
    int getItemViewLayoutId();

    boolean isItemViewType(T item, int position);

    void convert(ViewHolder holder, T item, int position);
}
