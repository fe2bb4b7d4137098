/*
 * Shows FriendInfo entries for cared-for users in view_my_care_item rows, with an avatar, a
 * display name, a country and city line, and a marker for this state. Binding picks the name from
 * the note, then the sub-user name, then the name. It builds the place text from RecCountry and
 * RecCity, with the app_unknow string as fallback, and sets the state views to fixed visibilities.
 * Taps on the info area and the delete button reach the ItemListener as adapter positions. The
 * delete button is relabeled with app_delete when each holder is created.
 */
package com.eltavel.fitup.setup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.setup.model.FriendInfo;
import com.eltavel.fitup.utils.ImageUtil;
import com.eltavel.fitup.widget.RoundedImageView;
import com.eltavel.fitup.widget.SwipeItemLayout;

import java.util.List;

public class MyCaredAdapter extends RecyclerView.Adapter {

    private final List<FriendInfo> datas;
    private final Context context;

    /**
     * Optional. With no listener set, taps on the info area and the delete button are ignored.
     */
    private ItemListener listener;

    public MyCaredAdapter(Context context, List<FriendInfo> datas) {
        this.context = context;
        this.datas = datas;
    }

    public void setListener(ItemListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_my_care_item, null);
        return new MyCareViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        FriendInfo info = datas.get(position);
        // A null entry leaves the recycled row unchanged from its earlier binding.
        if (null != info) {
            MyCareViewHolder myCareViewHolder = (MyCareViewHolder) holder;
            myCareViewHolder.rl_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != listener) {
                        // The position is taken at tap time, so onItemClick and onItemDelete point
                        // at the current index even after the list has shifted.
                        listener.onItemClick(holder.getAdapterPosition());
                    }
                }
            });
            myCareViewHolder.btn_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != listener) {
                        listener.onItemDelete(holder.getAdapterPosition());
                    }
                }
            });
            //头像
            String avatarUrl = info.getProfilePhoto();
            ImageUtil.showImage(context, avatarUrl, myCareViewHolder.riv_avatar);
            //姓名
            String name;
            String note = info.getNote();
            // A non-empty note is shown first. Otherwise a non-empty sub-user name replaces the
            // plain name, and the plain name is the last resort.
            if (null == note || note.isEmpty()) {
                String nameTemp = info.getName();
                String subNameTemp = info.getSubUserName();
                if (null == subNameTemp || subNameTemp.isEmpty()) {
                    name = nameTemp;
                } else {
                    name = subNameTemp;
                }
            } else {
                name = note;
            }
            myCareViewHolder.tv_name.setText(name);

            //地区城市
            String des = "";
            String recountry = info.getRecCountry();
            String recCity = info.getRecCity();
            // Example: country C and city Y give "C . Y". A country alone gives "C . " with the
            // separator left at the end. A city alone gives "Y". With neither, des stays empty and
            // the app_unknow string is shown.
            if (null != recountry && !recountry.isEmpty()) {
                des += recountry + " . ";
            }
            if (null != recCity && !recCity.isEmpty()) {
                des += recCity;
            }
            if (null == des || des.isEmpty()) {
                myCareViewHolder.tv_county_city.setText(context.getString(R.string.app_unknow));
            } else {
                myCareViewHolder.tv_county_city.setText(des);
            }
            // Agree and review are hidden and the iv_cared_right marker is shown. All three are
            // set on every bind because a recycled holder keeps the visibility of its previous
            // row.
            myCareViewHolder.btn_agree.setVisibility(View.INVISIBLE);
            myCareViewHolder.iv_cared_right.setVisibility(View.VISIBLE);
            myCareViewHolder.tv_review.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return (datas == null) ? 0 : datas.size();
    }


    /**
     * Caches the row's views for binding, including the swipe container around the row.
     */
    private class MyCareViewHolder extends RecyclerView.ViewHolder {
        private final SwipeItemLayout sl_care;
        private final RelativeLayout rl_info;
        private final RoundedImageView riv_avatar;
        private final TextView tv_name;
        private final TextView tv_county_city;
        private final Button btn_agree;
        private final ImageView iv_cared_right;
        private final TextView tv_review;
        private final Button btn_delete;

        public MyCareViewHolder(View itemView) {
            super(itemView);
            sl_care = itemView.findViewById(R.id.sl_care);
            rl_info = itemView.findViewById(R.id.rl_info);
            riv_avatar = itemView.findViewById(R.id.riv_care_avatar);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_county_city = itemView.findViewById(R.id.tv_county_city);
            btn_agree = itemView.findViewById(R.id.btn_agree);
            iv_cared_right = itemView.findViewById(R.id.iv_cared_right);
            tv_review = itemView.findViewById(R.id.tv_review);
            btn_delete = itemView.findViewById(R.id.btn_delete);
            // The label is set once per holder rather than on each bind, since every row in this
            // list uses the same text.
            btn_delete.setText(R.string.app_delete);
        }
    }

}
