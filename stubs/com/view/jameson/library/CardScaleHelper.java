// Stand-in for the CardGallery library com.view.jameson.library (not served): a small working replacement with only the members the app calls.
package com.view.jameson.library;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Turns a horizontal RecyclerView into a card gallery: it snaps to one card at a time, keeps track
 * of the current card, and scales the neighbouring cards down (to 90 % height) as they move away
 * from the middle. Card sizes come from CardAdapterHelper. In a vertical list it scales nothing.
 */
public class CardScaleHelper {
    private static final float SCALE = 0.9f;
    private RecyclerView mRecyclerView;
    private int mOnePageWidth;
    private int mCurrentItemPos;
    private int mCurrentItemOffset;
    private final LinearSnapHelper mSnapHelper = new LinearSnapHelper();

    public void attachToRecyclerView(final RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (dx != 0) {
                    mCurrentItemOffset += dx;
                    computeCurrentItemPos();
                    onScrolledChanged();
                }
            }
        });
        initWidth();
        mSnapHelper.attachToRecyclerView(recyclerView);
    }

    /**
     * Measures the card width once the list is laid out, then scrolls to the current card.
     */
    public void initWidth() {
        if (mRecyclerView == null) {
            return;
        }
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                int galleryWidth = mRecyclerView.getWidth();
                mOnePageWidth = galleryWidth - CardAdapterHelper.dip2px(mRecyclerView,
                        2 * (CardAdapterHelper.PAGE_PADDING_DP + CardAdapterHelper.SHOW_LEFT_CARD_WIDTH_DP));
                int target = mCurrentItemPos;
                int dx = target * mOnePageWidth - mCurrentItemOffset;
                if (dx != 0) {
                    mRecyclerView.scrollBy(dx, 0);
                }
                mCurrentItemPos = target;
                onScrolledChanged();
            }
        });
    }

    public void setCurrentItemPos(int currentItemPos) {
        mCurrentItemPos = currentItemPos;
    }

    private void computeCurrentItemPos() {
        if (mOnePageWidth <= 0) {
            return;
        }
        if (Math.abs(mCurrentItemOffset - mCurrentItemPos * mOnePageWidth) >= mOnePageWidth) {
            mCurrentItemPos = Math.max(0, mCurrentItemOffset / mOnePageWidth);
        }
    }

    private void onScrolledChanged() {
        // A vertical list is left unscaled here, unlike the library's helper, which scales the
        // neighbouring cards whatever the orientation.
        if (mOnePageWidth <= 0 || mRecyclerView.getLayoutManager() == null || mRecyclerView.getAdapter() == null
                || mRecyclerView.getLayoutManager().canScrollVertically()) {
            return;
        }
        int offset = mCurrentItemOffset - mCurrentItemPos * mOnePageWidth;
        float percent = (float) Math.max(Math.abs(offset) * 1.0 / mOnePageWidth, 0.0001);
        RecyclerView.LayoutManager lm = mRecyclerView.getLayoutManager();
        View left = mCurrentItemPos > 0 ? lm.findViewByPosition(mCurrentItemPos - 1) : null;
        View current = lm.findViewByPosition(mCurrentItemPos);
        View right = mCurrentItemPos < mRecyclerView.getAdapter().getItemCount() - 1 ? lm.findViewByPosition(mCurrentItemPos + 1) : null;
        if (left != null) {
            left.setScaleY((1 - SCALE) * percent + SCALE);
        }
        if (current != null) {
            current.setScaleY((SCALE - 1) * percent + 1);
        }
        if (right != null) {
            right.setScaleY((1 - SCALE) * percent + SCALE);
        }
    }
}
