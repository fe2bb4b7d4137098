/*
 * Shows one collapsible row per FatigueDayBean: a date header and, when the bean's show flag is
 * set, a nested list of that day's readings backed by a new FatigueAdapter. Tapping a header only
 * reports the position through TouchListener; the adapter never changes the show flag itself, so
 * the owner must update the bean and refresh the row for it to open or close.
 */
package com.eltavel.fitup.setup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.device.model.FatigueBean;
import com.eltavel.fitup.device.model.FatigueDayBean;
import com.eltavel.fitup.utils.DateUtil;
import com.wind.me.xskinloader.SkinManager;

import java.util.List;

public class FatigueDayAdapter extends RecyclerView.Adapter {
    private final Context context;
    private final List<FatigueDayBean> fatigues;
    /**
     * May stay null, in which case header taps are ignored.
     */
    private TouchListener listener;

    public FatigueDayAdapter(Context context, List<FatigueDayBean> fatigues) {
        this.context = context;
        this.fatigues = fatigues;
    }

    public void setListener(TouchListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new FatigueHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_fatigue_day_item, null, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, int i) {

        FatigueDayBean fatigueDayBean = fatigues.get(i);
        // A null entry binds nothing, so its row keeps whatever the holder showed before.
        if (fatigueDayBean != null) {
            FatigueHolder fatigueHolder = ((FatigueHolder) viewHolder);
            // The position is read at tap time so it stays right after rows above are added or
            // removed.
            fatigueHolder.rl_date.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onTouch(viewHolder.getAdapterPosition());
                    }
                }
            });
            fatigueHolder.tv_date.setText(DateUtil.toDate(fatigueDayBean.getDate()));
            // Expanded state: the arrow drawable is set through SkinManager so it follows the
            // active skin, and the nested list is shown.
            if (fatigueDayBean.isShowFlag()) {
                SkinManager.get().setImageDrawable(fatigueHolder.iv_allow_right, R.drawable.fatiguel_aron_1);
                fatigueHolder.rl_list.setVisibility(View.VISIBLE);
                List<FatigueBean> datas = fatigueDayBean.getDatas();
                if (datas != null) {
                    // A fresh FatigueAdapter and LinearLayoutManager are attached on each bind of
                    // an expanded day; when datas is null the nested list keeps the adapter it
                    // already had.
                    FatigueAdapter fatigueAdapter = new FatigueAdapter(context, datas);
                    fatigueHolder.rcy_day_fatigue_list.setLayoutManager(new LinearLayoutManager(context));
                    fatigueHolder.rcy_day_fatigue_list.setAdapter(fatigueAdapter);
                }
            } else {
                // Collapsed state swaps the arrow back and removes the list from layout with GONE.
                SkinManager.get().setImageDrawable(fatigueHolder.iv_allow_right, R.drawable.fatiguel_aron);
                fatigueHolder.rl_list.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public int getItemCount() {
        return fatigues == null ? 0 : fatigues.size();
    }

    private class FatigueHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout rl_date;
        private final TextView tv_date;
        private final ImageView iv_allow_right;
        private final RelativeLayout rl_list;
        private final RecyclerView rcy_day_fatigue_list;

        public FatigueHolder(@NonNull View itemView) {
            super(itemView);
            rl_date = itemView.findViewById(R.id.rl_date);
            tv_date = itemView.findViewById(R.id.tv_date);
            iv_allow_right = itemView.findViewById(R.id.iv_allow_right);
            rl_list = itemView.findViewById(R.id.rl_list);
            rcy_day_fatigue_list = itemView.findViewById(R.id.rcy_day_fatigue_list);
        }
    }

    /**
     * Reports a tap on a day's header with its current adapter position.
     */
    public interface TouchListener {
        void onTouch(int position);
    }
}
