/*
 * Feeds a ListView-style widget with one row per LorenzReference, showing its image through
 * SkinManager and its title string. Taps on a row go to an optional ClickListener with that
 * reference's id. getView reuses recycled row views through a tag-stored ViewHolder and rebinds
 * every field on each call.
 */
package com.eltavel.fitup.health.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.health.model.LorenzReference;
import com.wind.me.xskinloader.SkinManager;

import java.util.List;

public class HrvReferenceAdapter extends BaseAdapter {
    private final Context context;
    private final List<LorenzReference> references;
    private ClickListener listener;

    public HrvReferenceAdapter(Context context, List<LorenzReference> references) {
        this.context = context;
        this.references = references;
    }

    public void setListener(ClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        if (references == null) return 0;
        return references.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, boxed, not the LorenzReference at that position.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A null view means no recycled row is available, so a new one is inflated and its
        // children are looked up once; later reuse reads them back from the tag.
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_lorenz_reference_item, null);
            holder = new ViewHolder();
            holder.rl_comet = view.findViewById(R.id.rl_comet);
            holder.iv_comet = view.findViewById(R.id.iv_comet);
            holder.tv_comet = view.findViewById(R.id.tv_comet);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final LorenzReference lorenzReference = references.get(i);

        SkinManager.get().setImageDrawable(holder.iv_comet, lorenzReference.getImgID());
        holder.tv_comet.setText(context.getString(lorenzReference.getTitleID()));

        // The click handler is replaced on every bind so a recycled row reports the id of the
        // reference it now shows. The listener field is read at click time, so setListener takes
        // effect even for rows that already exist.
        holder.rl_comet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick(lorenzReference.getId());
                }
            }
        });

        return view;
    }

    private static class ViewHolder {
        private RelativeLayout rl_comet;
        private ImageView iv_comet;
        private TextView tv_comet;
    }

    public interface ClickListener {
        void onClick(int id);
    }
}
