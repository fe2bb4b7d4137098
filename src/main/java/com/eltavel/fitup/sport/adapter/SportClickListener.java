/*
 * Callbacks that a listener implements to get taps, info requests and deletions from
 * SportAdapter's nested day lists.
 */
package com.eltavel.fitup.sport.adapter;

/**
 * Actions on a workout in SportAdapter: cur is the day group, pos the workout inside it.
 */
public interface SportClickListener {
    void onItemShortClick(int cur, int pos);

    void onItemInfoClick(int cur, int pos);

    void onItemDelete(int cur, int pos);
}
