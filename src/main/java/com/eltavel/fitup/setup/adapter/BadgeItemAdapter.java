/*
 * Lists the badges of one record, turning each badge ID into a description string from the
 * resources and reporting row taps through ItemClickListener. BadgeDataAdapter creates one of
 * these for each date row and passes its inner positions outward together with the outer row.
 */
package com.eltavel.fitup.setup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.setup.model.Badge;

import java.util.List;

/**
 * 徽章内部adapter
 */
public class BadgeItemAdapter extends RecyclerView.Adapter{

    /**
     * Used here only to look up the description strings.
     */
    private final Context context;
    private final List<Badge> badges;
    private final ItemClickListener listener;


    /**
     * The listener may be null, in which case taps are ignored. The list is held by reference, so
     * the caller's list is the data source.
     */
    public BadgeItemAdapter(Context context,List<Badge> badges,ItemClickListener listener){
        this.context=context;
        this.badges=badges;
        this.listener=listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Every row inflates view_badge_data_item; the view type argument is ignored because all
        // rows share one layout.
        return new BadgeItemViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_badge_data_item,null));
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, int i) {
        // The badge ID, not the list position, picks the text: a badge with ID 3 at position 0
        // shows app_badge_des3.
        Badge badge=badges.get(i);
        // Each ID from 1 to 20 has its own string resource. Any other ID matches no case, so the
        // title keeps whatever text the view had from its previous binding.
        switch (badge.getBadgeID()){
            case 1:
                ((BadgeItemViewHolder)viewHolder).tv_badge_title.setText(context.getString(R.string.app_badge_des1));
                break;
            case 2:
                ((BadgeItemViewHolder)viewHolder).tv_badge_title.setText(context.getString(R.string.app_badge_des2));
                break;
            case 3:
                ((BadgeItemViewHolder)viewHolder).tv_badge_title.setText(context.getString(R.string.app_badge_des3));
                break;
            case 4:
                ((BadgeItemViewHolder)viewHolder).tv_badge_title.setText(context.getString(R.string.app_badge_des4));
                break;
            case 5:
                ((BadgeItemViewHolder)viewHolder).tv_badge_title.setText(context.getString(R.string.app_badge_des5));
                break;
            case 6:
                ((BadgeItemViewHolder)viewHolder).tv_badge_title.setText(context.getString(R.string.app_badge_des6));
                break;
            case 7:
                ((BadgeItemViewHolder)viewHolder).tv_badge_title.setText(context.getString(R.string.app_badge_des7));
                break;
            case 8:
                ((BadgeItemViewHolder)viewHolder).tv_badge_title.setText(context.getString(R.string.app_badge_des8));
                break;
            case 9:
                ((BadgeItemViewHolder)viewHolder).tv_badge_title.setText(context.getString(R.string.app_badge_des9));
                break;
            case 10:
                ((BadgeItemViewHolder)viewHolder).tv_badge_title.setText(context.getString(R.string.app_badge_des10));
                break;
            case 11:
                ((BadgeItemViewHolder)viewHolder).tv_badge_title.setText(context.getString(R.string.app_badge_des11));
                break;
            case 12:
                ((BadgeItemViewHolder)viewHolder).tv_badge_title.setText(context.getString(R.string.app_badge_des12));
                break;
            case 13:
                ((BadgeItemViewHolder)viewHolder).tv_badge_title.setText(context.getString(R.string.app_badge_des13));
                break;
            case 14:
                ((BadgeItemViewHolder)viewHolder).tv_badge_title.setText(context.getString(R.string.app_badge_des14));
                break;
            case 15:
                ((BadgeItemViewHolder)viewHolder).tv_badge_title.setText(context.getString(R.string.app_badge_des15));
                break;
            case 16:
                ((BadgeItemViewHolder)viewHolder).tv_badge_title.setText(context.getString(R.string.app_badge_des16));
                break;
            case 17:
                ((BadgeItemViewHolder)viewHolder).tv_badge_title.setText(context.getString(R.string.app_badge_des17));
                break;
            case 18:
                ((BadgeItemViewHolder)viewHolder).tv_badge_title.setText(context.getString(R.string.app_badge_des18));
                break;
            case 19:
                ((BadgeItemViewHolder)viewHolder).tv_badge_title.setText(context.getString(R.string.app_badge_des19));
                break;
            case 20:
                ((BadgeItemViewHolder)viewHolder).tv_badge_title.setText(context.getString(R.string.app_badge_des20));
                break;

        }
        ((BadgeItemViewHolder)viewHolder).rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener!=null){
                    // The whole row container is the tap target. The position is read from the
                    // holder at tap time, so it reflects moves since binding, and nothing happens
                    // when no listener was given.
                    listener.onItemClick(viewHolder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Zero rows when no badge list was supplied.
        return badges==null?0:badges.size();
    }



    /**
     * Holds the row container that takes taps and the text view for the description.
     */
    private class BadgeItemViewHolder extends RecyclerView.ViewHolder{

        private final TextView tv_badge_title;
        private final RelativeLayout rl_item;


        public BadgeItemViewHolder(@NonNull View view) {
            super(view);
            rl_item=view.findViewById(R.id.rl_item);
            tv_badge_title=view.findViewById(R.id.tv_badge_title);
        }
    }

    public interface ItemClickListener{
        /**
         * Receives only the tapped badge's position in this inner list; BadgeDataAdapter adds the
         * outer row position.
         */
        void onItemClick(int position);
    }

}
