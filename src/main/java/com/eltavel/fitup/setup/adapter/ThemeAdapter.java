/*
 * Shows a single-choice list of theme names with a check box on the selected row and a divider
 * under every row except the last. A tap is forwarded to ThemeSelectedListener and moves the check
 * to the tapped row.
 */
package com.eltavel.fitup.setup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;

import java.util.List;

public class ThemeAdapter extends RecyclerView.Adapter {
    private final List<String> strings;
    /**
     * Adapter position of the checked row; 0 until a tap or setSelectIndex changes it.
     */
    private int selectIndex = 0;

    public ThemeAdapter(Context context, List<String> strings) {
        this.strings = strings;
    }

    private ThemeSelectedListener listener;

    public void setListener(ThemeSelectedListener listener) {
        this.listener = listener;
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    /**
     * Only stores the index; rows show the change when they are next bound.
     */
    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ThemeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_theme_skin_item,null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ThemeViewHolder) holder).tv_theme_skin.setText(strings.get(position));
        ((ThemeViewHolder) holder).rl_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets the tapped position first, even when that row is already
                // checked.
                if (listener != null){
                    listener.onSelect(holder.getAdapterPosition());
                }
                // Rebinds both the old and the new row so that only one check box stays checked.
                if (selectIndex != holder.getAdapterPosition()){
                    int lastSelect = selectIndex;
                    selectIndex = holder.getAdapterPosition();
                    // 上一个item归位
                    notifyItemChanged(lastSelect);
                    notifyItemChanged(holder.getAdapterPosition());
                }
            }
        });
        // The checked state is set on every bind because holders are recycled.
        if (selectIndex == position){
            ((ThemeViewHolder) holder).cb_select.setChecked(true);
        }else {
            ((ThemeViewHolder) holder).cb_select.setChecked(false);
        }
        // The last row hides its divider: with 3 themes, row 2 gets GONE while rows 0 and 1 get
        // VISIBLE.
        if (strings.size() - 1 == position){
            ((ThemeViewHolder) holder).view_theme_skin.setVisibility(View.GONE);
        }else {
            ((ThemeViewHolder) holder).view_theme_skin.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        if (strings == null){
            return 0;
        }
        return strings.size();
    }

    private class ThemeViewHolder extends RecyclerView.ViewHolder {
        final RelativeLayout rl_info;
        final TextView tv_theme_skin;
        final CheckBox cb_select;
        final View view_theme_skin;

        public ThemeViewHolder(@NonNull View itemView) {
            super(itemView);
            rl_info = itemView.findViewById(R.id.rl_info);
            tv_theme_skin = itemView.findViewById(R.id.tv_theme_skin);
            cb_select = itemView.findViewById(R.id.cb_select);
            view_theme_skin = itemView.findViewById(R.id.view_theme_skin);
        }
    }
    public interface ThemeSelectedListener{
        public void onSelect(int position);
    }
}
