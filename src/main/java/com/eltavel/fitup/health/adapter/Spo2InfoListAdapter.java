/*
 * Lists one metric per HomeSpo2Bean reading in a RecyclerView, with the metric chosen by the type
 * passed in (0 to 6). For types 0, 2, 3 and 4, a single footer row after the readings carries a
 * unit note, while types 1, 5 and 6 show readings only. getItemCount, getItemViewType and the
 * footer switch in onBindViewHolder share this rule, so changing it means changing all three. Each
 * row shows the reading's time as one formatted instant rather than a range, and rows have no
 * click handling.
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
import com.eltavel.fitup.health.model.HomeSpo2Bean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;
import com.wind.me.xskinloader.SkinManager;

import java.util.List;

public class Spo2InfoListAdapter extends RecyclerView.Adapter {
    private final Context context;
    private final List<HomeSpo2Bean> spo2s;
    /**
     * Selects the getter read for the row value and the footer text. Every type other than 1, 5
     * and 6 gains the footer row in getItemCount.
     */
    private final int type;
    private final int ITEM_TYPE = 0;
    private final int FOTTER_TYPE = 1;
    public Spo2InfoListAdapter(Context context, List<HomeSpo2Bean> spo2s, int type) {
        this.context = context;
        this.spo2s = spo2s;
        this.type = type;
    }
    @Override
    public int getItemViewType(int position) {
        // Positions at or past the list size map to the footer, and getItemCount allows only the
        // one at index size.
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
            return new InfoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_spo2_info_list_item, null));
        }else{
            return new FotterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_info_data_fotter, null));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // A null or empty list binds nothing, matching the zero count from getItemCount.
        if(spo2s != null && spo2s.size()>0){
            if(holder instanceof InfoViewHolder){
                // Uses the position argument directly. The time label is a single instant from
                // getT, set before the switch so that every type shows it.
                HomeSpo2Bean spo2 = spo2s.get(position);

                ((InfoViewHolder)holder).tv_time_scope.setText(""+ DateUtil.formatHm(spo2.getT()));
                switch (type){
                    case 0://呼吸暂停
                        // An apnea result above zero gets the alternate colour and anything else
                        // gets the normal one. The other types reset the normal colour on each
                        // bind, so a reused holder never carries the alternate colour into another
                        // row.
                        int sumApnea = spo2.getApneaResult();
                        if(sumApnea>0){
                            SkinManager.get().setTextViewColor(((InfoViewHolder)holder).tv_value,R.color.nor_cl_spo2_value2);
                        }else{
                            SkinManager.get().setTextViewColor(((InfoViewHolder)holder).tv_value,R.color.nor_cl_spo2_value);
                        }
                        ((InfoViewHolder)holder).tv_value.setText(""+sumApnea);
                        break;
                    case 1://血氧饱和度
                        // The oxygen value sits between the app_percent_pre and app_percent_suf
                        // strings; for example, 97 becomes pre97suf.
                        SkinManager.get().setTextViewColor(((InfoViewHolder)holder).tv_value,R.color.nor_cl_spo2_value);
                        ((InfoViewHolder)holder).tv_value.setText(context.getString(R.string.app_percent_pre)+spo2.getOxygenValue()+context.getString(R.string.app_percent_suf));
                        break;
                    case 2://呼吸率
                        SkinManager.get().setTextViewColor(((InfoViewHolder)holder).tv_value,R.color.nor_cl_spo2_value);
                        ((InfoViewHolder)holder).tv_value.setText(""+spo2.getRespirationRate());
                        break;
                    case 3://低氧时长
                        SkinManager.get().setTextViewColor(((InfoViewHolder)holder).tv_value,R.color.nor_cl_spo2_value);
                        ((InfoViewHolder)holder).tv_value.setText(""+spo2.getHypoxiaTime());
                        break;
                    case 4://心脏负荷
                        SkinManager.get().setTextViewColor(((InfoViewHolder)holder).tv_value,R.color.nor_cl_spo2_value);
                        ((InfoViewHolder)holder).tv_value.setText(""+spo2.getCardiacLoad());
                        break;
                    case 5://运动时长
                        SkinManager.get().setTextViewColor(((InfoViewHolder)holder).tv_value,R.color.nor_cl_spo2_value);
                        ((InfoViewHolder)holder).tv_value.setText(""+spo2.getSportValue());
                        break;
                    case 6://区间
                        SkinManager.get().setTextViewColor(((InfoViewHolder)holder).tv_value,R.color.nor_cl_spo2_value);
                        // The low and high values are each wrapped the same way and joined by a
                        // dash.
                        String minStr = context.getString(R.string.app_percent_pre)+spo2.getLowValue()+context.getString(R.string.app_percent_suf);
                        String maxStr = context.getString(R.string.app_percent_pre)+spo2.getHighValue()+context.getString(R.string.app_percent_suf);
                        ((InfoViewHolder)holder).tv_value.setText(minStr+"-"+maxStr);
                        break;
                }

            }else if(holder instanceof FotterViewHolder){
                // Footer text is set only for types 0, 2, 3 and 4. The types with empty cases
                // never get a footer row.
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
        // For example, 4 readings give 4 rows for types 1, 5 and 6 and 5 rows for the other types,
        // with index 4 being the footer.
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
     * An inner class, so its constructor can use the adapter's context for the value typeface.
     */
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


    /**
     * Holds only the unit-note text view of the footer layout.
     */
    private class FotterViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_unit_des;
        public FotterViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_unit_des = itemView.findViewById(R.id.tv_unit_des);
        }
    }
}
