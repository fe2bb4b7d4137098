/*
 * Lists HrvStatisticsBean entries as time-range rows with an average value, followed by one footer
 * row showing the unit text. The footer exists only when the list has at least one entry:
 * getItemCount then returns size + 1, and otherwise 0. getItemViewType gives positions below size
 * the item type and the final position the footer type. The span added to each row's start time
 * depends on support flags read in the constructor. A row tap passes the row position and the
 * entry's start time to ItemClickListener.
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
import com.eltavel.fitup.health.model.HrvStatisticsBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;

import java.util.List;

public class HrvInfoAdapter extends RecyclerView.Adapter {
    private final List<HrvStatisticsBean> hrvs;
    private final Context context;
    /**
     * View type ids shared by getItemViewType and onCreateViewHolder; the two methods must agree
     * on them.
     */
    private final int ITEM_TYPE = 0;
    private final int FOTTER_TYPE = 1;

    private ItemClickListener itemClickListener;
    public HrvInfoAdapter(Context context, List<HrvStatisticsBean> hrvs) {
        this.context = context;
        this.hrvs = hrvs;
        // The flags are read once here and only choose the length of each row's time range.
        isSupportHrv = SpUtil.getIsSupportHrv(context);
        isSupportHrvRtk = SpUtil.getIsSupportHrvRtk(context);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Field initializers run before the constructor body whatever their position in the source, so
     * these false defaults do not overwrite the values set in the constructor.
     */
    private boolean isSupportHrv = false;
    private boolean isSupportHrvRtk = false;

    @Override
    public int getItemViewType(int position) {
        // A null or empty list has a count of 0, so this result is not used to create rows.
        if (hrvs == null || hrvs.size() <= 0) {
            return ITEM_TYPE;
        }

        // With 3 entries, positions 0 to 2 are data rows and position 3 is the footer.
        if (position < hrvs.size()) {
            return ITEM_TYPE;
        } else {
            return FOTTER_TYPE;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE) {
            return new InfoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_hrv_info_item, null));
        }
        return new FotterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_info_data_fotter, null));
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        // The footer is bound only when data exists, which matches getItemCount returning 0 for an
        // empty list.
        if (hrvs == null || hrvs.size() <= 0) {
            return;
        }
        if (holder instanceof InfoViewHolder) {
            if (position < hrvs.size()) {
                final HrvStatisticsBean hrv = hrvs.get(position);
                // In HRV mode the end is the start plus 1000 * 60 * 19 = 1,140,000 ms, which is 19
                // minutes. In HRV-RTK mode it is the start plus 60 minutes. With neither flag set,
                // no range text is set.
                if (isSupportHrv) {
                    ((InfoViewHolder) holder).tv_time_scope.setText(DateUtil.formatHm(hrv.getTime()) + "-" + DateUtil.formatHm(hrv.getTime() + 1000 * 60 * 19));
                } else if (isSupportHrvRtk) {
                    ((InfoViewHolder) holder).tv_time_scope.setText(DateUtil.formatHm(hrv.getTime()) + "-" + DateUtil.formatHm(hrv.getTime() + 1000 * 60 * 60));
                }
                int avgHrv = hrv.getAvgHrv();
                // A zero or negative average is shown as "--" instead of a number.
                if (avgHrv > 0) {
                    ((InfoViewHolder) holder).tv_value.setText(avgHrv + "");
                } else {
                    ((InfoViewHolder) holder).tv_value.setText("--");
                }
                ((InfoViewHolder) holder).rl_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (itemClickListener != null) {
                            // hrv is captured from this bind while the position is read at click
                            // time, so the time always belongs to the bound entry.
                            itemClickListener.onItemClick(holder.getAdapterPosition(), hrv.getTime());
                        }
                    }
                });
            }
        } else  if (holder instanceof FotterViewHolder){
            ((FotterViewHolder)holder).tv_unit_des.setText(context.getString(R.string.app_hrv_unit));
        }
    }

    @Override
    public int getItemCount() {
        if (hrvs == null) return 0;
        int size = hrvs.size();
        // A single entry yields 2 rows: the entry itself and the footer.
        if (size >= 1) {
            return size + 1;
        }
        return 0;
    }

    private class FotterViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_unit_des;

        public FotterViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_unit_des = itemView.findViewById(R.id.tv_unit_des);
        }
    }

    private class InfoViewHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout rl_item;
        private final TextView tv_time_scope;
        private final TextView tv_value;

        public InfoViewHolder(View itemView) {
            super(itemView);
            rl_item = itemView.findViewById(R.id.rl_item);
            tv_time_scope = itemView.findViewById(R.id.tv_time_scope);
            tv_value = itemView.findViewById(R.id.tv_value);
            // The value font is set once when the holder is created; binds only change the text.
            tv_value.setTypeface(TypeFaceUtil.getInstance(context).getDiont_medium());
        }
    }


    public interface ItemClickListener {
        /**
         * Receives the row position and the entry's start time as returned by getTime.
         */
        void onItemClick(int adapterPosition, long time);
    }
}
