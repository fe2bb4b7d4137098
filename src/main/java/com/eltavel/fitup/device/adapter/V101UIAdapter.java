/*
 * Shows a list of CustomUiInfo entries as image cards with a caption. Downloaded entries load
 * their picture through ImageUtil and hide the date/time overlay. Other entries decode a bundled
 * resource or a content Uri and, when custom placement is supported, move the overlay to one of
 * nine spots by rewriting RelativeLayout rules. The card at selectIndex gets the highlighted
 * background. Taps are only reported through ItemClickListener; the highlight moves only when the
 * owner calls setSelectIndex and refreshes the list.
 */
package com.eltavel.fitup.device.adapter;

import android.content.Context;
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

public class V101UIAdapter extends RecyclerView.Adapter {

    private final List<CustomUiInfo> uis;
    private final Context context;
    private String tag = "V101UIAdapter";
    /**
     * Starts at 1, so the second entry is highlighted until setSelectIndex is called.
     */
    private int selectIndex = 1;
    private ItemClickListener listener;

    public V101UIAdapter(Context context, List<CustomUiInfo> uis) {
        this.context = context;
        this.uis = uis;
    }

    /**
     * Stores the index only; the backgrounds change after the affected items are rebound.
     */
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

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated from the stored context with no parent; every position uses the same layout and
        // holder.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.view_v101_ui_item, null, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        CustomUiInfo customUiInfo = uis.get(position);

        // Downloaded entries never show the date/time overlay, and their image comes from the
        // stored path rather than from a resource or a Uri.
        if (customUiInfo.isDownload()) {
            ((ViewHolder) holder).rl_date_time.setVisibility(View.GONE);
            String imgPath = customUiInfo.getImgPath();
            ImageUtil.showV101Image(context, imgPath, ((ViewHolder) holder).iv_img);
            ((ViewHolder) holder).tv_des.setText(customUiInfo.getImageDes());
            // The card at selectIndex gets the highlighted photo background and every other card
            // the normal one, so a recycled card drops its old highlight.
            if (selectIndex == position) {

                SkinManager.get().setViewBackground(((ViewHolder) holder).rl_img, R.drawable.sp_v101_ui_photo);
            } else {
                SkinManager.get().setViewBackground(((ViewHolder) holder).rl_img, R.drawable.sp_v101_ui_photo_normal);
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
            // The same LayoutParams objects are edited in place on every bind, so each case first
            // removes the rules that a previous bind may have left on the same axis and then adds
            // its own. setLayoutParams afterwards makes the views lay out again with the changed
            // rules.
            if (customUiInfo.isSupportCustom()) {
                ((ViewHolder) holder).rl_date_time.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ((ViewHolder) holder).rl_date_time.getLayoutParams();
                RelativeLayout.LayoutParams params_time = (RelativeLayout.LayoutParams) ((ViewHolder) holder).iv_time.getLayoutParams();
                // positions 1..9: top/center/bottom rows, each start/center/end
                switch (customUiInfo.getPosition()) {
                    // In cases 1 to 9 the overlay box gets one vertical rule and one horizontal
                    // rule, and the time image gets the horizontal rule of the same column.
                    // Example: case 6 centers the box vertically and aligns both the box and the
                    // time image to the end. A position outside 1 to 9 matches no case, so the
                    // params keep the rules they already hold.
                    case 1:
                        params.removeRule(RelativeLayout.CENTER_VERTICAL);
                        params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                        params.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                        params.removeRule(RelativeLayout.ALIGN_PARENT_END);
                        params.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);

                        params_time.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                        params_time.removeRule(RelativeLayout.ALIGN_PARENT_END);
                        params_time.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
                        break;
                    case 2:
                        params.removeRule(RelativeLayout.CENTER_VERTICAL);
                        params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                        params.removeRule(RelativeLayout.ALIGN_PARENT_START);
                        params.removeRule(RelativeLayout.ALIGN_PARENT_END);
                        params.addRule(RelativeLayout.CENTER_HORIZONTAL);

                        params_time.removeRule(RelativeLayout.ALIGN_PARENT_START);
                        params_time.removeRule(RelativeLayout.ALIGN_PARENT_END);
                        params_time.addRule(RelativeLayout.CENTER_HORIZONTAL);

                        break;
                    case 3:
                        params.removeRule(RelativeLayout.CENTER_VERTICAL);
                        params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                        params.removeRule(RelativeLayout.ALIGN_PARENT_START);
                        params.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                        params.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);

                        params_time.removeRule(RelativeLayout.ALIGN_PARENT_START);
                        params_time.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                        params_time.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);

                        break;
                    case 4:
                        params.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                        params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                        params.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                        params.removeRule(RelativeLayout.ALIGN_PARENT_END);
                        params.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);

