/*
 * Lists per-period blood pressure averages: one row per BpStatisticsBean, followed by a single
 * footer row that holds the unit text. getItemCount adds one slot for the footer only when the
 * list is non-empty, and getItemViewType marks every position past the last bean as the footer.
 * onCreateViewHolder and onBindViewHolder branch on that type. Each data row shows a time span and
 * the averaged high/low values with a high or low marker, and it forwards taps, with the bean's
 * time, to an optional ItemClickListener.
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
import com.eltavel.fitup.health.model.BpStatisticsBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;

import java.util.List;

public class BpInfoAdapter extends RecyclerView.Adapter {
    private ItemClickListener listener;

    private final Context context;
    private final List<BpStatisticsBean> bps;
    /**
     * View type codes returned by getItemViewType and checked in onCreateViewHolder, so data rows
     * and the trailing footer get different layouts.
     */
    private final int ITEM_TYPE = 0;
    private final int FOTTER_TYPE = 1;

    public BpInfoAdapter(Context context, List<BpStatisticsBean> bps) {
        this.context = context;
        this.bps = bps;
    }
    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * With 3 beans, positions 0 to 2 are data rows and position 3 is the footer; the empty-list
     * branch is only a fallback, since getItemCount reports no rows then.
     */
    @Override
    public int getItemViewType(int position) {
        if (bps != null && bps.size() > 0) {
            if (position < bps.size())
                return ITEM_TYPE;
            else
                return FOTTER_TYPE;
        } else
            return ITEM_TYPE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE)
            return new BpListViewholder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_bp_info_item, null));
        else
            return new FotterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_info_data_fotter, null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Nothing is bound for a null or empty list, matching the zero rows getItemCount reports;
        // the inner position check keeps a data holder from indexing past the list.
        if (bps != null && bps.size() > 0) {
            if (holder instanceof BpListViewholder) {
                if (position < bps.size()) {
                    BpStatisticsBean bpb = bps.get(position);
                    ((BpListViewholder) holder).tv_time_scope.setText(DateUtil.formatHm(bpb.getTime())+"-"+DateUtil.formatHm(bpb.getTime()+59*60*1000));
                    int avgHigh=bpb.getAvgHigh();
                    int avgLow=bpb.getAvgLow();

                    // Both averages at zero are treated as no readings: the marker is hidden and a
                    // dash placeholder is shown instead of 0/0.
                    if (avgHigh==0&&avgLow==0){
                        ((BpListViewholder) holder).iv_bp_status.setVisibility(View.INVISIBLE);
                        ((BpListViewholder) holder).tv_value.setText("--");
                    }else {
                        // The high check runs first, so a mixed average like 130/55 gets the high
                        // marker even though 55 is below 60; 115/75 passes both checks and gets no
                        // marker, with INVISIBLE keeping the icon's space.
                        if (avgHigh>120||avgLow>80){
                            ((BpListViewholder) holder).iv_bp_status.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),R.drawable.icon_blood_high));
                            ((BpListViewholder) holder).iv_bp_status.setVisibility(View.VISIBLE);
                        }else if (avgHigh<80||avgLow<60) {
                            ((BpListViewholder) holder).iv_bp_status.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),R.drawable.icon_blood_low));
                            ((BpListViewholder) holder).iv_bp_status.setVisibility(View.VISIBLE);
                        }else {
                            ((BpListViewholder) holder).iv_bp_status.setVisibility(View.INVISIBLE);
                        }

                        String bpValue = avgHigh + "/" + avgLow;
                        ((BpListViewholder) holder).tv_value.setText(bpValue);
                    }


                    ((BpListViewholder) holder).rl_item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The bean captured at bind time supplies the time, while the position
                            // is read on tap; this handler is attached even to rows showing the
                            // dash placeholder.
                            if (listener != null)
                                listener.onItemClick(holder.getAdapterPosition(), bpb.getTime());
                        }
                    });
                }
            } else if (holder instanceof FotterViewHolder) {
                ((FotterViewHolder) holder).tv_unit_des.setText(context.getString(R.string.app_bp_unit));
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list yields zero rows, so the footer never appears alone; otherwise one
        // extra row is reserved for the footer at index size.
        if (bps == null)
            return 0;
        else {
            int size = bps.size();
            if (size < 1)
                return 0;
            else
                return (size + 1);
        }
    }
    private class BpListViewholder extends RecyclerView.ViewHolder {
        private final RelativeLayout rl_item;
        private final TextView tv_time_scope,tv_value;
        private final ImageView iv_bp_status;

        public BpListViewholder(@NonNull View itemView) {
            super(itemView);
            rl_item = itemView.findViewById(R.id.rl_item);
            tv_time_scope = itemView.findViewById(R.id.tv_time_scope);
            tv_value = itemView.findViewById(R.id.tv_value);
            // The value text gets its typeface once per holder instead of on every bind; the class
            // is inner so it can reach the adapter's context.
            tv_value.setTypeface(TypeFaceUtil.getInstance(context).getDiont_medium());
            iv_bp_status = itemView.findViewById(R.id.iv_bp_status);
        }
    }

    private class FotterViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_unit_des;

        public FotterViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_unit_des = itemView.findViewById(R.id.tv_unit_des);
        }
    }

    /**
     * Receives the tapped row's adapter position and the start time of that row's bean.
     */
    public interface ItemClickListener {
        void onItemClick(int position, long time);
    }
}
