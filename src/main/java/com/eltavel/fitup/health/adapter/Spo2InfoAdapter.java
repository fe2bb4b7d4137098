/*
 * Shows one blood-oxygen-related metric per row in a RecyclerView, built from Spo2StatisticsBean
 * records. The type given at construction (0 to 6) chooses the metric. For types 0, 2, 3 and 4,
 * getItemCount adds one footer row after the beans, and that row carries a unit note picked by
 * type. Types 1, 5 and 6 get no footer. onBindViewHolder fills each row with a time range and a
 * formatted value, colours it through SkinManager, and wires a click that reports the row's
 * position and start time to an optional ItemClickListener.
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
import com.eltavel.fitup.health.model.Spo2StatisticsBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;
import com.wind.me.xskinloader.SkinManager;

import java.util.List;

public class Spo2InfoAdapter extends RecyclerView.Adapter {
    private final Context context;
    private final List<Spo2StatisticsBean> spo2s;
    /**
     * Drives the row value, the row time range, the footer text and whether a footer exists. A
     * type outside 0 to 6 leaves rows with their layout text, but still gets a footer.
     */
    private final int type;
    private final int ITEM_TYPE = 0;
    private final int FOTTER_TYPE = 1;
    public Spo2InfoAdapter(Context context, List<Spo2StatisticsBean> spo2s,int type) {
        this.context = context;
        this.spo2s = spo2s;
        this.type = type;
    }
    @Override
    public int getItemViewType(int position) {
        if(spo2s!= null && spo2s.size()>0){
            if(position < spo2s.size()){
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
            return new InfoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_spo2_info_item, null));
        }else{
            return new FotterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_info_data_fotter, null));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Nothing is bound for a null or empty list, which getItemCount already reports as zero
        // rows.
        if(spo2s != null && spo2s.size()>0){
            if(holder instanceof InfoViewHolder){
                // The bean is looked up by the holder's current adapter position, not the position
                // argument; the click handler below uses the same call.
                Spo2StatisticsBean spo2 = spo2s.get(holder.getAdapterPosition());
                // Types 0 to 5 label a row from its start time to start+600000. Type 6 uses
                // start+3540000, which is 60000 less than 3600000. Read as milliseconds, that is a
                // ten-minute slot versus an hour slot whose end label reads one minute before the
                // next hour.
                switch (type){
                    case 0://呼吸暂停
                        ((InfoViewHolder)holder).tv_time_scope.setText(DateUtil.formatHm(spo2.getTime())+"-"+DateUtil.formatHm(spo2.getTime()+600000));
                        int sumApnea = spo2.getSumApnea();
                        // Any apnea count above zero switches the value to the alternate colour,
                        // and zero keeps the normal one. Every other type also sets the normal
                        // colour on each bind, so a recycled row does not keep the alternate
                        // colour.
                        if(sumApnea>0){
                            SkinManager.get().setTextViewColor(((InfoViewHolder)holder).tv_value,R.color.nor_cl_spo2_value2);
                        }else{
                            SkinManager.get().setTextViewColor(((InfoViewHolder)holder).tv_value,R.color.nor_cl_spo2_value);
                        }
                        ((InfoViewHolder)holder).tv_value.setText(""+sumApnea);
                        ((InfoViewHolder)holder).tv_unit.setText("");
                        break;
                    case 1://血氧饱和度
                        ((InfoViewHolder)holder).tv_time_scope.setText(DateUtil.formatHm(spo2.getTime())+"-"+DateUtil.formatHm(spo2.getTime()+600000));
                        // The number is wrapped in the app_percent_pre and app_percent_suf
                        // strings, so the text before and after it comes from resources.
                        SkinManager.get().setTextViewColor(((InfoViewHolder)holder).tv_value,R.color.nor_cl_spo2_value);
                        ((InfoViewHolder)holder).tv_value.setText(context.getString(R.string.app_percent_pre)+spo2.getAvgSpo2()+context.getString(R.string.app_percent_suf));
                        ((InfoViewHolder)holder).tv_unit.setText("");
                        break;
                    case 2://呼吸率
                        ((InfoViewHolder)holder).tv_time_scope.setText(DateUtil.formatHm(spo2.getTime())+"-"+DateUtil.formatHm(spo2.getTime()+600000));
                        SkinManager.get().setTextViewColor(((InfoViewHolder)holder).tv_value,R.color.nor_cl_spo2_value);
                        ((InfoViewHolder)holder).tv_value.setText(""+spo2.getAvgRespirationRate());
                        ((InfoViewHolder)holder).tv_unit.setText("");
                        break;
                    case 3://低氧时长
                        ((InfoViewHolder)holder).tv_time_scope.setText(DateUtil.formatHm(spo2.getTime())+"-"+DateUtil.formatHm(spo2.getTime()+600000));
                        SkinManager.get().setTextViewColor(((InfoViewHolder)holder).tv_value,R.color.nor_cl_spo2_value);
                        ((InfoViewHolder)holder).tv_value.setText(""+spo2.getAvgHypoxiaTime());
                        ((InfoViewHolder)holder).tv_unit.setText("");
                        break;
                    case 4://心脏负荷
                        ((InfoViewHolder)holder).tv_time_scope.setText(DateUtil.formatHm(spo2.getTime())+"-"+DateUtil.formatHm(spo2.getTime()+600000));
                        SkinManager.get().setTextViewColor(((InfoViewHolder)holder).tv_value,R.color.nor_cl_spo2_value);
                        ((InfoViewHolder)holder).tv_value.setText(""+spo2.getAvgCardiacLoad());
                        ((InfoViewHolder)holder).tv_unit.setText("");
                        break;
                    case 5://运动时长
                        ((InfoViewHolder)holder).tv_time_scope.setText(DateUtil.formatHm(spo2.getTime())+"-"+DateUtil.formatHm(spo2.getTime()+600000));
                        SkinManager.get().setTextViewColor(((InfoViewHolder)holder).tv_value,R.color.nor_cl_spo2_value);
                        ((InfoViewHolder)holder).tv_value.setText(""+spo2.getSumSport());
                        ((InfoViewHolder)holder).tv_unit.setText("");
                        break;
                    case 6://区间
                        ((InfoViewHolder)holder).tv_time_scope.setText(DateUtil.formatHm(spo2.getTime())+"-"+DateUtil.formatHm(spo2.getTime()+3540000));
                        SkinManager.get().setTextViewColor(((InfoViewHolder)holder).tv_value,R.color.nor_cl_spo2_value);
                        // Type 6 shows a min-max range, with each end wrapped in the same prefix
                        // and suffix; for example, min 90 and max 98 give pre90suf-pre98suf.
                        String minStr = context.getString(R.string.app_percent_pre)+spo2.getMinValue()+context.getString(R.string.app_percent_suf);
                        String maxStr = context.getString(R.string.app_percent_pre)+spo2.getMaxValue()+context.getString(R.string.app_percent_suf);
                        ((InfoViewHolder)holder).tv_value.setText(minStr+"-"+maxStr);
                        ((InfoViewHolder)holder).tv_unit.setText("");
                        break;
                }

                ((InfoViewHolder)holder).rl_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no listener set, taps do nothing. Otherwise the listener gets the
                        // holder's position at tap time and the start time of the bean bound here.
                        if(itemClickListener!=null)
                            itemClickListener.onItemClick(holder.getAdapterPosition(),spo2.getTime());
                    }
                });
            }else if(holder instanceof FotterViewHolder){
                // Only types 0, 2, 3 and 4 set footer text. The empty cases are 1, 5 and 6, and
                // getItemCount never gives those types a footer.
                switch (type){
                    case 0://呼吸暂停
                        ((FotterViewHolder)holder).tv_unit_des.setText(context.getString(R.string.app_sum_apnea_unit));
                        break;
                    case 1://血氧饱和度
                        break;
                    case 2://呼吸率
                        ((FotterViewHolder)holder).tv_unit_des.setText(context.getString(R.string.app_spo2_respiratory_rate_unit2));
                        break;
                    case 3://低氧时长
                        ((FotterViewHolder)holder).tv_unit_des.setText(context.getString(R.string.app_spo2_hypoxia_time_unit2));
                        break;
                    case 4://心脏负荷
                        ((FotterViewHolder)holder).tv_unit_des.setText(context.getString(R.string.app_spo2_cardiac_load_unit2));
                        break;
                    case 5://运动时长
                        break;
                    case 6://区间
                        break;
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // For a list of 6 beans, types 1, 5 and 6 give 6 rows and the other types give 7, the last
        // being the footer. An empty list gives 0 either way.
        if (spo2s == null){
            return 0;
        }else if(type==1||type == 5||type == 6 ){
            return spo2s.size();
        }else{
            int count = spo2s.size();
            if(count>=1){
                return count + 1;
            }else{
                return 0;
            }
        }
    }

    /**
     * Inner rather than static, so the constructor can reach the adapter's context to set the
     * value's typeface.
     */
    private class InfoViewHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout rl_item;
        private final TextView tv_time_scope;
        private final TextView tv_value;
        private final TextView tv_unit;
        public InfoViewHolder(@NonNull View itemView) {
            super(itemView);
            rl_item = itemView.findViewById(R.id.rl_item);
            tv_time_scope = itemView.findViewById(R.id.tv_time_scope);
            tv_value =  itemView.findViewById(R.id.tv_value);
            tv_value.setTypeface(TypeFaceUtil.getInstance(context).getDiont_medium());
            tv_unit =  itemView.findViewById(R.id.tv_unit);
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
     * Optional and read at tap time, so it may be set before or after rows are bound.
     */
    private ItemClickListener itemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * pos is the adapter position and time is the bean's getTime value.
     */
    public interface ItemClickListener{
        void onItemClick(int pos,long time);
    }
}
