// Stand-in for the CardGallery library com.view.jameson.library (not served): a small working replacement with only the members the app calls.
package com.view.jameson.library;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Sizes the cards of a gallery adapter: each card is as wide as the list less room for the edges
 * of its neighbours, with a small gap between cards and extra room before the first and after the
 * last card so that these can be centred.
 */
public class CardAdapterHelper {
    static final int PAGE_PADDING_DP = 15;
    static final int SHOW_LEFT_CARD_WIDTH_DP = 15;
    // a list that scrolls up and down: each card takes the list's width, with no room at the ends
    private boolean vertical;

    public void onCreateViewHolder(ViewGroup parent, View itemView) {
        ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // A list not laid out yet (its first measure) has no width: the cards then take the screen's.
        int width = parent.getWidth() > 0 ? parent.getWidth() : parent.getResources().getDisplayMetrics().widthPixels;
        vertical = parent instanceof RecyclerView && ((RecyclerView) parent).getLayoutManager().canScrollVertically();
        // A vertical list gets full-width cards here and no end margins in onBindViewHolder. The
        // library's helper always takes the side room off the parent's width and sets the end
        // margins, whatever the orientation.
        lp.width = vertical ? ViewGroup.LayoutParams.MATCH_PARENT : width - dip2px(itemView, 2 * (PAGE_PADDING_DP + SHOW_LEFT_CARD_WIDTH_DP));
        itemView.setLayoutParams(lp);
    }

    public void onBindViewHolder(View itemView, int position, int itemCount) {
        int padding = dip2px(itemView, PAGE_PADDING_DP);
        itemView.setPadding(padding, 0, padding, 0);
        int leftMargin = !vertical && position == 0 ? padding + dip2px(itemView, SHOW_LEFT_CARD_WIDTH_DP) : 0;
        int rightMargin = !vertical && position == itemCount - 1 ? padding + dip2px(itemView, SHOW_LEFT_CARD_WIDTH_DP) : 0;
        if (itemView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
            if (lp.leftMargin != leftMargin || lp.rightMargin != rightMargin) {
                lp.setMargins(leftMargin, lp.topMargin, rightMargin, lp.bottomMargin);
                itemView.setLayoutParams(lp);
            }
        }
    }

    static int dip2px(View view, float dp) {
        return (int) (dp * view.getResources().getDisplayMetrics().density + 0.5f);
    }
}
