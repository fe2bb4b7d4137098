package com.eltavel.fitup.health.adapter;

/**
 * Touches on a page of the weight week/month/year charts. A negative index or pos means the touch
 * has ended.
 */
public interface WeightTouchListener {
    /**
     * @param index the chart page
     * @param pos   the slot touched on that page
     * @param data  the weight shown in that slot
     * @param move  the x position of the touch, for the marker above the chart
     */
    void onTouch(int index, int pos, float data, float move);
}
