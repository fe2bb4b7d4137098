// Stand-in for the RecyclerView helper library com.acmenxd.recyclerview (not served): a small working replacement with only the members the app calls.
package com.acmenxd.recyclerview.adapter;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.acmenxd.recyclerview.delegate.ViewHolder;
import com.acmenxd.recyclerview.listener.OnSwipeMenuListener;

import java.util.List;

/**
 * A SimpleAdapter whose rows can be swiped sideways to reveal the menus the OnSwipeMenuListener
 * gives for each position; taps on the menu's listed views go to onMenuItemClick.
 */
public abstract class SimpleSwipeMenuAdapter<T> extends SimpleAdapter<T> {
    private final OnSwipeMenuListener mMenuListener;

    public SimpleSwipeMenuAdapter(int layoutId, List<T> datas, OnSwipeMenuListener listener) {
        super(layoutId, datas);
        mMenuListener = listener;
    }

    @Override
    protected View wrapItemView(ViewGroup parent, View itemView) {
        SwipeMenuLayout layout = new SwipeMenuLayout(parent.getContext());
        ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        layout.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                lp != null ? lp.height : ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.setContent(itemView);
        return layout;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder.itemView instanceof SwipeMenuLayout && mMenuListener != null) {
            SwipeMenuLayout layout = (SwipeMenuLayout) holder.itemView;
            layout.close(false);
            layout.setMenus(inflateMenu(layout, holder, mMenuListener.getLeftMenuLayoutIds(position), OnSwipeMenuListener.LEFT_DIRECTION),
                    inflateMenu(layout, holder, mMenuListener.getRightMenuLayoutIds(position), OnSwipeMenuListener.RIGHT_DIRECTION));
        }
    }

    private View inflateMenu(final SwipeMenuLayout layout, final ViewHolder holder, int[] ids, final int direction) {
        if (ids == null || ids.length == 0) {
            return null;
        }
        View menu = LayoutInflater.from(layout.getContext()).inflate(ids[0], layout, false);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(menu.getLayoutParams());
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.gravity = (direction == OnSwipeMenuListener.LEFT_DIRECTION ? Gravity.START : Gravity.END) | Gravity.CENTER_VERTICAL;
        menu.setLayoutParams(lp);
        for (int i = 1; i < ids.length; i++) {
            final int id = ids[i];
            View button = menu.findViewById(id);
            if (button != null) {
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = holder.getAdapterPosition();
                        if (position >= 0 && mMenuListener.onMenuItemClick(position, id, direction)) {
                            layout.close(true);
                        }
                    }
                });
            }
        }
        return menu;
    }
}
