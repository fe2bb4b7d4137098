// Stand-in for the RecyclerView helper library com.acmenxd.recyclerview (not served): a small working replacement with only the members the app calls.
package com.acmenxd.recyclerview.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.acmenxd.recyclerview.delegate.ItemDelegate;
import com.acmenxd.recyclerview.delegate.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * An adapter over a list whose rows are made by delegates: each item is shown by the first added
 * delegate that accepts it.
 */
public class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    protected List<T> mDatas;
    private final List<ItemDelegate<T>> mDelegates = new ArrayList<>();

    public MultiItemTypeAdapter(List<T> datas) {
        mDatas = datas != null ? datas : new ArrayList<T>();
    }

    public MultiItemTypeAdapter<T> addItemViewDelegate(ItemDelegate<T> delegate) {
        mDelegates.add(delegate);
        return this;
    }

    @Override
    public int getItemViewType(int position) {
        T item = mDatas.get(position);
        for (int i = 0; i < mDelegates.size(); i++) {
            if (mDelegates.get(i).isItemViewType(item, position)) {
                return i;
            }
        }
        throw new IllegalArgumentException("No ItemDelegate accepts the item at position " + position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(mDelegates.get(viewType).getItemViewLayoutId(), parent, false);
        return new ViewHolder(wrapItemView(parent, view));
    }

    /**
     * The view a row is held in; subclasses may put the row's view into a container.
     */
    protected View wrapItemView(ViewGroup parent, View itemView) {
        return itemView;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        mDelegates.get(holder.getItemViewType()).convert(holder, mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }
}
