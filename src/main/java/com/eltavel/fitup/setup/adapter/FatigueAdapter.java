/*
 * Shows a list of FatigueBean readings, one row each, with the reading's time formatted by
 * DateUtil.formatHm and its value as plain text; FatigueDayAdapter builds one for each expanded
 * day.
 */
package com.eltavel.fitup.setup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.device.model.FatigueBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;

import java.util.List;

public class FatigueAdapter extends RecyclerView.Adapter {
    private final Context context;
    /**
     * Kept by reference; a null list shows no rows.
     */
    private final List<FatigueBean> fatigues;

    public FatigueAdapter(Context context, List<FatigueBean> fatigues) {
        this.context = context;
        this.fatigues = fatigues;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new FatigueHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_fatigue_item, null, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        FatigueBean fatigueBean = fatigues.get(i);
        FatigueHolder fatigueHolder = (FatigueHolder) viewHolder;
        fatigueHolder.tv_time.setText(DateUtil.formatHm(fatigueBean.getTime()));
        // Concatenating with "" turns the value into its text form for setText.
        fatigueHolder.tv_fatigue_value.setText(fatigueBean.getValue() + "");
    }

    @Override
    public int getItemCount() {
        return fatigues == null ? 0 : fatigues.size();
    }

    private class FatigueHolder extends RecyclerView.ViewHolder {
        private final TextView tv_time;
        private final TextView tv_fatigue_value;

        public FatigueHolder(@NonNull View itemView) {
            super(itemView);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_fatigue_value = itemView.findViewById(R.id.tv_fatigue_value);
            // The value font is set once per holder rather than on each bind; the inner class
            // reaches the adapter's context for it.
            tv_fatigue_value.setTypeface(TypeFaceUtil.getInstance(context).getDiont_medium());
        }
    }
}
