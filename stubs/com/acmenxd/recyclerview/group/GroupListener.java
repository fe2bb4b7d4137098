// Stand-in for the RecyclerView helper library com.acmenxd.recyclerview (not served): a small working replacement with only the members the app calls.
package com.acmenxd.recyclerview.group;

import android.view.View;
import android.view.ViewGroup;

/**
 * Describes the group titles a GroupDecoration shows in a list. A group starts at every data
 * position for which isCreateGroupItemView is true; groupLevel counts from 0 to
 * getGroupItemLevelNum() - 1 (the titles of several levels stand one above the other).
 */
public interface GroupListener {
    int getGroupItemLevelNum();

    /**
     * True when the titles of one level differ in kind from position to position (a view is then
     * made for each position); false when one view per level serves all positions.
     */
    boolean isGroupItemTypeMoreOne();

    /**
     * True to give the head view the size of the group title it stands for.
     */
    boolean isAutoSetGroupHeadViewWidthHeightByGroupItemView();

    boolean isCreateGroupItemView(int dataPosition);

    View getGroupItemView(ViewGroup root, int groupLevel, int dataPosition);

    void changeGroupItemView(View groupView, int groupLevel, int dataPosition);

    View getGroupHeadView(ViewGroup root, int groupLevel, int dataPosition);

    void changeGroupHeadView(View headView, int groupLevel, int dataPosition);
}
