/*
 * Fills RecyclerView rows with badges, where each row's medal picture, title color, count label
 * and clickability depend on how many times that badge was earned. The caller passes a context and
 * the BadgeInfo list to the constructor and may attach a ClickListener later. RecyclerView then
 * asks getItemCount for the row count, creates holders that look up the row's views once, and
 * binds each position from the list. A count above zero counts as earned: gold medal, earned title
 * color, a visible count and a click handler that reports the row position. Otherwise the row gets
 * the gray medal, the missed color, no count and no click handler.
 */
package com.eltavel.fitup.health.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.setup.model.BadgeInfo;
import com.wind.me.xskinloader.SkinManager;

import java.util.List;

public class BadgeSettingAdapter extends RecyclerView.Adapter {

    /**
     * Used only to reach resources when decoding medal bitmaps; layout inflation takes the
     * parent's context instead.
     */
    private final Context context;
    /**
     * Held by reference, so the caller's later edits show up only after the adapter is notified;
     * it may be null, which getItemCount treats as zero rows.
     */
    private final List<BadgeInfo> badges;
    /**
     * Stays null until setListener is called, and taps on earned badges are ignored rather than
     * failing.
     */
    private ClickListener listener;

    public BadgeSettingAdapter(Context context, List<BadgeInfo> badges) {
        this.context = context;
        this.badges = badges;
    }

    /**
     * Can be called before or after rows are bound, because each click handler reads this field
     * when the tap happens rather than when the handler was attached.
     */
    public void setListener(ClickListener listener) {
        this.listener = listener;
    }

