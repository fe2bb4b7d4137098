/*
 * Binds each DownloadUi to one item view: it loads the preview image and gives the item at
 * selectIndex the framed background, while every other item gets the plain one. The owner passes
 * in the list, then sets the selected index and a click listener. A tap only reports the tapped
 * position, so moving the frame needs setSelectIndex and then a refresh of the adapter.
 */
package com.eltavel.fitup.device.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.device.model.DownloadUi;
import com.eltavel.fitup.utils.ImageUtil;
import com.wind.me.xskinloader.SkinManager;

import java.util.List;

/**
 * Preview grid of the dials that can be downloaded; the picked one is framed and reported by its
 * position.
 */
public class DownloadUIAdapter extends RecyclerView.Adapter<DownloadUIAdapter.ViewHolder> {
    private final Context context;
    private final List<DownloadUi> downloadUis;
    /**
     * Starts at 0, so the first item is framed until told otherwise; an index outside 0 to size
     * minus 1 frames no item.
     */
    private int selectIndex = 0;
    private ItemClickListener listener;

    public DownloadUIAdapter(Context context, List<DownloadUi> downloadUis) {
        this.context = context;
        this.downloadUis = downloadUis;
    }

    /**
     * Only stores the index; rows already bound keep their old background until they are bound
     * again, for example after notifyDataSetChanged.
     */
    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.view_v101_ui_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // The item layout also holds a date/time block and a description; both are hidden on every
        // bind, so only the preview shows.
        holder.rl_date_time.setVisibility(View.GONE);
        holder.tv_des.setVisibility(View.GONE);
        ImageUtil.showV101Image(context, downloadUis.get(position).getImgPath(), holder.iv_img);
        SkinManager.get().setViewBackground(holder.rl_img,
                position == selectIndex ? R.drawable.sp_v101_ui_photo : R.drawable.sp_v101_ui_photo_normal);
        holder.rl_ui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reads the position when the tap happens, not the bound one, so it stays
                    // right after items move; it is -1 (NO_POSITION) while the item is being
                    // removed.
                    listener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return downloadUis == null ? 0 : downloadUis.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout rl_ui;
        private final RelativeLayout rl_img;
        private final ImageView iv_img;
        private final View rl_date_time;
        private final View tv_des;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            rl_ui = itemView.findViewById(R.id.rl_ui);
            rl_img = itemView.findViewById(R.id.rl_img);
            iv_img = itemView.findViewById(R.id.iv_img);
            rl_date_time = itemView.findViewById(R.id.rl_date_time);
            tv_des = itemView.findViewById(R.id.tv_des);
        }
    }

    public interface ItemClickListener {
        void onItemClick(int pos);
    }
}
