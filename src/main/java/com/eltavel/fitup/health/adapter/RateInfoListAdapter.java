/*
 * Shows HeartRateBean readings in a RecyclerView as rows of time and rate, followed by a footer
 * row holding the unit text. getItemCount adds one footer slot to a non-empty list and returns
 * zero for an empty or null one. getItemViewType returns the footer type only for the position
 * equal to the list size. Rows are rebound from the list on every bind, and none of them react to
 * taps.
 */
package com.eltavel.fitup.health.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.health.model.HeartRateBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;

import java.util.List;

public class RateInfoListAdapter extends RecyclerView.Adapter {
    private final List<HeartRateBean> hrs;
    private final Context context;
    /**
     * Type codes shared by getItemViewType and onCreateViewHolder.
     */
    private final int ITEM_TYPE = 0;
    private final int FOTTER_TYPE = 1;

    public RateInfoListAdapter(Context context, List<HeartRateBean> hrs) {
        this.context = context;
        this.hrs = hrs;
    }

    @Override
    public int getItemViewType(int position) {
        if (hrs != null && hrs.size() > 0) {
            // With five beans, positions 0 to 4 are rows and 5 is the footer.
            if (position < hrs.size()) {
                return ITEM_TYPE;
            } else {
                return FOTTER_TYPE;
            }
        }
        // Only reachable when the list is empty or null, where no positions exist.
        return ITEM_TYPE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE) {
            return new InfoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_hr_info_list_item, null));
        } else {
            return new FotterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_info_data_fotter, null));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (hrs != null && hrs.size() > 0) {
            if (holder instanceof InfoViewHolder) {
                if (position < hrs.size()) {
                    // There is no placeholder here: a rate of 0 is printed as 0.
                    final HeartRateBean hr = hrs.get(position);
                    ((InfoViewHolder) holder).tv_time_scope.setText("" + DateUtil.formatHm(hr.getTime()));
                    ((InfoViewHolder) holder).tv_value.setText("" + hr.getRate());
                }
            } else if (holder instanceof FotterViewHolder) {
                ((FotterViewHolder) holder).tv_unit_des.setText(context.getString(R.string.app_limit_unit));
            }
        }
    }

    @Override
    public int getItemCount() {
        if (hrs == null) return 0;

        int size = hrs.size();

        if (size >= 1) {
            // Footer slot; an empty list shows nothing, footer included.
            return size + 1;
        } else {
            return 0;
        }
    }

    /**
     * Inner so the constructor can reach the adapter's context for the value typeface.
     */
    private class InfoViewHolder extends RecyclerView.ViewHolder {

        private final TextView tv_time_scope;
        private final TextView tv_unit;
        private final TextView tv_value;

        public InfoViewHolder(View itemView) {
            super(itemView);
            tv_time_scope = itemView.findViewById(R.id.tv_time_scope);
            tv_unit = itemView.findViewById(R.id.tv_unit);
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
}
