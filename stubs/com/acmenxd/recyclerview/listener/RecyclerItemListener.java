// Stand-in for the RecyclerView helper library com.acmenxd.recyclerview (not served): a small working replacement with only the members the app calls.
package com.acmenxd.recyclerview.listener;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Lets the rows of a RecyclerView be dragged to new places with a long press, as the
 * ItemDragCallback allows.
 */
public class RecyclerItemListener {
    private final RecyclerView mRecyclerView;
    private ItemTouchHelper mTouchHelper;

    public RecyclerItemListener(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    public void setItemDragCallback(final ItemDragCallback callback) {
        if (mTouchHelper != null) {
            mTouchHelper.attachToRecyclerView(null);
        }
        mTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                int position = viewHolder.getAdapterPosition();
                if (position < 0 || !callback.onTransformCheck(viewHolder, position)) {
                    return 0;
                }
                return makeMovementFlags(callback.getDragFlags(), 0);
            }

            @Override
            public boolean canDropOver(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder current,
                                       @NonNull RecyclerView.ViewHolder target) {
                return callback.onTransformToCheck(target, target.getAdapterPosition());
            }

            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                                  @NonNull RecyclerView.ViewHolder target) {
                int from = viewHolder.getAdapterPosition();
                int to = target.getAdapterPosition();
                int direction = to > from ? ItemTouchHelper.DOWN : ItemTouchHelper.UP;
                if (callback.onTransformData(viewHolder, target, from, to, ItemTouchHelper.ACTION_STATE_DRAG, direction)) {
                    if (recyclerView.getAdapter() != null) {
                        recyclerView.getAdapter().notifyItemMoved(from, to);
                    }
                    return true;
                }
                return false;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);
                if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null) {
                    callback.onSelectedStart(viewHolder);
                }
            }

            @Override
            public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                callback.onSelectedEnd(viewHolder);
            }
        });
        mTouchHelper.attachToRecyclerView(mRecyclerView);
    }
}
