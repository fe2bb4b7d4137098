// Stand-in for the RecyclerView helper library com.acmenxd.recyclerview (not served): a small working replacement with only the members the app calls.
package com.acmenxd.recyclerview.group;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Shows group titles in a list: above each row that starts a group (GroupListener) it makes room
 * for and draws that group's title views, and, when the sticky head is on, it keeps the title of
 * the group at the top of the list in the GroupHeadLayout, pushed up by the next group's title.
 */
public class GroupDecoration extends RecyclerView.ItemDecoration {
    private final GroupHeadLayout mHeadLayout;
    private final GroupListener mListener;
    private final boolean mStickyHead;
    /** title views by level (one per level) or by level and position */
    private final SparseArray<View> mItemViews = new SparseArray<>();
    private final SparseArray<View> mHeadViews = new SparseArray<>();
    private int mHeadGroupPosition = -1;

    public GroupDecoration(GroupHeadLayout headLayout, GroupListener listener, boolean stickyHead) {
        mHeadLayout = headLayout;
        mListener = listener;
        mStickyHead = stickyHead;
    }

    private int levels() {
        return Math.max(0, mListener.getGroupItemLevelNum());
    }

    private View itemView(RecyclerView parent, int level, int position) {
        int key = mListener.isGroupItemTypeMoreOne() ? level * 1_000_000 + position : level;
        View view = mItemViews.get(key);
        if (view == null) {
            view = mListener.getGroupItemView(parent, level, position);
            if (view == null) {
                return null;
            }
            mItemViews.put(key, view);
        }
        mListener.changeGroupItemView(view, level, position);
        int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        int heightSpec = lp != null && lp.height > 0 ? View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(View.MeasureSpec.makeMeasureSpec(Math.max(0, width), View.MeasureSpec.EXACTLY), heightSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        return view;
    }

    private int titleHeight(RecyclerView parent, int position) {
        int height = 0;
        for (int level = 0; level < levels(); level++) {
            View view = itemView(parent, level, position);
            if (view != null) {
                height += view.getMeasuredHeight();
            }
        }
        return height;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && mListener.isCreateGroupItemView(position)) {
            outRect.set(0, titleHeight(parent, position), 0, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || !mListener.isCreateGroupItemView(position)) {
                continue;
            }
            int y = child.getTop() + Math.round(child.getTranslationY()) - titleHeight(parent, position);
            for (int level = 0; level < levels(); level++) {
                View view = itemView(parent, level, position);
                if (view == null) {
                    continue;
                }
                c.save();
                c.translate(parent.getPaddingLeft(), y);
                view.draw(c);
                c.restore();
                y += view.getMeasuredHeight();
            }
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (mHeadLayout == null) {
            return;
        }
        if (!mStickyHead || parent.getChildCount() == 0) {
            mHeadLayout.setVisibility(View.GONE);
            return;
        }
        View first = parent.getChildAt(0);
        int top = parent.getChildAdapterPosition(first);
        int group = -1;
        for (int p = top; p >= 0; p--) {
            if (mListener.isCreateGroupItemView(p)) {
                group = p;
                break;
            }
        }
        if (group < 0) {
            mHeadLayout.setVisibility(View.GONE);
            mHeadGroupPosition = -1;
            return;
        }
        if (group != mHeadGroupPosition) {
            showHead(parent, group);
        }
        mHeadLayout.setVisibility(View.VISIBLE);
        // the next group's title pushes the head up as it reaches it
        float shift = 0;
        for (int i = 1; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position != RecyclerView.NO_POSITION && position > group && mListener.isCreateGroupItemView(position)) {
                int titleTop = child.getTop() - titleHeight(parent, position);
                if (titleTop < mHeadLayout.getHeight()) {
                    shift = titleTop - mHeadLayout.getHeight();
                }
                break;
            }
        }
        if (mHeadLayout.getTranslationY() != shift) {
            mHeadLayout.setTranslationY(shift);
        }
    }

    private void showHead(RecyclerView parent, int group) {
        mHeadGroupPosition = group;
        for (int level = 0; level < levels(); level++) {
            View head = mHeadViews.get(level);
            if (head == null || mListener.isGroupItemTypeMoreOne()) {
                if (head != null) {
                    mHeadLayout.removeView(head);
                }
                head = mListener.getGroupHeadView(mHeadLayout, level, group);
                if (head == null) {
                    mHeadViews.remove(level);
                    continue;
                }
                mHeadViews.put(level, head);
                mHeadLayout.addView(head, Math.min(level, mHeadLayout.getChildCount()));
            }
            mListener.changeGroupHeadView(head, level, group);
            if (mListener.isAutoSetGroupHeadViewWidthHeightByGroupItemView()) {
                View item = itemView(parent, level, group);
                if (item != null) {
                    ViewGroup.LayoutParams lp = head.getLayoutParams();
                    lp.width = item.getMeasuredWidth();
                    lp.height = item.getMeasuredHeight();
                    head.setLayoutParams(lp);
                }
            }
        }
    }
}
