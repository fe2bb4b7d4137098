/*
 * Lists AppLanguage entries, each row with a flag, a primary name, an optional second name and a
 * check mark on the selected row. selectIndex holds the selected position and starts at 0, so the
 * first row is marked until another is chosen. A tap first reports the tapped position to the
 * LanguageSelectedListener, then moves the mark by rebinding the old and new rows. setSelectIndex
 * only stores the value. A caller that uses it after rows are shown must notify the adapter for
 * the mark to move.
 */
package com.eltavel.fitup.setup.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.setup.model.AppLanguage;

import java.util.List;

public class LanguageAdapter extends RecyclerView.Adapter {

    private final List<AppLanguage> languages;
    private final Context context;
    /**
     * Position in languages of the marked row. onBindViewHolder compares it with each bound
     * position.
     */
    private int selectIndex = 0;
    private LanguageSelectedListener listener;

    public LanguageAdapter(Context context, List<AppLanguage> languages) {
        this.context = context;
        this.languages = languages;
    }

    public void setListener(LanguageSelectedListener listener) {
        this.listener = listener;
    }


    public int getSelectIndex() {
        return selectIndex;
    }

    /**
     * Does not refresh anything. Rows already on screen keep their old check mark until they are
     * rebound.
     */
    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_language_item, null);
        return new LanguageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        AppLanguage language = languages.get(position);
        LanguageViewHolder languageViewHolder = (LanguageViewHolder) holder;
        languageViewHolder.iv_national_flag.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),language.getFlagID()));
        languageViewHolder.tv_name.setText(language.getName());
        String name2 = language.getName2();
        // A null or empty second name hides the view with GONE, so it takes no space. The view is
        // set in both branches because a recycled holder keeps the visibility from its previous
        // row.
        if(name2!=null && !name2.isEmpty()){
            languageViewHolder.tv_name2.setVisibility(View.VISIBLE);
            languageViewHolder.tv_name2.setText(name2);
        }else{
            languageViewHolder.tv_name2.setVisibility(View.GONE);
        }
        languageViewHolder.rl_language.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener!=null){
                    // The listener is called even when the tapped row is already selected.
                    // getAdapterPosition is read at tap time, so the value matches the list after
                    // any shift since binding.
                    listener.onSelect(holder.getAdapterPosition());
                }
                // Example: with row 0 marked and row 2 tapped, selectIndex becomes 2 and rows 0
                // and 2 are rebound, so row 0 loses its mark and row 2 gains it. Tapping row 2
                // again refreshes nothing.
                if (selectIndex != holder.getAdapterPosition()) {
                    int selectIndexTemp =  selectIndex;
                    selectIndex = holder.getAdapterPosition();
                    notifyItemChanged(selectIndexTemp);
                    notifyItemChanged(holder.getAdapterPosition());
                }
            }
        });
        if (selectIndex == position) {
            languageViewHolder.iv_selected.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the check mark's space, so the row does not reflow when the
            // selection moves.
            languageViewHolder.iv_selected.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return (languages == null) ? 0 : languages.size();
    }

    public interface LanguageSelectedListener {
        void onSelect(int selectIndex);
    }

    private class LanguageViewHolder extends RecyclerView.ViewHolder {
        final RelativeLayout rl_language;
        final ImageView iv_national_flag;
        final ImageView iv_selected;
        final TextView tv_name;
        final TextView tv_name2;

        public LanguageViewHolder(View itemView) {
            super(itemView);
            rl_language = itemView.findViewById(R.id.rl_language);
            iv_national_flag = itemView.findViewById(R.id.iv_national_flag);
            iv_selected = itemView.findViewById(R.id.iv_selected);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_name2 = itemView.findViewById(R.id.tv_name2);
        }
    }

}
