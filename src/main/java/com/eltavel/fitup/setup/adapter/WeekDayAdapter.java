/*
 * Binds a list of WeekDay items to rows showing each day's name and a check icon. Tapping a row
 * flips that day's selected flag in the WeekDay object itself, so the selection lives only in the
 * list passed in. getSelect reads those flags back as a string of '1' and '0' characters.
 */
package com.eltavel.fitup.setup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.device.model.WeekDay;

import java.util.List;

public class WeekDayAdapter extends RecyclerView.Adapter{
    /**
     * Holds the caller's list by reference, so taps change the caller's WeekDay objects and
     * getSelect reads those changes.
     */
    private final List<WeekDay> days;

    public WeekDayAdapter(Context context, List<WeekDay> days) {
        this.days = days;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent supplies layout params, but attachToRoot is false because RecyclerView adds
        // the row itself.
        return new RepeatViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_repeat_item,parent,false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final WeekDay day = days.get(position);
        RepeatViewHolder holder1 = (RepeatViewHolder) holder;
        holder1.tv_name.setText(day.getName());
        holder1.rl_repeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                day.setSelected(!day.isSelected());
                // Rebinds just this row so the icon reflects the new flag. The position is read at
                // click time, since the bound position can go stale.
                notifyItemChanged(holder.getAdapterPosition());
            }
        });
        if (day.isSelected()){
            holder1.iv_selected.setVisibility(View.VISIBLE);
        }else {
            holder1.iv_selected.setVisibility(View.INVISIBLE);
        }
        // Every row but the last shows the extra view: with 7 days, rows 0–5 show it and row 6
        // hides it.
        if (position <days.size() -1){//设置view显示
            holder1.view.setVisibility(View.VISIBLE);
        }else {
            holder1.view.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return days == null ? 0 : days.size();
    }

    /**
     * The list is walked from the end, so index 0 becomes the last character: with 7 days and only
     * indices 0 and 2 selected, the result is "0000101". A null list gives seven zeros; otherwise
     * the length equals the list size.
     */
    public String getSelect(){
        if (days == null){
            return "0000000";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = days.size() -1; i>= 0; i--){
            if (days.get(i).isSelected()){
                builder.append("1");
            }else {
                builder.append("0");
            }
        }
        return builder.toString();
    }



    private class RepeatViewHolder extends RecyclerView.ViewHolder{
        private final RelativeLayout rl_repeat;
        private final TextView tv_name;
        private final ImageView iv_selected;
        private final View view;

        public RepeatViewHolder(View itemView) {
            super(itemView);
            rl_repeat = (RelativeLayout) itemView.findViewById(R.id.rl_repeat);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            iv_selected = (ImageView) itemView.findViewById(R.id.iv_selected);
            view = itemView.findViewById(R.id.view);
        }
    }
}
