/*
 * Lists individual blood pressure readings: one row per BloodPressureBean, plus a trailing footer
 * row with the unit text, using the same item-plus-footer position scheme as the averaged list.
 * Each row shows the reading's time, its high/low values with a high or low marker, and a
 * background color that separates manual entries from automatic ones. Rows have no click handling.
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
import com.eltavel.fitup.health.model.BloodPressureBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;
import com.wind.me.xskinloader.SkinManager;

import java.util.List;

public class BpListAdapter extends RecyclerView.Adapter {
    private final Context context;
    /**
     * Kept by reference; a null or empty list produces no rows at all, not even the footer.
     */
    private final List<BloodPressureBean> bps;
    private final int ITEM_TYPE = 0;
    private final int FOTTER_TYPE = 1;

    public BpListAdapter(Context context, List<BloodPressureBean> bps) {
        this.context = context;
        this.bps = bps;
    }

    /**
     * Positions below the list size are readings, and the position equal to the size is the
     * footer, so 4 readings put the footer at position 4.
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
            return new BpListViewholder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_bp_list_item, null));
        else
            return new FotterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_info_data_fotter, null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // This guard mirrors getItemCount, and the inner position check keeps a data holder from
        // reading past the list.
        if (bps != null && bps.size() > 0) {
            if (holder instanceof BpListViewholder) {
                if (position < bps.size()) {
                    BloodPressureBean bpb = bps.get(position);
                    ((BpListViewholder) holder).tv_bp_time.setText(DateUtil.formatHm(bpb.getTime()));
                    int highPressure = bpb.getHighPressure();
                    int lowPressure = bpb.getLowPressure();
                    // Above 120 high or above 80 low wins over the low check, so 125/58 is marked
                    // high, while 90/65 gets no marker and INVISIBLE keeps its space. A 0/0
                    // reading has no special case here and shows the low marker.
                    if (highPressure > 120 || lowPressure > 80) {
                        ((BpListViewholder) holder).iv_bp_status.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),R.drawable.icon_blood_high));
                        ((BpListViewholder) holder).iv_bp_status.setVisibility(View.VISIBLE);
                    } else if (highPressure < 80 || lowPressure < 60) {
                        ((BpListViewholder) holder).iv_bp_status.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),R.drawable.icon_blood_low));
                        ((BpListViewholder) holder).iv_bp_status.setVisibility(View.VISIBLE);
                    } else {
                        ((BpListViewholder) holder).iv_bp_status.setVisibility(View.INVISIBLE);
                    }
                    String bpValue = highPressure + "/" + lowPressure;
                    ((BpListViewholder) holder).tv_bp.setText(bpValue);
                    // Only the exact value 1 counts as manual; any other value, including 0, gets
                    // the automatic background color through SkinManager.
                    if (bpb.getIsManual() == 1)
                        SkinManager.get().setViewBackground(((BpListViewholder) holder).rl_content, R.color.nor_cl_bp_manual);
                    else
                        SkinManager.get().setViewBackground(((BpListViewholder) holder).rl_content, R.color.nor_cl_bp_auto);
                }
            } else if (holder instanceof FotterViewHolder) {
                ((FotterViewHolder) holder).tv_unit_des.setText(context.getString(R.string.app_bp_unit));
            }
        }
    }

    @Override
    public int getItemCount() {
        // Three readings give four rows: indexes 0 to 2 for readings and 3 for the footer.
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
        private final RelativeLayout rl_content;
        private final TextView tv_bp_time, tv_bp;
        private final ImageView iv_bp_status;

        public BpListViewholder(@NonNull View itemView) {
            super(itemView);
            rl_content = itemView.findViewById(R.id.rl_content);
            tv_bp_time = itemView.findViewById(R.id.tv_bp_time);
            tv_bp = itemView.findViewById(R.id.tv_bp);
            // The typeface is applied once, when the holder is created, using the adapter's
            // context through this inner class.
            tv_bp.setTypeface(TypeFaceUtil.getInstance(context).getDiont_medium());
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
}
