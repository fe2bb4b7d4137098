/*
 * Shows a single-choice list of string resources with a mark on the selected row. A tap is
 * forwarded to RepeatSelectedListener and moves the mark to the tapped row.
 */
package com.eltavel.fitup.setup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;

import java.util.List;

public class RepeatAdapter extends RecyclerView.Adapter {
    /**
     * String resource ids: onBindViewHolder passes each Integer to TextView.setText(int), which
     * looks it up as a resource id rather than printing the number.
     */
    private final List<Integer> strings;
    /**
     * Adapter position of the marked row; starts at 0.
     */
    private int selectIndex = 0;

    public RepeatAdapter(Context context, List<Integer> strings) {
        this.strings = strings;
    }

    private RepeatSelectedListener listener;

    public void setListener(RepeatSelectedListener listener) {
        this.listener = listener;
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    /**
     * Only stores the index and refreshes no rows; the new mark appears when rows are next bound.
     */
    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RepeatViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_repeat_item,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((RepeatViewHolder) holder).tv_name.setText(strings.get(position));
        ((RepeatViewHolder) holder).rl_repeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is told about every tap, even when the tapped row is already
                // selected.
                if (listener != null){
                    listener.onSelect(holder.getAdapterPosition());
                }
                // Both the old and the new row are rebound, so the mark leaves the old row and
                // appears on the new one. The position comes from getAdapterPosition at tap time,
                // not from the position the row was bound with.
                if (selectIndex != holder.getAdapterPosition()){
                    int lastSelect = selectIndex;
                    selectIndex = holder.getAdapterPosition();
                    // 上一个item归位
                    notifyItemChanged(lastSelect);
                    notifyItemChanged(holder.getAdapterPosition());
                }
            }
        });
        // Visibility is set both ways because a recycled holder may still show a mark from another
        // row.
        if (selectIndex == position){
            ((RepeatViewHolder) holder).iv_selected.setVisibility(View.VISIBLE);
        }else {
            ((RepeatViewHolder) holder).iv_selected.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        if (strings == null){
            return 0;
        }
        return strings.size();
    }

    private static class RepeatViewHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout rl_repeat;
        private final TextView tv_name;
        private final ImageView iv_selected;


        public RepeatViewHolder(@NonNull View itemView) {
            super(itemView);
            rl_repeat = itemView.findViewById(R.id.rl_repeat);
            tv_name = itemView.findViewById(R.id.tv_name);
            iv_selected = itemView.findViewById(R.id.iv_selected);
        }
    }
    public interface RepeatSelectedListener{
        public void onSelect(int position);
    }
}
