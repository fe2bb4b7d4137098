/*
 * Shows badge records grouped by date, where each outer row holds a date label and a nested list
 * of badges driven by its own BadgeItemAdapter. A tap inside a nested list reaches the
 * ClickListener as a pair: the outer row position and the inner badge position.
 */
package com.eltavel.fitup.setup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.setup.model.BadgeStatisticsBean;

import java.util.List;

/**
 * 徽章数据adapter
 */
public class BadgeDataAdapter extends RecyclerView.Adapter{

    private final List<BadgeStatisticsBean> badges;
    private final Context context;
    private final ClickListener listener;

    public BadgeDataAdapter(Context context,List<BadgeStatisticsBean> badges,ClickListener listener){
        this.context=context;
        this.badges=badges;
        this.listener=listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new BadgeViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_sport_item,null));
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, int i) {
        final BadgeStatisticsBean badgeStatisticsBean=badges.get(i);
        final BadgeViewHolder badgeViewHolder= (BadgeViewHolder) viewHolder;
        badgeViewHolder.tv_date.setText(badgeStatisticsBean.getDate());
        // A fresh layout manager and inner adapter are created on every bind, so a recycled row
        // always shows the badges of the bean now bound to it.
        badgeViewHolder.rcy_sport_item.setLayoutManager(new LinearLayoutManager(context));
        badgeViewHolder.rcy_sport_item.setAdapter(new BadgeItemAdapter(context, badgeStatisticsBean.getBadges(), new BadgeItemAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (listener!=null){
                    // The outer position is read from the holder when the tap happens rather than
                    // captured from i, so it still matches after rows move.
                    listener.onItemClick(viewHolder.getAdapterPosition(),position);
                }
            }
        }));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing.
        return badges==null?0:badges.size();
    }


    private class BadgeViewHolder extends RecyclerView.ViewHolder{

        private final TextView tv_date;
        private final RecyclerView rcy_sport_item;

        public BadgeViewHolder(@NonNull View view) {
            super(view);
            tv_date=view.findViewById(R.id.tv_date);
            rcy_sport_item=view.findViewById(R.id.rcy_sport_item);
        }
    }

    public interface ClickListener{
        /**
         * pos is the date row in the outer list; position is the badge inside that row.
         */
        void onItemClick(int pos,int position);
    }
}