    /**
     * Every row uses the same layout, so viewType is ignored and only one holder type is ever
     * created.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_badge_setting_item, null));
    }

    /**
     * Looks up the badge at this position and picks its medal picture by ID and earned state. It
     * then sets the title color, count text and click handling. Both branches below set all three,
     * so a recycled holder never carries the previous badge's color, count or listener into this
     * row.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BadgeInfo badge = badges.get(position);
        // The earned count decides everything below: any value above zero counts as earned, while
        // zero or a negative value is shown as not yet earned.
        int num = badge.getNum();
        // IDs 1 to 20 each map to their own gold and gray medal drawables; an ID outside that
        // range matches no case, and no image is set in this call.
        switch (badge.getID()) {
            case 1:
                // For example, ID 1 with num 3 decodes medal_1_gold and ID 1 with num 0 decodes
                // medal_1_gray; every case below follows the same pattern, and the bitmap is
                // decoded again on each bind.
                if (num > 0)
                    ((MyHolder) holder).iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_1_gold));
                else
                    ((MyHolder) holder).iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_1_gray));
                break;
            case 2:
                if (num > 0)
                    ((MyHolder) holder).iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_2_gold));
                else
                    ((MyHolder) holder).iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_2_gray));
                break;
            case 3:
                if (num > 0)
                    ((MyHolder) holder).iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_3_gold));
                else
                    ((MyHolder) holder).iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_3_gray));
                break;
            case 4:
                if (num > 0)
                    ((MyHolder) holder).iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_4_gold));
                else
                    ((MyHolder) holder).iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_4_gray));
                break;
            case 5:
                if (num > 0)
                    ((MyHolder) holder).iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_5_gold));
                else
                    ((MyHolder) holder).iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_5_gray));
                break;
            case 6:
                if (num > 0)
                    ((MyHolder) holder).iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_6_gold));
                else
                    ((MyHolder) holder).iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_6_gray));
                break;
            case 7:
                if (num > 0)
                    ((MyHolder) holder).iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_7_gold));
                else
                    ((MyHolder) holder).iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_7_gray));
                break;
            case 8:
                if (num > 0)
                    ((MyHolder) holder).iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_8_gold));
                else
                    ((MyHolder) holder).iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_8_gray));
                break;
            case 9:
                if (num > 0)
                    ((MyHolder) holder).iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_9_gold));
                else
                    ((MyHolder) holder).iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_9_gray));
                break;
            case 10:
                if (num > 0)
                    ((MyHolder) holder).iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_10_gold));
                else
                    ((MyHolder) holder).iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_10_gray));
                break;
            case 11:
                if (num > 0)
                    ((MyHolder) holder).iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_11_gold));
                else
                    ((MyHolder) holder).iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_11_gray));
                break;
            case 12:
                if (num > 0)
                    ((MyHolder) holder).iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_12_gold));
                else
                    ((MyHolder) holder).iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_12_gray));
                break;
            case 13:
                if (num > 0)
                    ((MyHolder) holder).iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_13_gold));
                else
                    ((MyHolder) holder).iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_13_gray));
                break;
            case 14:
                if (num > 0)
                    ((MyHolder) holder).iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_14_gold));
                else
                    ((MyHolder) holder).iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_14_gray));
                break;
            case 15:
                if (num > 0)
                    ((MyHolder) holder).iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_15_gold));
                else
                    ((MyHolder) holder).iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_15_gray));
                break;
            case 16:
                if (num > 0)
                    ((MyHolder) holder).iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_16_gold));
                else
                    ((MyHolder) holder).iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_16_gray));
                break;
            case 17:
                if (num > 0)
                    ((MyHolder) holder).iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_17_gold));
                else
                    ((MyHolder) holder).iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_17_gray));
                break;
            case 18:
                if (num > 0)
                    ((MyHolder) holder).iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_18_gold));
                else
                    ((MyHolder) holder).iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_18_gray));
                break;
            case 19:
                if (num > 0)
                    ((MyHolder) holder).iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_19_gold));
                else
                    ((MyHolder) holder).iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_19_gray));
                break;
            case 20:
                if (num > 0)
                    ((MyHolder) holder).iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_20_gold));
                else
                    ((MyHolder) holder).iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_20_gray));
                break;
        }

        if (num > 0) {
            // The title color goes through SkinManager with a color resource ID rather than being
            // set on the TextView directly.
            SkinManager.get().setTextViewColor(((MyHolder) holder).tv_badge_title, R.color.nor_cl_badge_get);
            ((MyHolder) holder).tv_badge_num.setVisibility(View.VISIBLE);
            // Counts above 999 are replaced by three dots to keep the label short, so a count of 5
            // shows as x5 while 1000 shows the dots.
            if (num > 999)
                ((MyHolder) holder).tv_badge_num.setText("...");
            else
                ((MyHolder) holder).tv_badge_num.setText("x" + num);

            ((MyHolder) holder).rl_badge_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read from the holder at tap time, so it follows the row if
                    // items moved after binding; the null check lets the listener be set or
                    // cleared at any time.
                    if (listener != null)
                        listener.onClick(holder.getAdapterPosition());
                }
            });
        } else {
            // Unearned rows hide the count with GONE, blank its text and drop the click handler,
            // so a holder reused from an earned badge stops responding to taps.
            SkinManager.get().setTextViewColor(((MyHolder) holder).tv_badge_title, R.color.nor_cl_badge_miss);
            ((MyHolder) holder).tv_badge_num.setVisibility(View.GONE);
            ((MyHolder) holder).tv_badge_num.setText("");

            ((MyHolder) holder).rl_badge_item.setOnClickListener(null);
        }
    }

    /**
     * A null list gives zero rows instead of throwing.
     */
    @Override
    public int getItemCount() {
        return badges == null ? 0 : badges.size();
    }

    /**
     * Receives the adapter position of a tapped earned badge; that position indexes the same list
     * passed to the constructor.
     */
    public interface ClickListener {
        void onClick(int position);
    }

    /**
     * Non-static inner class that caches the four views of one row, so binding does not search the
     * view tree again.
     */
    private class MyHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout rl_badge_item;
        private final ImageView iv_badge;
        private final TextView tv_badge_num;
        private final TextView tv_badge_title;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            rl_badge_item = itemView.findViewById(R.id.rl_badge_item);
            iv_badge = itemView.findViewById(R.id.iv_badge);
            tv_badge_num = itemView.findViewById(R.id.tv_badge_num);
            tv_badge_title = itemView.findViewById(R.id.tv_badge_title);
        }
    }
}
