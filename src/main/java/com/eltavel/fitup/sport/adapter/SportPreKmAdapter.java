/*
 * Lists one row per entry of steps and numbers the rows from 1. Each row draws steps[position] in
 * a MyHorizontalProgressBar3 against the shared max and shows the speeds entry at the same index
 * as a time through SportMathConvetUtil.getTime. The two arrays are paired by index, and only
 * steps sets the row count.
 */
package com.eltavel.fitup.sport.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.utils.SportMathConvetUtil;
import com.eltavel.fitup.widget.MyHorizontalProgressBar3;

public class SportPreKmAdapter extends RecyclerView.Adapter {

    private int[] steps;
    private int[] speeds;
    /**
     * The same upper bound is given to every row's progress bar, so bars in different rows share
     * one scale.
     */
    private int max;

    /**
     * context is accepted but not kept, because rows inflate with their parent's context.
     */
    public SportPreKmAdapter(Context context, int[] steps, int[] speeds, int max) {
        this.steps = steps;
        this.speeds = speeds;
        this.max = max;
    }

    //创建ViewHolder
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SpeedViewHolder holder = new SpeedViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_per_km_item,null));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The last row gets a "<" before its number and the other rows get a space. With 3 steps
        // the rows read " 1", " 2", "<3".
        if(position == (getItemCount() - 1)) {
            ((SpeedViewHolder)viewHolder).tv_num.setText("<" + (position + 1));
        } else {
            ((SpeedViewHolder)viewHolder).tv_num.setText(" " + (position + 1));
        }
        ((SpeedViewHolder)viewHolder).tv_steps.setText(steps[position] + "");
        ((SpeedViewHolder)viewHolder).pb_per_km.setMax(max);
        ((SpeedViewHolder)viewHolder).pb_per_km.setCurStep(steps[position]);
        // speeds may be null or shorter than steps; missing entries are shown as time 0. The "<"
        // check above follows the row count, so it does not read speeds.
        if(speeds != null && position < speeds.length) {
            ((SpeedViewHolder)viewHolder).tv_seconds.setText(SportMathConvetUtil.getTime(speeds[position]));
        } else {
            ((SpeedViewHolder)viewHolder).tv_seconds.setText(SportMathConvetUtil.getTime(0));
        }
    }

    @Override
    public int getItemCount() {
        // A null steps array gives no rows, so onBindViewHolder never indexes it.
        return steps != null ? steps.length : 0;
    }

    //绑定ViewHolder
    private class SpeedViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_num;
        private TextView tv_steps;
        private MyHorizontalProgressBar3 pb_per_km;
        private TextView tv_seconds;
        public SpeedViewHolder(View itemView) {
            super(itemView);
            tv_num = (TextView)itemView.findViewById(R.id.tv_num);
            tv_steps = (TextView)itemView.findViewById(R.id.tv_step);
            pb_per_km = (MyHorizontalProgressBar3)itemView.findViewById(R.id.pb_per_km);
            tv_seconds = (TextView)itemView.findViewById(R.id.tv_seconds);
        }
    }
}
