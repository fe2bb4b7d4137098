/*
 * Shows a list of CustomUiInfo items in a RecyclerView, each drawn as a preview image with a
 * description and a background that highlights the selected index. Downloaded items load their
 * image through ImageUtil.showGt3Image and never show the date/time overlay. Other items use a
 * bundled resource or decode an image from a content URI. When an item supports customising, they
 * also show the date/time overlay, coloured by getColor and placed at one of nine positions. A tap
 * only reports the row position to ItemClickListener; the caller changes the highlight through
 * setSelectIndex.
 */
package com.eltavel.fitup.device.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.device.model.CustomUiInfo;
import com.eltavel.fitup.utils.ImageUtil;
import com.eltavel.fitup.widget.RoundedImageView;
import com.wind.me.xskinloader.SkinManager;

import java.io.InputStream;
import java.util.List;

public class CustomUIAdapter extends RecyclerView.Adapter {
    private String tag = "CustomUIAdapter";

    private final Context context;
    private final List<CustomUiInfo> uis;
    /**
     * Starts at 1, so the second row is highlighted before any setSelectIndex call. Setting it
     * only stores the value; rows redraw their background when they are bound again, for example
     * after the caller calls a notify method.
     */
    private int selectIndex = 1;
    /**
     * May be null, in which case taps do nothing.
     */
    private ItemClickListener listener;

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;

    }

    public int getSelectIndex() {
        return selectIndex;
    }

    public ItemClickListener getListener() {
        return listener;
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public CustomUIAdapter(Context context, List<CustomUiInfo> uis) {
        this.context = context;
        this.uis = uis;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null parent means the root layout parameters from the item XML are not
        // applied to the row.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.view_custom_ui_item, null, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        CustomUiInfo info = uis.get(position);
        // Downloaded items are drawn separately and skip the overlay, colour and URI handling
        // below.
        if (info.isDownload()) {
            ((ViewHolder) holder).rl_date_time.setVisibility(View.GONE);
            ImageUtil.showGt3Image(context, info.getImgPath(), ((ViewHolder) holder).iv_img);
            ((ViewHolder) holder).tv_des.setText(info.getImageDes());
            if (selectIndex == position) {
                SkinManager.get().setImageDrawable(((ViewHolder) holder).iv_bg, R.drawable.image_gt3_bg_2);
            } else {
                SkinManager.get().setImageDrawable(((ViewHolder) holder).iv_bg, R.drawable.image_gt3_bg_1);
            }
            ((ViewHolder) holder).rl_ui.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });
        } else {
            // The date/time overlay is shown only when the item supports customising; otherwise it
            // is hidden.
            if (info.isSupportCustom()) {
                ((ViewHolder) holder).rl_date_time.setVisibility(View.VISIBLE);
                // A colour of 0 picks the black date and time icons; any other value picks the
                // other set.
                if (info.getColor() == 0) {
                    ((ViewHolder) holder).iv_date.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.img_date_black));
                    ((ViewHolder) holder).iv_time.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.img_time_black));
                } else {
                    ((ViewHolder) holder).iv_date.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.img_date));
                    ((ViewHolder) holder).iv_time.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.img_time));
                }
                // These objects are the views' own params. Because rows are recycled, rules from
                // an earlier item stay on them, so each case below removes the opposing
                // top/center/bottom and start/center/end rules before adding its own.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ((ViewHolder) holder).rl_date_time.getLayoutParams();
                RelativeLayout.LayoutParams date_layoutParams = (RelativeLayout.LayoutParams) ((ViewHolder) holder).iv_date.getLayoutParams();
                RelativeLayout.LayoutParams time_layoutParams = (RelativeLayout.LayoutParams) ((ViewHolder) holder).iv_time.getLayoutParams();

                // Positions form a 3x3 grid: 1-3 top, 4-6 vertical centre, 7-9 bottom, each row
                // going start, centre, end. A value outside 1-9 matches no case, so the rules left
                // by the previous bind or the XML stay in place.
                switch (info.getPosition()) {
                    // Top-start: the overlay is pinned to the top and start, and both icons line
                    // up at its start.
                    case 1:
                        layoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
                        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                        layoutParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);

                        date_layoutParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                        date_layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
                        date_layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);

                        time_layoutParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                        time_layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
                        time_layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
                        break;
                    // Top-centre: the overlay is at the top and centred horizontally, and both
                    // icons are centred within it.
                    case 2:
                        layoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
                        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_START);
                        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
                        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

                        date_layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_START);
                        date_layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
                        date_layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

                        time_layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_START);
                        time_layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
                        time_layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                        break;
                    // Top-end: the overlay is at the top and end, and both icons line up at its
                    // end.
                    case 3:
                        layoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
                        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_START);
                        layoutParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);

                        date_layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_START);
                        date_layoutParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                        date_layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);

                        time_layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_START);
                        time_layoutParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                        time_layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
                        break;
                    // Middle-start: the overlay is centred vertically at the start, and both icons
                    // line up at its start.
                    case 4:
                        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                        layoutParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);

                        date_layoutParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                        date_layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
                        date_layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);

                        time_layoutParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                        time_layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
                        time_layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
                        break;
                    // Centre: all six top/centre/bottom and start/centre/end rules are cleared so
                    // that only CENTER_IN_PARENT places the overlay, and both icons are centred
                    // horizontally.
                    case 5:
                        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                        layoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
                        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_START);
                        layoutParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
                        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

                        date_layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_START);
                        date_layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
                        date_layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

                        time_layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_START);
                        time_layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
                        time_layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                        break;
                    // Middle-end: the overlay is centred vertically at the end, and both icons
                    // line up at its end.
                    case 6:
                        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_START);
                        layoutParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);

                        date_layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_START);
                        date_layoutParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                        date_layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);

                        time_layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_START);
                        time_layoutParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                        time_layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
                        break;
                    // Bottom-start: the overlay is at the bottom and start, and both icons line up
                    // at its start.
                    case 7:
                        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                        layoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                        layoutParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);

                        date_layoutParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                        date_layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
                        date_layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);

                        time_layoutParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                        time_layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
                        time_layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
                        break;
                    // Bottom-centre: the overlay is at the bottom and centred horizontally, and
                    // both icons are centred.
                    case 8:
                        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                        layoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_START);
                        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
                        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

                        date_layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_START);
                        date_layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
                        date_layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

                        time_layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_START);
                        time_layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
                        time_layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                        break;
                    // Bottom-end: the overlay is at the bottom and end, and both icons line up at
                    // its end. For the icons only horizontal rules change, so their vertical
                    // placement comes from the layout.
                    case 9:
                        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                        layoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_START);
                        layoutParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);

                        date_layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_START);
                        date_layoutParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                        date_layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);

                        time_layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_START);
                        time_layoutParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                        time_layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
                        break;
                }
                ((ViewHolder) holder).rl_date_time.setLayoutParams(layoutParams);
                ((ViewHolder) holder).iv_date.setLayoutParams(date_layoutParams);
                ((ViewHolder) holder).iv_time.setLayoutParams(time_layoutParams);
            } else {
                ((ViewHolder) holder).rl_date_time.setVisibility(View.GONE);
            }
            // Default items use a bundled drawable id. Others are read through the ContentResolver
            // from their URI; try-with-resources closes the stream.
            if (info.isDefault()) {
                ((ViewHolder) holder).iv_img.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), info.getImageID()));
            } else {
                try (InputStream in = context.getContentResolver().openInputStream(info.getFileUri())) {
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    ((ViewHolder) holder).iv_img.setImageBitmap(bitmap);
                } catch (Exception e) {
                    // On any failure, such as a missing file, setImageBitmap is skipped, so a
                    // recycled row keeps the image of whatever item it showed before. An
                    // undecodable stream instead gives a null bitmap, which clears the image.
                    e.printStackTrace();
                }
            }
            ((ViewHolder) holder).tv_des.setText(info.getImageDes());
            // The same highlight rule as for downloaded items: the second background only for the
            // row at selectIndex.
            if (selectIndex == position) {
                SkinManager.get().setImageDrawable(((ViewHolder) holder).iv_bg, R.drawable.image_gt3_bg_2);
            } else {
                SkinManager.get().setImageDrawable(((ViewHolder) holder).iv_bg, R.drawable.image_gt3_bg_1);

            }
            ((ViewHolder) holder).rl_ui.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so nothing is bound.
        return uis == null ? (0) : uis.size();
    }

    /**
     * Looks up each child view once, when the row is created.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rl_ui;
        private ImageView iv_bg;
        private RoundedImageView iv_img;
        private RelativeLayout rl_date_time;
        private ImageView iv_date;
        private ImageView iv_time;
        private TextView tv_des;

        public ViewHolder(View itemView) {
            super(itemView);
            rl_ui = itemView.findViewById(R.id.rl_ui);
            iv_bg = itemView.findViewById(R.id.iv_bg);
            iv_img = itemView.findViewById(R.id.iv_img);
            rl_date_time = itemView.findViewById(R.id.rl_date_time);
            iv_date = itemView.findViewById(R.id.iv_date);
            iv_time = itemView.findViewById(R.id.iv_time);
            tv_des = itemView.findViewById(R.id.tv_des);
        }
    }

    /**
     * Receives the tapped row's position. The adapter does not change selectIndex itself.
     */
    public interface ItemClickListener {
        void onItemClick(int position);
    }
}
