/*
 * Draws uiInfos, the list the screen owns and refills, plus one extra add tile at index
 * uiInfos.size(). It keeps two pieces of view state set by the screen, the highlighted index and
 * whether delete mode is on, and redraws from them on each bind after a notify. Taps, long presses
 * and delete-box clicks are only forwarded to the ClickListener; the adapter never changes its
 * list or its state by itself.
 */
package com.eltavel.fitup.device.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.device.model.CustomUiInfo;
import com.eltavel.fitup.utils.ImageUtil;
import com.eltavel.fitup.widget.RoundedRelativeLayout;

import java.util.List;

/**
 * Background photos for a custom dial: the built-in pictures, the user's own photos and, last, a
 * tile that adds a photo. A long press switches delete mode; in it the user's photos show a delete
 * box.
 */
public class CustomUiPhotoAdapter extends RecyclerView.Adapter<CustomUiPhotoAdapter.ViewHolder> {
    private final Context context;
    private final List<CustomUiInfo> uiInfos;
    /**
     * -1 highlights nothing until the screen sets an index.
     */
    private int selectIndex = -1;
    private boolean canDelete;
    private ClickListener listener;

    public CustomUiPhotoAdapter(Context context, List<CustomUiInfo> uiInfos) {
        this.context = context;
        this.uiInfos = uiInfos;
    }

    public void setListener(ClickListener listener) {
        this.listener = listener;
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    public boolean isCanDelete() {
        return canDelete;
    }

    public void setCanDelete(boolean canDelete) {
        this.canDelete = canDelete;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.view_custom_all_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // The date and time overlay of the shared item layout is always hidden here.
        holder.rl_date_time.setVisibility(View.GONE);
        // With three photos, the add tile is index 3, the last of four items.
        final boolean addTile = position == dataSize();
        if (addTile) {
            holder.cb_delete.setVisibility(View.INVISIBLE);
            holder.iv_img.setImageResource(R.drawable.setting_camera_icon);
        } else {
            CustomUiInfo info = uiInfos.get(position);
            // Built-in pictures never get the delete box, even in delete mode.
            holder.cb_delete.setVisibility(canDelete && !info.isDefault() ? View.VISIBLE : View.INVISIBLE);
            // Reset because holders are reused, so a tick from another row must not carry over.
            holder.cb_delete.setChecked(false);
            if (info.isDefault()) {
                holder.iv_img.setImageResource(info.getImageID());
            } else if (info.getFileUri() != null) {
                ImageUtil.loadLocalImageRotate1(context, info.getFileUri(), 0, holder.iv_img);
            } else {
                ImageUtil.loadLocalImageRotate1(context, "file://" + info.getImgPath(), 0, holder.iv_img);
            }
        }
        // Only the selected index gets a coloured border; the others get a transparent one, which
        // also clears a border left on a reused holder.
        holder.rl_img.setBorderColor(context.getResources().getColor(
                position == selectIndex ? R.color.style_tab_bottom_color : R.color.color_transparent));
        holder.rl_ui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reads the position at tap time, since the bound position can be stale after
                    // the list changes; addTile is captured at bind.
                    listener.onClick(addTile, holder.getAdapterPosition());
                }
            }
        });
        holder.rl_ui.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    // Passes the mode as it was and leaves the switch to the listener.
                    listener.onLongClick(canDelete);
                }
                // Returning true consumes the long press, so the click listener doesn't also run.
                return true;
            }
        });
        holder.cb_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDelete(holder.getAdapterPosition());
                }
            }
        });
    }

    /** The photos plus the add tile. */
    @Override
    public int getItemCount() {
        // A null list still shows the add tile alone.
        return dataSize() + 1;
    }

    private int dataSize() {
        return uiInfos == null ? 0 : uiInfos.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private final View rl_ui;
        private final CheckBox cb_delete;
        private final RoundedRelativeLayout rl_img;
        private final ImageView iv_img;
        private final View rl_date_time;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            rl_ui = itemView.findViewById(R.id.rl_ui);
            cb_delete = itemView.findViewById(R.id.cb_delete);
            rl_img = itemView.findViewById(R.id.rl_img);
            iv_img = itemView.findViewById(R.id.iv_img);
            rl_date_time = itemView.findViewById(R.id.rl_date_time);
        }
    }

    public interface ClickListener {
        /**
         * @param status true for the add tile, which opens the camera/gallery choice
         */
        void onClick(boolean status, int position);

        /**
         * @param status whether delete mode was on; the screen switches it
         */
        void onLongClick(boolean status);

        /**
         * Receives the holder's position at click time; the screen checks its range before
         * deleting.
         */
        void onDelete(int position);
    }
}
