/*
 * Shows one row per BloodSugarStatisticsBean in a RecyclerView, plus a trailing footer row with
 * the unit label whenever the list is non-empty. getItemCount, getItemViewType and
 * onBindViewHolder agree that positions below the list size are data rows and the single position
 * after them is the footer. Each data row shows a time span starting at the bean's time and its
 * average glucose, or "--" if that is not positive. Row clicks report the adapter position and the
 * bean's time.
 */
package com.eltavel.fitup.health.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.health.model.BloodSugarStatisticsBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;

import java.util.List;

public class GluInfoAdapter extends RecyclerView.Adapter{
    private final Context context;
    private final List<BloodSugarStatisticsBean> hrs;
    private final int rateStyle;
    /**
     * View type codes returned by getItemViewType and tested in onCreateViewHolder.
     */
    private final int ITEM_TYPE=0;
    private final int FOTTER_TYPE=1;
    private GluInfoAdapter.ItemClickListener itemClickListener;

    public GluInfoAdapter(Context context, List<BloodSugarStatisticsBean> hrs,int rateStyle) {
        this.context=context;
        this.hrs=hrs;
        this.rateStyle=rateStyle;
    }

    public void setItemClickListener(GluInfoAdapter.ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // With a list of size 3, positions 0 to 2 are data rows and position 3 is the footer. A
        // null or empty list has a count of 0, so the fallback below is never asked for a real
        // row.
        if(hrs != null && hrs.size() > 0) {
            if (position < hrs.size())
                return ITEM_TYPE;
            else
                return FOTTER_TYPE;
        }else{
            return ITEM_TYPE;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == ITEM_TYPE){
            return new GluInfoAdapter.InfoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_hr_info_item, null));
        }else{
            return new GluInfoAdapter.FotterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_info_data_fotter, null));
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Nothing is bound when the list is null or empty.
        if(hrs != null && hrs.size() > 0) {
            if (holder instanceof InfoViewHolder) {
                if (position < hrs.size()) {
                    // The end label is the start plus 60 * 59 * 1000 ms, which is 59 minutes, so a
                    // row starting at 08:00 spans to 08:59.
                    final BloodSugarStatisticsBean bean = hrs.get(position);
                    ((InfoViewHolder) holder).tv_time_scope.setText(DateUtil.formatHm(bean.getTime()) + "-" + DateUtil.formatHm(bean.getTime() + 60 * 59 * 1000));
                    // A positive average is printed by string concatenation, for example 5.6f as
                    // "5.6"; zero or negative shows "--".
                    float rate=bean.getAvgGlu();
                    if(rate>0) {
                        ((InfoViewHolder) holder).tv_value.setText("" + rate);
                    }else{
                        ((InfoViewHolder) holder).tv_value.setText("--");
                    }

                    ((InfoViewHolder) holder).rl_item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(itemClickListener!=null){
                                // Passes the click-time adapter position and the bean captured at
                                // bind time.
                                itemClickListener.onItemClick(holder.getAdapterPosition(),bean.getTime());
                            }
                        }
                    });
                }
            } else {
                // The footer always shows the fixed blood sugar unit string.
                if (holder instanceof GluInfoAdapter.FotterViewHolder) {
                    ((FotterViewHolder) holder).tv_unit_des.setText(context.getString(R.string.app_blood_sugar_unit));
                }
            }
        }
    }

    private class FotterViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_unit_des;
        public FotterViewHolder(View v) {
            super(v);
            tv_unit_des = v.findViewById(R.id.tv_unit_des);
        }
    }

    private class InfoViewHolder extends RecyclerView.ViewHolder{
        private final RelativeLayout rl_item;
        private final TextView tv_time_scope;
        private final TextView tv_value;
        public InfoViewHolder(View v) {
            super(v);
            rl_item=(RelativeLayout)v.findViewById(R.id.rl_item);
            tv_time_scope = (TextView)v.findViewById(R.id.tv_time_scope);
            tv_value = (TextView)v.findViewById(R.id.tv_value);
            // Reads the outer adapter's context, so this holder must stay a non-static inner
            // class.
            tv_value.setTypeface(TypeFaceUtil.getInstance(context).getDiont_medium());
        }
    }

    @Override
    public int getItemCount() {
        if(hrs == null){
            return 0;
        }
        int size = hrs.size();
        // Adds one position for the footer; an empty list gets neither rows nor a footer.
        if(size >= 1){
            size++;
        }
        return size;
    }

    public interface ItemClickListener {
        void onItemClick(int position,long time);
    }
}
