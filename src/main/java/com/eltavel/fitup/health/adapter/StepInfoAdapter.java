/*
 * Lists step counts per time slot in a RecyclerView, with one row per SportStepBean followed by a
 * single footer row showing a unit note. getItemCount adds the footer only when the list is
 * non-empty, and getItemViewType marks the position just past the last bean as the footer, so the
 * two must stay in step. The span passed in picks the width of the time range printed on each row.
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
import com.eltavel.fitup.health.model.SportStepBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;

import java.util.List;

public class StepInfoAdapter extends RecyclerView.Adapter {
    private final Context context;
    private final List<SportStepBean> steps;
    /**
     * Only the value 3600 is tested; any other span gets the shorter range.
     */
    private final int span;
    private final int ITEM_TYPE = 0;
    private final int FOTTER_TYPE = 1;
    public StepInfoAdapter(Context context, List<SportStepBean> steps,int span) {
        this.context = context;
        this.steps = steps;
        this.span = span;
    }
    @Override
    public int getItemViewType(int position) {
        // Null or empty lists fall through to ITEM_TYPE, but getItemCount is 0 then, so no row is
        // ever requested.
        if(steps!= null && steps.size()>0){
            if(position < steps.size()){
                return ITEM_TYPE;
            }else{
                return FOTTER_TYPE;
            }
        }
        return ITEM_TYPE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(viewType == ITEM_TYPE) {
            return new InfoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_step_info_item, null));
        }else{
            return new FotterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_info_data_fotter, null));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(steps != null && steps.size()>0){
            if(holder instanceof InfoViewHolder){
                SportStepBean step = steps.get(position);
                long time = step.getTime();

               // The end label adds 3540000 for a span of 3600 and 1740000 otherwise. Each is
               // 60000 short of span×1000 for spans of 3600 and 1800, so if times are milliseconds
               // a slot starting at 10:00 reads 10:00-10:59 or 10:00-10:29.
               if(span==3600){
                   ((InfoViewHolder)holder).tv_time_scope.setText(DateUtil.formatHm(time)+"-"+DateUtil.formatHm(time+3540000));
               }else{
                   ((InfoViewHolder)holder).tv_time_scope.setText(DateUtil.formatHm(time)+"-"+DateUtil.formatHm(time+1740000));
               }
               int stepCount = step.getStep();
               ((InfoViewHolder)holder).tv_value.setText(""+stepCount);
            }else if(holder instanceof FotterViewHolder){
                    ((FotterViewHolder)holder).tv_unit_des.setText(context.getString(R.string.app_max_step_unit));
            }
        }
    }

    @Override
    public int getItemCount() {
        if (steps == null){
            return 0;
        }else{
            // Three beans give four rows: positions 0 to 2 are beans and position 3 is the footer.
            int count = steps.size();
            if(count>=1){
                return count + 1;
            }else{
                return 0;
            }
        }
    }

    private class InfoViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_time_scope;
        private final TextView tv_value;
        public InfoViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_time_scope = itemView.findViewById(R.id.tv_time_scope);
            tv_value =  itemView.findViewById(R.id.tv_value);
            tv_value.setTypeface(TypeFaceUtil.getInstance(context).getDiont_medium());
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
