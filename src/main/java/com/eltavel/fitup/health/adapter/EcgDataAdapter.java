/*
 * Lists ECG recordings in a RecyclerView, each row showing a timestamp and an EcgPreview of the
 * recording's filtered samples. Binding picks the time format from type and derives a drawing
 * scale from the samples. It also wires row clicks to an EcgItemClickListener, which receives the
 * row's current adapter position.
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
import com.eltavel.fitup.health.model.EcgData;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.widget.EcgPreview;

import java.util.ArrayList;
import java.util.List;

public class EcgDataAdapter  extends RecyclerView.Adapter {
    private EcgItemClickListener listener;
    private final List<EcgData> ecgDataList;
    /**
     * 0 selects DateUtil.formatHms; any other value selects DateUtil.formatMDHM.
     */
    private final int type;//0显示时分秒，其他显示月日时分

    public EcgDataAdapter(Context context,List<EcgData> ecgDataList,int type) {
        this.ecgDataList=ecgDataList;
        this.type=type;
    }

    public void setListener(EcgItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, int i) {
        return new EcgDataAdapter.ECGViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_ecg_item, null, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final EcgData ecgData = ecgDataList.get(position);
        if(type==0) {
            ((ECGViewHolder) holder).tv_ecg_time.setText(DateUtil.formatHms(ecgData.getT()));
        }else{
            ((ECGViewHolder) holder).tv_ecg_time.setText(DateUtil.formatMDHM(ecgData.getT()));
        }
        // Scale rule: average the positive samples inside (0, 3000) and the negative ones inside
        // (-3000, 0), take the larger magnitude and halve it. For example, [100, 300, -50, 5000]
        // gives averages 200 and 50 (5000 is dropped), so adc is 200 and scal is 100. Elements are
        // unboxed for the comparisons, so they must be non-null.
        List<Integer> filterSigns = ecgData.getFilterSigns();
        if(filterSigns != null){
            int adc = 0;
            int plusAdc = 0;
            int plusCount = 0;
            int nagAdc = 0;
            int nagCount = 0;
            for(Integer s : filterSigns){
                if(s > 0 && s < 3000) {
                    plusAdc += s;
                    plusCount++;
                }else if(s < 0 && s > -3000){
                    nagAdc += s;
                    nagCount++;
                }
            }
            // Skips the division when no sample fell in the range, so the sum of 0 stays 0;
            // integer division truncates the average.
            if(plusCount > 0){
                plusAdc = plusAdc / plusCount;
            }
            if(nagCount > 0){
                nagAdc = nagAdc / nagCount;
            }
            plusAdc = Math.abs(plusAdc);
            nagAdc = Math.abs(nagAdc);
            adc = Math.max(plusAdc, nagAdc);
            // Default scale, used when every sample is zero or outside both ranges, leaving adc at
            // 0.
            int scal = 200;
            if(adc > 0) {
                scal = adc / 2;
            }
            ((ECGViewHolder) holder).epv_ecg.setAdc(filterSigns,scal);
            ((ECGViewHolder) holder).rl_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null){
                        // Reads the position at click time so it reflects any moves since binding.
                        listener.onItemClick(holder.getAdapterPosition());
                    }
                }
            });
        }else{
            ((ECGViewHolder) holder).epv_ecg.setAdc(new ArrayList<Integer>(),200);
        }
    }
    private class ECGViewHolder extends RecyclerView.ViewHolder{
        private final RelativeLayout rl_content;
        private final TextView tv_ecg_time;
        private final EcgPreview epv_ecg;
        public ECGViewHolder(View v) {
            super(v);
            rl_content = (RelativeLayout)v.findViewById(R.id.rl_content);
            tv_ecg_time = v.findViewById(R.id.tv_ecg_time);
            epv_ecg = v.findViewById(R.id.epv_ecg);
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return ecgDataList == null ?  0 : ecgDataList.size();
    }

    public interface EcgItemClickListener {
        void onItemClick(int position);
    }
}
