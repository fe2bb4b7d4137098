/*
 * Shows a list of FriendInfo entries as rows with an avatar, a display name and a country/city
 * line, and reports row taps and delete-button taps to an ItemListener. The adapter holds the
 * caller's list itself rather than a copy, so the caller changes that list and then notifies the
 * adapter. Each bind resets every click listener and status visibility on the reused holder.
 * Clicks look up the holder's adapter position at the moment of the click, not the position it was
 * bound at.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.setup.model.FriendInfo;
import com.eltavel.fitup.utils.ImageUtil;
import com.eltavel.fitup.widget.RoundedImageView;
import com.eltavel.fitup.widget.SwipeItemLayout;

import java.util.List;

public class MySubAdapter extends RecyclerView.Adapter {
    private final Context context;
    private final List<FriendInfo> datas;
    /**
     * Optional, and it may be set or replaced at any time, because the click handlers read this
     * field when tapped rather than when bound.
     */
    private ItemListener listener;


    public void setListener(ItemListener listener) {
        this.listener = listener;
    }

    public MySubAdapter(Context context, List<FriendInfo> datas) {
        this.context = context;
        this.datas = datas;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With a null parent the view is not attached here; RecyclerView attaches it itself.
        return new MyCareViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_my_care_item, null));
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {

        final MyCareViewHolder myCareViewHolder = (MyCareViewHolder) holder;

        // Called with false on every bind, so a reused holder never keeps a setting from an
        // earlier row.
        myCareViewHolder.sl_care.setEnableSwipe(false);

        FriendInfo userInfo = datas.get(position);
        if (userInfo != null) {
            //set listener
            myCareViewHolder.rl_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Read at click time so that inserts or removals since binding are
                        // reflected; while the item is being removed it is
                        // RecyclerView.NO_POSITION (-1), and that value is passed on unchanged.
                        listener.onItemClick(holder.getAdapterPosition());
                    }
                }
            });
            myCareViewHolder.btn_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemDelete(holder.getAdapterPosition());
                    }
                }
            });
            ImageUtil.showImage(context, userInfo.getProfilePhoto(), myCareViewHolder.riv_avatar);
            String name = userInfo.getName();
            // When the name is null or empty, the subuser name replaces it if that is non-empty;
            // otherwise the same null or empty name is kept, which leaves the TextView blank.
            if (name == null || name.isEmpty()) {
                String userName = userInfo.getName();
                String nickname = userInfo.getSubUserName();
                name = (nickname == null || nickname.isEmpty()) ? userName : nickname;
            }
            myCareViewHolder.tv_name.setText(name);
            // Builds "country . city": both parts give "A . B", only a country gives "A . ", and
            // only a city gives "B".
            String loc = "";
            if (userInfo.getRecCountry() != null && !userInfo.getRecCountry().isEmpty())
                loc = userInfo.getRecCountry() + " . ";
            if (userInfo.getRecCity() != null && !userInfo.getRecCity().isEmpty())
                loc += userInfo.getRecCity();
            // With neither part present the string stays empty, and the app_unknow string is shown
            // instead.
            if (loc == null || loc.isEmpty()) {
                myCareViewHolder.tv_county_city.setText(context.getString(R.string.app_unknow));
            } else {
                myCareViewHolder.tv_county_city.setText(loc);
            }
            //review status
            myCareViewHolder.btn_agree.setVisibility(View.INVISIBLE);
            myCareViewHolder.iv_cared_right.setVisibility(View.VISIBLE);
            myCareViewHolder.tv_review.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView never asks to bind a row from it.
        return datas == null ? 0 : datas.size();
    }


    /**
     * Looks up the row's child views once per inflated view, so binding needs no view lookups.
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

        public MyCareViewHolder(@NonNull View itemView) {
            super(itemView);
            sl_care = (SwipeItemLayout) itemView.findViewById(R.id.sl_care);
            rl_info = (RelativeLayout) itemView.findViewById(R.id.rl_info);
            riv_avatar = (RoundedImageView) itemView.findViewById(R.id.riv_care_avatar);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_county_city = (TextView) itemView.findViewById(R.id.tv_county_city);
            btn_agree = (Button) itemView.findViewById(R.id.btn_agree);
            iv_cared_right = (ImageView) itemView.findViewById(R.id.iv_cared_right);
            tv_review = (TextView) itemView.findViewById(R.id.tv_review);
            btn_delete = (Button) itemView.findViewById(R.id.btn_delete);
            // The delete label is set once per holder because it is the same for every row.
            btn_delete.setText(R.string.app_delete);
        }
    }
}
