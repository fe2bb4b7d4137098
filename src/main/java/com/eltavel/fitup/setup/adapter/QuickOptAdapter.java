/*
 * Shows QuickOpt entries as icon-and-name cells and reports taps with the option's own id rather
 * than its position, so callers get the same value whichever list or page holds the cell.
 * QuickPagerAdapter uses it with one sublist per page.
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
import com.eltavel.fitup.setup.model.QuickOpt;
import com.wind.me.xskinloader.SkinManager;

import java.util.List;

public class QuickOptAdapter extends RecyclerView.Adapter {
    private final List<QuickOpt> opts;
    private QuickOptListener listener;

    public QuickOptAdapter(Context context, List<QuickOpt> opts) {
        this.opts = opts;
    }

    public QuickOptListener getListener() {
        return listener;
    }

    public void setListener(QuickOptListener listener) {
        this.listener = listener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new QuickOptViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_quick_opt_item, null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        final QuickOpt quickOpt = opts.get(position);
        // The id is captured at bind time, so the cell keeps reporting it until it is rebound.
        final int id = quickOpt.getId();

        QuickOptViewHolder optViewHolder = (QuickOptViewHolder) holder;
        optViewHolder.rl_quick_opt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(id);
                }
            }
        });

        // The icon's resource id is applied through SkinManager instead of being set directly on
        // the ImageView.
        SkinManager.get().setImageDrawable(optViewHolder.iv_icon, quickOpt.getIconID());
        optViewHolder.tv_name.setText(quickOpt.getName());
    }


    @Override
    public int getItemCount() {
        // A null list counts as zero cells.
        if (opts == null) {
            return 0;
        }
        return opts.size();
    }

    public interface QuickOptListener {
        /**
         * Receives the tapped option's id, not its position.
         */
        void onItemClick(int id);
    }

    private class QuickOptViewHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout rl_quick_opt;
        private final ImageView iv_icon;
        private final TextView tv_name;

        public QuickOptViewHolder(@NonNull View itemView) {
            super(itemView);
            rl_quick_opt = (RelativeLayout) itemView.findViewById(R.id.rl_quick_opt);
            iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
