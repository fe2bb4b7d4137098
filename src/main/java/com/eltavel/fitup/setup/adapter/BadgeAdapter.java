/*
 * Shows a list of badges, each with an image, a title and an earned count. onBindViewHolder maps
 * the badge ID (1 to 20) to a gold or gray image and a title string. It then styles the row by
 * whether the count is above zero. Earned badges get the earned text color, a count label and a
 * click handler that reports the row position to the ClickListener. Other badges get the missed
 * color, a hidden count and no click handler. Title colors are applied through SkinManager rather
 * than set directly on the view.
 */
package com.eltavel.fitup.setup.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.setup.model.BadgeInfo;
import com.wind.me.xskinloader.SkinManager;

import java.util.List;

public class BadgeAdapter extends RecyclerView.Adapter {
    /**
     * Held by reference; a null list counts as zero rows.
     */
    private final List<BadgeInfo> badges;
    private final Context context;
    /**
     * Optional; read at click time, so it can be set after rows are bound.
     */
    private ClickListener listener;

    /**
     * 回调接口
     */
    public interface ClickListener {
        /**
         * Receives the adapter position of a tapped earned badge; unearned rows never call it.
         */
        void onClick(int position);
    }

    /**
     * Keeps the context for the strings and resources read on every bind.
     */
    public BadgeAdapter(Context context, List<BadgeInfo> messageBoxInfoModels) {
        this.context = context;
        this.badges = messageBoxInfoModels;
    }

