/*
 * Single-index counterpart of SportClickListener: each callback gets one index into the day's list
 * instead of a group and position pair.
 */
package com.eltavel.fitup.sport.adapter;

/**
 * Actions on one workout row of SportItemAdapter2, by its position in the day's list.
 */
public interface SportItemClickListener {
    /** A tap on the row: expands or folds its details. */
    void onItemShortClick(int position);

    void onItemInfoClick(int position);

    void onItemDelete(int position);
}
