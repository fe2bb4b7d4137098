/*
 * Shows local image files, given as path strings, in a list of image views, and reports taps on a
 * picture by adapter position to a PictureClickListener. Each path is turned into a file URI
 * before ImageUtil loads it into the cell.
 */
package com.eltavel.fitup.setup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.utils.ImageUtil;

import java.util.List;

public class PictureAdapter extends RecyclerView.Adapter {
    private final Context context;
    private final List<String> pics;
    private PictureClickListener listener;

    public PictureAdapter(Context context, List<String> pics) {
        this.context = context;
        this.pics = pics;
    }

    public PictureClickListener getListener() {
        return listener;
    }

    public void setListener(PictureClickListener listener) {
        this.listener = listener;
    }

    public interface PictureClickListener {
        void onItemClick(int adapterPosition);
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PictureViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_picture, null));
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, int position) {
        String path = pics.get(position);
        // A null path skips binding, so the holder keeps the image and click listener from its
        // previous row.
        if (path != null) {
            final PictureViewHolder holder = (PictureViewHolder) viewHolder;
            holder.iv_picture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The position is taken at click time, so it matches the list after any
                        // later inserts or removals.
                        listener.onItemClick(viewHolder.getAdapterPosition());
                    }
                }
            });

            ImageUtil.loadLocalImageRotate1(context, "file://" + path, 0, holder.iv_picture);
        }
    }


    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return pics == null ? 0 : pics.size();
    }


    private class PictureViewHolder extends RecyclerView.ViewHolder {
        private final ImageView iv_picture;

        public PictureViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_picture = (ImageView) itemView.findViewById(R.id.iv_picture);
        }
    }
}