    public void setListener(ClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item_view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_badge_item, null);
        return new MyHolder(item_view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final BadgeInfo info = badges.get(position);
        // -1: unknown badge id, image is left unchanged
        int imgResource = -1;
        // The count decides both the image variant and the row style below; zero or a negative
        // count means not earned.
        int num = info.getNum();
        // Each ID picks its own gold/gray drawable pair and title string. IDs outside 1 to 20
        // match no case, so neither the title nor the image is set for that row.
        switch (info.getID()) {
            case 1: {
                // For example, num 3 gives medal_1_gold and num 0 gives medal_1_gray.
                imgResource = num > 0 ? R.drawable.medal_1_gold : R.drawable.medal_1_gray;
                ((MyHolder) holder).tv_badge_title.setText(context.getString(R.string.app_badge_des1));
                break;
            }
            case 2: {
                imgResource = num > 0 ? R.drawable.medal_2_gold : R.drawable.medal_2_gray;
                ((MyHolder) holder).tv_badge_title.setText(context.getString(R.string.app_badge_des2));
                break;
            }

            case 3: {
                imgResource = num > 0 ? R.drawable.medal_3_gold : R.drawable.medal_3_gray;
                ((MyHolder) holder).tv_badge_title.setText(context.getString(R.string.app_badge_des3));
                break;
            }
            case 4: {
                imgResource = num > 0 ? R.drawable.medal_4_gold : R.drawable.medal_4_gray;
                ((MyHolder) holder).tv_badge_title.setText(context.getString(R.string.app_badge_des4));
                break;
            }
            case 5: {
                imgResource = num > 0 ? R.drawable.medal_5_gold : R.drawable.medal_5_gray;
                ((MyHolder) holder).tv_badge_title.setText(context.getString(R.string.app_badge_des5));
                break;
            }
            case 6: {
                imgResource = num > 0 ? R.drawable.medal_6_gold : R.drawable.medal_6_gray;
                ((MyHolder) holder).tv_badge_title.setText(context.getString(R.string.app_badge_des6));
                break;
            }
            case 7: {
                imgResource = num > 0 ? R.drawable.medal_7_gold : R.drawable.medal_7_gray;
                ((MyHolder) holder).tv_badge_title.setText(context.getString(R.string.app_badge_des7));
                break;
            }
            case 8: {
                imgResource = num > 0 ? R.drawable.medal_8_gold : R.drawable.medal_8_gray;
                ((MyHolder) holder).tv_badge_title.setText(context.getString(R.string.app_badge_des8));
                break;
            }
            case 9: {
                imgResource = num > 0 ? R.drawable.medal_9_gold : R.drawable.medal_9_gray;
                ((MyHolder) holder).tv_badge_title.setText(context.getString(R.string.app_badge_des9));
                break;
            }
            case 10: {
                imgResource = num > 0 ? R.drawable.medal_10_gold : R.drawable.medal_10_gray;
                ((MyHolder) holder).tv_badge_title.setText(context.getString(R.string.app_badge_des10));
                break;
            }
            case 11: {
                imgResource = num > 0 ? R.drawable.medal_11_gold : R.drawable.medal_11_gray;
                ((MyHolder) holder).tv_badge_title.setText(context.getString(R.string.app_badge_des11));
                break;
            }
            case 12: {
                imgResource = num > 0 ? R.drawable.medal_12_gold : R.drawable.medal_12_gray;
                ((MyHolder) holder).tv_badge_title.setText(context.getString(R.string.app_badge_des12));
                break;
            }
            case 13: {
                imgResource = num > 0 ? R.drawable.medal_13_gold : R.drawable.medal_13_gray;
                ((MyHolder) holder).tv_badge_title.setText(context.getString(R.string.app_badge_des13));
                break;
            }
            case 14: {
                imgResource = num > 0 ? R.drawable.medal_14_gold : R.drawable.medal_14_gray;
                ((MyHolder) holder).tv_badge_title.setText(context.getString(R.string.app_badge_des14));
                break;
            }
            case 15: {
                imgResource = num > 0 ? R.drawable.medal_15_gold : R.drawable.medal_15_gray;
                ((MyHolder) holder).tv_badge_title.setText(context.getString(R.string.app_badge_des15));
                break;
            }
            case 16: {
                imgResource = num > 0 ? R.drawable.medal_16_gold : R.drawable.medal_16_gray;
                ((MyHolder) holder).tv_badge_title.setText(context.getString(R.string.app_badge_des16));
                break;
            }
            case 17: {
                imgResource = num > 0 ? R.drawable.medal_17_gold : R.drawable.medal_17_gray;
                ((MyHolder) holder).tv_badge_title.setText(context.getString(R.string.app_badge_des17));
                break;
            }
            case 18: {
                imgResource = num > 0 ? R.drawable.medal_18_gold : R.drawable.medal_18_gray;
                ((MyHolder) holder).tv_badge_title.setText(context.getString(R.string.app_badge_des18));
                break;
            }
            case 19: {
                imgResource = num > 0 ? R.drawable.medal_19_gold : R.drawable.medal_19_gray;
                ((MyHolder) holder).tv_badge_title.setText(context.getString(R.string.app_badge_des19));
                break;
            }
            case 20: {
                imgResource = num > 0 ? R.drawable.medal_20_gold : R.drawable.medal_20_gray;
                ((MyHolder) holder).tv_badge_title.setText(context.getString(R.string.app_badge_des20));
                break;
            }
        }
        // decodeResource builds a new bitmap from the drawable on each bind.
        if (imgResource != -1) {
            ((MyHolder) holder).iv_badge.setImageBitmap(BitmapFactory.decodeResource(this.context.getResources(), imgResource));
        }

        // Every view changed in this branch is also reset in the else branch, because recycled
        // holders carry the previous row's color, text, visibility and listener.
        if (num > 0) {
            SkinManager.get().setTextViewColor(((MyHolder) holder).tv_badge_title, R.color.nor_cl_badge_get);
            ((MyHolder) holder).tv_badge_num.setVisibility(View.VISIBLE);
            // Counts above 999 show as "..." instead of the number: 999 gives x999, 1000 gives
            // "...".
            if (num > 999) {
                ((MyHolder) holder).tv_badge_num.setText("...");
            } else {
                ((MyHolder) holder).tv_badge_num.setText("x" + num);
            }
            ((MyHolder) holder).rl_badge_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // getAdapterPosition is the row's position at click time, not the bound
                        // one, so it stays right after inserts or removals; it is
                        // RecyclerView.NO_POSITION (-1) while the row's position is unknown.
                        listener.onClick(holder.getAdapterPosition());
                    }
                }
            });
        } else {
            // For unearned rows, the count is hidden with INVISIBLE rather than GONE, so it still
            // takes its space in the layout. Its text is cleared, and the click handler is removed
            // so the row no longer reports taps.
            SkinManager.get().setTextViewColor(((MyHolder) holder).tv_badge_title, R.color.nor_cl_badge_miss);
            ((MyHolder) holder).tv_badge_num.setVisibility(View.INVISIBLE);
            ((MyHolder) holder).tv_badge_num.setText("");
            ((MyHolder) holder).rl_badge_item.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return badges == null ? 0 : badges.size();
    }

    /**
     * Holds the four views of a badge row, found once when the holder is created.
     */
    private class MyHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout rl_badge_item;
        private final ImageView iv_badge;
        private final TextView tv_badge_num;
        private final TextView tv_badge_title;

        public MyHolder(View itemView) {
            super(itemView);
            rl_badge_item = (RelativeLayout) itemView.findViewById(R.id.rl_badge_item);
            iv_badge = (ImageView) itemView.findViewById(R.id.iv_badge);
            tv_badge_num = (TextView) itemView.findViewById(R.id.tv_badge_num);
            tv_badge_title = (TextView) itemView.findViewById(R.id.tv_badge_title);
        }
    }
}