                        params_time.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                        params_time.removeRule(RelativeLayout.ALIGN_PARENT_END);
                        params_time.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);

                        break;
                    case 5:
                        params.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                        params.removeRule(RelativeLayout.CENTER_VERTICAL);
                        params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        params.removeRule(RelativeLayout.ALIGN_PARENT_START);
                        params.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                        params.removeRule(RelativeLayout.ALIGN_PARENT_END);
                        // The middle spot removes all six edge and center rules and uses
                        // CENTER_IN_PARENT instead, with the time image centered horizontally.
                        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

                        params_time.removeRule(RelativeLayout.ALIGN_PARENT_START);
                        params_time.removeRule(RelativeLayout.ALIGN_PARENT_END);
                        params_time.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

                        break;
                    case 6:
                        params.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                        params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                        params.removeRule(RelativeLayout.ALIGN_PARENT_START);
                        params.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                        params.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);

                        params_time.removeRule(RelativeLayout.ALIGN_PARENT_START);
                        params_time.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                        params_time.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
                        break;
                    case 7:
                        params.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                        params.removeRule(RelativeLayout.CENTER_VERTICAL);
                        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                        params.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                        params.removeRule(RelativeLayout.ALIGN_PARENT_END);
                        params.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);


                        params_time.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                        params_time.removeRule(RelativeLayout.ALIGN_PARENT_END);
                        params_time.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
                        break;
                    case 8:
                        params.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                        params.removeRule(RelativeLayout.CENTER_VERTICAL);
                        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                        params.removeRule(RelativeLayout.ALIGN_PARENT_START);
                        params.removeRule(RelativeLayout.ALIGN_PARENT_END);
                        params.addRule(RelativeLayout.CENTER_HORIZONTAL);

                        params_time.removeRule(RelativeLayout.ALIGN_PARENT_START);
                        params_time.removeRule(RelativeLayout.ALIGN_PARENT_END);
                        params_time.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        break;
                    case 9:
                        params.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                        params.removeRule(RelativeLayout.CENTER_VERTICAL);
                        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                        params.removeRule(RelativeLayout.ALIGN_PARENT_START);
                        params.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                        params.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);

                        params_time.removeRule(RelativeLayout.ALIGN_PARENT_START);
                        params_time.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                        params_time.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
                        break;
                }
                ((ViewHolder) holder).rl_date_time.setLayoutParams(params);
                ((ViewHolder) holder).iv_time.setLayoutParams(params_time);

            } else {
                ((ViewHolder) holder).rl_date_time.setVisibility(View.GONE);
            }

            // Default entries decode a bundled drawable by its id; the others read the image from
            // the entry's file Uri through the ContentResolver.
            if (customUiInfo.isDefault()) {
                ((ViewHolder) holder).iv_img.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), customUiInfo.getImageID()));
            } else {
                // A failed open or decode is only logged, leaving whatever bitmap the recycled
                // view already shows. The opened stream is closed after decoding.
                try (InputStream in = context.getContentResolver().openInputStream(customUiInfo.getFileUri())) {
                    ((ViewHolder) holder).iv_img.setImageBitmap(BitmapFactory.decodeStream(in));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            ((ViewHolder) holder).tv_des.setText(customUiInfo.getImageDes());
            // Same highlight rule as in the downloaded branch, applied again because this branch
            // binds all of its own views.
            if (selectIndex == position) {

                SkinManager.get().setViewBackground(((ViewHolder) holder).rl_img, R.drawable.sp_v101_ui_photo);
            } else {
                SkinManager.get().setViewBackground(((ViewHolder) holder).rl_img, R.drawable.sp_v101_ui_photo_normal);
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

    /**
     * A null list shows no items.
     */
    @Override
    public int getItemCount() {
        return uis == null ? 0 : uis.size();
    }

    /**
     * Views of one card: rl_ui takes the tap, rl_img carries the highlight background, iv_img
     * shows the picture, and rl_date_time with iv_time forms the overlay that the layout rules
     * move.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout rl_ui;
        private RelativeLayout rl_img;
        private RoundedImageView iv_img;
        private RelativeLayout rl_date_time;
        private ImageView iv_time;
        private TextView tv_des;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            rl_ui = itemView.findViewById(R.id.rl_ui);
            rl_img = itemView.findViewById(R.id.rl_img);
            iv_img = itemView.findViewById(R.id.iv_img);
            rl_date_time = itemView.findViewById(R.id.rl_date_time);
            iv_time = itemView.findViewById(R.id.iv_time);
            tv_des = itemView.findViewById(R.id.tv_des);
        }
    }


    /**
     * Receives the position at which the tapped card was bound.
     */
    public interface ItemClickListener {
        void onItemClick(int pos);
    }
}
