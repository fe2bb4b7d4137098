/*
 * Shows a list of days, each row a date label above its own nested RecyclerView of that day's
 * sport records. Every bind builds a fresh SportItemAdapter2 over the day's SportInfoBean list and
 * hooks its clicks. A short click toggles that record's show flag and redraws the inner list. Info
 * and delete clicks are passed on to the SportClickListener with both the day's position and the
 * record's position.
 */
package com.eltavel.fitup.sport.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.sport.model.SportDataItemBean;
import com.eltavel.fitup.sport.model.SportInfoBean;

import java.util.List;

public class SportAdapter extends RecyclerView.Adapter {

    private final Context context;
    private final List<SportDataItemBean> sdibs;
    /**
     * Optional. When it is null, info and delete clicks inside the nested lists are dropped, but
     * short-click toggling still works.
     */
    private SportClickListener listener;

    public SportAdapter(Context context, List<SportDataItemBean> sdibs) {
        this.context = context;
        this.sdibs = sdibs;
    }

    public SportClickListener getListener() {
        return listener;
    }

    public void setListener(SportClickListener listener) {
        this.listener = listener;
    }

    //创建ViewHolder
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SportViewHolder holder = new SportViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_sport_item, null));
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final SportDataItemBean sport = sdibs.get(position);
        SportViewHolder sportHolder = (SportViewHolder) holder;
        sportHolder.tv_date.setText(sport.getDate());
        // A new inner adapter and layout manager are made on each bind, so a recycled row never
        // keeps the previous day's records or click handlers.
        final SportItemAdapter2 itemAdapter = new SportItemAdapter2(context, sport.getSports());
        itemAdapter.setListener(new SportItemClickListener() {
            @Override
            public void onItemShortClick(int position) {
                List<SportInfoBean> sports = sport.getSports();
                // The inner position is checked against the current list, because the day may have
                // no records (null) or fewer records than the position given.
                if (sports != null && position < sports.size()) {
                    //切换显示状态
                    SportInfoBean s = sports.get(position);
                    // Flipping the flag changes the SportInfoBean held in sdibs, so the state is
                    // kept when this row is bound again and a new inner adapter is built from the
                    // same beans.
                    s.setShow(!s.isShow());
                    //adapter刷新
                    itemAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onItemInfoClick(int position) {
                if (listener != null) {
                    // getAdapterPosition is read at click time instead of capturing the bound
                    // position, so the day index stays right after rows above it move. It is
                    // RecyclerView.NO_POSITION (-1) while the row is being removed.
                    listener.onItemInfoClick(holder.getAdapterPosition(), position);
                }
            }

            @Override
            public void onItemDelete(int position) {
                //回调删除事件
                if (listener != null) {
                    listener.onItemDelete(holder.getAdapterPosition(), position);
                }
            }
        });
        sportHolder.rcy_sport_item.setLayoutManager(new LinearLayoutManager(context));
        sportHolder.rcy_sport_item.setAdapter(itemAdapter);
    }

    @Override
    public int getItemCount() {
        // A null day list counts as empty, so onBindViewHolder is never reached with it.
        return sdibs == null ? 0 : sdibs.size();
    }

    //绑定ViewHolder
    private class SportViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_date;
        private final RecyclerView rcy_sport_item;

        public SportViewHolder(View itemView) {
            super(itemView);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            rcy_sport_item = (RecyclerView) itemView.findViewById(R.id.rcy_sport_item);
        }
    }

}
