// Stand-in for the RecyclerView helper library com.acmenxd.recyclerview (not served): a small working replacement with only the members the app calls.
package com.acmenxd.recyclerview.listener;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Decides and carries out the dragging of rows set up by RecyclerItemListener: which rows may be
 * picked up (onTransformCheck), onto which rows they may be dropped (onTransformToCheck), the
 * directions (getDragFlags) and the move of the data (onTransformData, true when moved).
 */
public abstract class ItemDragCallback {

    public boolean onTransformCheck(RecyclerView.ViewHolder holder, int position) {
        return true;
    }

    public boolean onTransformToCheck(RecyclerView.ViewHolder holder, int position) {
        return true;
    }

    /**
     * Moves the data from fromPosition to toPosition; action is ItemTouchHelper.ACTION_STATE_DRAG
     * and state the direction of the move (ItemTouchHelper.UP or DOWN).
     */
    public abstract boolean onTransformData(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder dstHolder,
                                            int fromPosition, int toPosition, int action, int state);

    protected int getDragFlags() {
        return ItemTouchHelper.UP | ItemTouchHelper.DOWN;
    }

    public void onSelectedStart(RecyclerView.ViewHolder holder) {
    }

    public void onSelectedEnd(RecyclerView.ViewHolder holder) {
    }
}
