/*
 * Lists heart-rate statistics in a RecyclerView, one row per HrStatisticsBean with a time range
 * and average rate, then a single footer row with the unit text. The row count is the list size
 * plus one footer, or zero for an empty list. Positions before the end are rows and the last one
 * is the footer. rateStyle, fixed at construction, sets how wide each displayed time range is.
 * Tapping a row passes its adapter position and start time to an optional ItemClickListener.
 */
package com.eltavel.fitup.health.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.health.model.HrStatisticsBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;

import java.util.List;

public class RateInfoAdapter extends RecyclerView.Adapter {
    private final List<HrStatisticsBean> hrs;
    private final Context context;
    private ItemClickListener itemClickListener;
    /**
     * 1 selects 59-minute ranges; any other value selects 9-minute ranges.
     */
    private final int rateStyle;
    private final int ITEM_TYPE = 0;
    private final int FOTTER_TYPE = 1;

    public RateInfoAdapter(Context context, List<HrStatisticsBean> hrs,int rateStyle) {
        this.context = context;
        this.hrs = hrs;
        this.rateStyle=rateStyle;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // With two beans, positions 0 and 1 are rows and position 2 is the footer.
        if (hrs != null && hrs.size() > 0) {
            if (position < hrs.size()) {
                return ITEM_TYPE;
            } else {
                return FOTTER_TYPE;
            }
        }
        return ITEM_TYPE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE) {
            return new InfoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_hr_info_item, null));
        } else {
            return new FotterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_info_data_fotter, null));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        if (hrs != null && hrs.size() > 0) {
            if (holder instanceof InfoViewHolder) {
                if (position < hrs.size()) {
                    final HrStatisticsBean hr = hrs.get(position);
                    // The end label is the start time plus 59 × 60 × 1000 = 3,540,000 ms for style
                    // 1, or 9 × 60 × 1000 = 540,000 ms otherwise, so a start at 10:00 ends at
                    // 10:59 or 10:09. Both int products are far below int overflow before being
                    // added to the time.
                    if(rateStyle==1)
                        ((InfoViewHolder) holder).tv_time_scope.setText(DateUtil.formatHm(hr.getTime()) + "-" + DateUtil.formatHm(hr.getTime() + 59 * 60 * 1000));
                    else ((InfoViewHolder) holder).tv_time_scope.setText(DateUtil.formatHm(hr.getTime()) + "-" + DateUtil.formatHm(hr.getTime() + 9 * 60 * 1000));
                    int avgHr = hr.getAvgHr();
                    // Zero or negative averages display "--".
                    if (avgHr > 0) {
                        ((InfoViewHolder) holder).tv_value.setText("" + avgHr);
                    } else {
                        ((InfoViewHolder) holder).tv_value.setText("--");
                    }

                    ((InfoViewHolder) holder).rl_item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (itemClickListener != null) {
                                // The position is read at tap time, so it reflects moves since
                                // binding; it is RecyclerView.NO_POSITION if the holder no longer
                                // maps to data. The time comes from the bean captured at bind.
                                itemClickListener.onItemClick(holder.getAdapterPosition(), hr.getTime());
                            }
                        }
                    });
                }
            } else if (holder instanceof FotterViewHolder) {
                ((FotterViewHolder) holder).tv_unit_des.setText(context.getString(R.string.app_limit_unit));
            }
        }
    }

    @Override
    public int getItemCount() {
        if (hrs == null)
            return 0;

        int size = hrs.size();

        if (size >= 1) {
            return size + 1;
        } else {
            return 0;
        }
    }

    /**
     * Inner so the constructor can use the adapter's context to set the value typeface.
     */
    private class InfoViewHolder extends RecyclerView.ViewHolder {

        private final RelativeLayout rl_item;
        private final TextView tv_time_scope;
        private final TextView tv_value;

        public InfoViewHolder(View itemView) {
            super(itemView);
            rl_item = itemView.findViewById(R.id.rl_item);
            tv_time_scope = itemView.findViewById(R.id.tv_time_scope);
            tv_value = itemView.findViewById(R.id.tv_value);
            tv_value.setTypeface(TypeFaceUtil.getInstance(context).getDiont_medium());
        }
    }

    private class FotterViewHolder extends RecyclerView.ViewHolder {

        private final TextView tv_unit_des;

        public FotterViewHolder(View itemView) {
            super(itemView);
            tv_unit_des = itemView.findViewById(R.id.tv_unit_des);
        }
    }

    /**
     * Receives the tapped row's adapter position and the bean's start time.
     */
    public interface ItemClickListener {
        void onItemClick(int position, long time);
    }
}
