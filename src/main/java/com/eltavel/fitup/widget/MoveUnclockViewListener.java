/*
 * Two callbacks reporting the outcome of a slide: one for success, one for failure.
 */
package com.eltavel.fitup.widget;

/**
 * Result of a slide on the MoveUnclockView.
 */
public interface MoveUnclockViewListener {

    void onUnclockSuccess();

    void onUnclockFail();
}
