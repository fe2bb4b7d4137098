// Stand-in for the RecyclerView helper library com.acmenxd.recyclerview (not served): a small working replacement with only the members the app calls.
package com.acmenxd.recyclerview.listener;

/**
 * The swipe menus of the rows of a SimpleSwipeMenuAdapter. A menu is given as an int array: the
 * menu's layout id first, then the ids of its views that react to taps; null means no menu on
 * that side.
 */
public interface OnSwipeMenuListener {
    /** direction of a menu shown at the left of a row (revealed by swiping right) */
    int LEFT_DIRECTION = 1;
    /** direction of a menu shown at the right of a row (revealed by swiping left) */
    int RIGHT_DIRECTION = -1;

    int[] getLeftMenuLayoutIds(int position);

    int[] getRightMenuLayoutIds(int position);

    /**
     * A menu view was tapped; returning true closes the menu.
     */
    boolean onMenuItemClick(int position, int id, int direction);
}
