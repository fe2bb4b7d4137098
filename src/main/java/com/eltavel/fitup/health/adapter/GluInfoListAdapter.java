/*
 * Lists glucose readings in a RecyclerView as time, value and a low/high status icon, followed by
 * a footer with the unit label when the list is non-empty. The constructor reads the stored unit
 * choice once through Utils.checkGluUnit. That choice then sets both the icon thresholds and the
 * footer text, so a unit change shows only in a newly built adapter. Positions below the list size
 * are readings and the next position is the footer; getItemCount and getItemViewType use the same
 * split.
 */
package com.eltavel.fitup.health.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.health.model.HeartGluBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;
import com.eltavel.fitup.utils.Utils;

import java.util.List;

public class GluInfoListAdapter extends RecyclerView.Adapter{
    private final Context context;
    private final List<HeartGluBean> hrs;
    private final int ITEM_TYPE=0;
    private final int FOTTER_TYPE=1;
    /**
     * True selects thresholds 4 and 10 with app_blood_sugar_unit; false selects 72 and 180 with
     * app_blood_sugar_unit1.
     */
    private boolean gluUnitTemp=true;

    public GluInfoListAdapter(Context context, List<HeartGluBean> hrs) {
        this.context=context;
        this.hrs=hrs;

        // Evaluated only here; binding never re-reads the preference.
        if(Utils.checkGluUnit(SpUtil.getGluUnit(context))){
            gluUnitTemp=true;
        }else{
            gluUnitTemp=false;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With 5 readings, positions 0 to 4 are readings and position 5 is the footer.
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
            return new GluInfoListAdapter.InfoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_hr_info_list_item, null));
        }else{
            return new GluInfoListAdapter.FotterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_info_data_fotter, null));
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // A null or empty list binds nothing.
        if(hrs != null && hrs.size() > 0) {
            if (holder instanceof InfoViewHolder) {
                if (position < hrs.size()) {
                    HeartGluBean bean = hrs.get(position);
                    ((InfoViewHolder) holder).tv_time_scope.setText("" + DateUtil.formatHm(bean.getTime()));
                    ((InfoViewHolder) holder).tv_value.setText("" + bean.getRate());

                    // Icon rule: a non-positive value hides the icon, a value strictly below the
                    // low threshold shows the low icon, and one strictly above the high threshold
                    // shows the high icon. Anything in between hides it. With gluUnitTemp true,
                    // 3.9 shows low, 4 and 10 show nothing, and 10.1 shows high.
                    float rate=bean.getRate();
                    // Every branch sets visibility explicitly, so a reused row never keeps the
                    // icon state of its previous reading. Each low or high binding decodes a new
                    // bitmap from resources.
                    if(gluUnitTemp) {
                        // INVISIBLE rather than GONE keeps the icon's space in the layout.
                        if (rate <= 0) {
                            ((InfoViewHolder) holder).iv_glu_status.setVisibility(View.INVISIBLE);
                        } else if (rate < 4) {
                            ((InfoViewHolder) holder).iv_glu_status.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_blood_low));
                            ((InfoViewHolder) holder).iv_glu_status.setVisibility(View.VISIBLE);
                        } else if (rate > 10) {
                            ((InfoViewHolder) holder).iv_glu_status.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_blood_high));
                            ((InfoViewHolder) holder).iv_glu_status.setVisibility(View.VISIBLE);
                        } else {
                            ((InfoViewHolder) holder).iv_glu_status.setVisibility(View.INVISIBLE);
                        }
                    }else{
                        // Same rule with thresholds 72 and 180: 71 shows low, 72 and 180 show
                        // nothing, and 181 shows high.
                        if (rate <= 0) {
                            ((InfoViewHolder) holder).iv_glu_status.setVisibility(View.INVISIBLE);
                        } else if (rate < 72) {
                            ((InfoViewHolder) holder).iv_glu_status.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_blood_low));
                            ((InfoViewHolder) holder).iv_glu_status.setVisibility(View.VISIBLE);
                        } else if (rate > 180) {
                            ((InfoViewHolder) holder).iv_glu_status.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_blood_high));
                            ((InfoViewHolder) holder).iv_glu_status.setVisibility(View.VISIBLE);
                        } else {
                            ((InfoViewHolder) holder).iv_glu_status.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            } else {
                if (holder instanceof FotterViewHolder) {
                    // The footer label follows the same flag as the thresholds.
                    if(gluUnitTemp) {
                        ((FotterViewHolder) holder).tv_unit_des.setText(context.getString(R.string.app_blood_sugar_unit));
                    }else {
                        ((FotterViewHolder) holder).tv_unit_des.setText(context.getString(R.string.app_blood_sugar_unit1));
                    }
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
        private final TextView tv_time_scope;
        private final TextView tv_unit;
        private final TextView tv_value;
        private final ImageView iv_glu_status;

        public InfoViewHolder(View v) {
            super(v);
            tv_time_scope = (TextView)v.findViewById(R.id.tv_time_scope);
            tv_unit = (TextView)v.findViewById(R.id.tv_unit);
            tv_value = (TextView)v.findViewById(R.id.tv_value);
            // The typeface lookup uses the outer adapter's context, so this holder must stay a
            // non-static inner class.
            tv_value.setTypeface(TypeFaceUtil.getInstance(context).getDiont_medium());
            iv_glu_status=(ImageView) v.findViewById(R.id.iv_glu_status);
        }
    }

    @Override
    public int getItemCount() {
        if(hrs == null){
            return 0;
        }
        int size = hrs.size();
        // One extra position for the footer; an empty list yields zero positions.
        if(size >= 1){
            size++;
        }
        return size;
    }
}
