/*
 * Lets a list adapter pass three row actions back to its screen by row position.
 */
package com.eltavel.fitup.setup.adapter;

/**
 * Row actions of the care and sub-user lists; each gets the adapter position of the row.
 */
public interface ItemListener {
    void onItemClick(int position);

    void onItemDelete(int position);

    void onItemArgee(int position);
}
