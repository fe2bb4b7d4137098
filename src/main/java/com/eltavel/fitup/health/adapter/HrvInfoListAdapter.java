/*
 * Shows a list of HomeHrvBean readings in a RecyclerView, each row with a time label and a value,
 * followed by one footer row that carries the unit text. getItemCount adds the footer slot,
 * getItemViewType maps each position to row or footer, onCreateViewHolder inflates the matching
 * layout and onBindViewHolder fills it from the list the adapter holds by reference. An empty or
 * null list produces no rows at all, footer included.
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
import com.eltavel.fitup.health.model.HomeHrvBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;

import java.util.List;

public class HrvInfoListAdapter extends RecyclerView.Adapter {
    private final List<HomeHrvBean> hrvs;
    private final Context context;

    /**
     * View-type codes; getItemViewType and onCreateViewHolder must agree on these values.
     */
    private final int ITEM_TYPE = 0;
    private final int FOTTER_TYPE = 1;

    public HrvInfoListAdapter(Context context, List<HomeHrvBean> hrvs) {
        this.context = context;
        this.hrvs = hrvs;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions below the list size are readings and the one past the end is the footer; with
        // three beans, positions 0 to 2 are rows and 3 is the footer.
        if (hrvs != null && hrvs.size() > 0 ) {
            if (position < hrvs.size()) {
                return ITEM_TYPE;
            } else {
                return FOTTER_TYPE;
            }
        }
        // Only reached for an empty or null list, where getItemCount is 0, so no row is actually
        // requested.
        return ITEM_TYPE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE) {
            return new InfoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_hrv_info_list_item, null));
        } else {
            return new FotterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_info_data_fotter, null));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (hrvs != null && hrvs.size() > 0 ) {
            if (holder instanceof InfoViewHolder) {
                if (position < hrvs.size()) {
                    HomeHrvBean bean = hrvs.get(position);
                    ((InfoViewHolder) holder).tv_time_scope.setText("" + DateUtil.formatHm(bean.getT()));
                    int hrvValue = bean.getHrvValue();
                    // Zero or negative readings display "--" instead of a number.
                    if (hrvValue > 0) {
                        ((InfoViewHolder) holder).tv_value.setText("" + hrvValue);
                    } else {
                        ((InfoViewHolder) holder).tv_value.setText("--");
                    }

                }
            } else if (holder instanceof FotterViewHolder) {
                ((FotterViewHolder) holder).tv_unit_des.setText(context.getString(R.string.app_hrv_unit));
            }
        }
    }

    @Override
    public int getItemCount() {
        if (hrvs == null) return 0;

        int size = hrvs.size();

        if (size >= 1) {
            // One extra slot for the footer; an empty list returns 0, so the footer never shows on
            // its own.
            return size + 1;
        } else {
            return 0;
        }
    }

    /**
     * Inner rather than static so the constructor can reach the adapter's context to load the
     * typeface for the value text.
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
