/*
 * Lists one row per entry of speeds. Each row has a 1-based number, a MyHorizontalProgressBar3
 * filled to that value against a shared max, a text form chosen by type, and a marker image shown
 * only on the row at minIndex. With type 0 the value is formatted as a speed. Any other type turns
 * it into 3600 / value and formats the result with parseDistance.
 */
package com.eltavel.fitup.sport.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.utils.SportMathConvetUtil;
import com.eltavel.fitup.widget.MyHorizontalProgressBar3;

public class SportSpeedAdapter extends RecyclerView.Adapter {

    private int[] speeds;
    private int max;
    /**
     * Index of the row that shows iv_start. A value outside 0..size-1 marks no row.
     */
    private int minIndex;
    /**
     * Every value other than 0 takes the second branch in onBindViewHolder, not only 1.
     */
    private int type = 0;   //0：速度，1：配速

    public SportSpeedAdapter(Context context, int[] speeds, int max, int minIndex, int type) {
        this.speeds = speeds;
        this.max = max;
        this.minIndex = minIndex;
        this.type = type;
    }

    //创建ViewHolder
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SpeedViewHolder holder = new SpeedViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_speed_item,null));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // speeds is not null-checked here because getItemCount returns 0 when it is null, so no
        // row is bound.
        int size = speeds.length;
        int speed = speeds[position];
        // Only the last row gets the "<" prefix. With 4 speeds the rows read " 1", " 2", " 3",
        // "<4".
        if(position == (size - 1)) {
            ((SpeedViewHolder)viewHolder).tv_num.setText("<" + (position + 1));
        } else {
            ((SpeedViewHolder)viewHolder).tv_num.setText(" " + (position + 1));
        }
        ((SpeedViewHolder)viewHolder).pb_speed.setMax(max);
        ((SpeedViewHolder)viewHolder).pb_speed.setCurStep(speed);
        // The second form uses float division. A value of 12 becomes 3600f / 12 = 300.0 before
        // parseDistance formats it.
        if(type == 0){//速度
            ((SpeedViewHolder)viewHolder).tv_seconds.setText(SportMathConvetUtil.parseSpeed(speed));
        } else {//配速
            ((SpeedViewHolder)viewHolder).tv_seconds.setText(SportMathConvetUtil.parseDistance(3600f / speed));
        }
        // INVISIBLE keeps the image's space in the row. Both branches run, so a recycled holder
        // does not keep the marker from another row.
        if(position == minIndex) {
            ((SpeedViewHolder)viewHolder).iv_start.setVisibility(View.VISIBLE);
        } else {
            ((SpeedViewHolder)viewHolder).iv_start.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return speeds != null ? speeds.length : 0;
    }

    //绑定ViewHolder
    private class SpeedViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_num;
        private ImageView iv_start;
        private MyHorizontalProgressBar3 pb_speed;
        private TextView tv_seconds;
        public SpeedViewHolder(View itemView) {
            super(itemView);
            tv_num = (TextView)itemView.findViewById(R.id.tv_num);
            iv_start = (ImageView)itemView.findViewById(R.id.iv_start);
            pb_speed = (MyHorizontalProgressBar3)itemView.findViewById(R.id.pb_speed);
            tv_seconds = (TextView)itemView.findViewById(R.id.tv_seconds);
        }
    }
}
