/*
 * Shows FriendInfo requests in view_my_care_item rows with an avatar, a display name, a fixed
 * description line and either an agree button or a review text. onBindViewHolder chooses the name,
 * sets the texts, and decides from the entry's T timestamp whether the request is older than three
 * days. Taps on the delete and agree buttons reach the ItemListener set with setListener as
 * adapter positions. The adapter itself does not remove or change entries.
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
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.ImageUtil;
import com.eltavel.fitup.widget.RoundedImageView;

import java.util.List;

public class MyArgeeAdapter extends RecyclerView.Adapter {

    private final List<FriendInfo> datas;
    private final Context context;

    /**
     * Optional. Without it, both buttons do nothing.
     */
    private ItemListener listener;

    public MyArgeeAdapter(Context context, List<FriendInfo> datas) {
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
        // A null entry skips binding completely, so the recycled row keeps whatever its previous
        // binding showed.
        if (null != info) {
            MyCareViewHolder myCareViewHolder = (MyCareViewHolder) holder;
            // Both handlers read getAdapterPosition at tap time. The reported index therefore
            // matches the list even after insertions or removals made after binding.
            myCareViewHolder.btn_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(null != listener){
                        listener.onItemDelete(holder.getAdapterPosition());
                    }
                }
            });
            myCareViewHolder.btn_agree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(null != listener){
                        listener.onItemArgee(holder.getAdapterPosition());
                    }
                }
            });
            //头像
            String avatarUrl = info.getProfilePhoto();
            ImageUtil.showImage(context, avatarUrl, myCareViewHolder.riv_avatar);
            //姓名
            String name;
            String note = info.getNote();
            // The name is chosen in this order: a non-empty note, then a non-empty sub-user name,
            // then the plain name. For example, an empty note with sub-user name S and name N
            // shows S, while a non-empty note wins over both.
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

            // Every row shows the same app_argee_des text in the place field instead of a country
            // or city.
            String des = context.getString(R.string.app_argee_des);
            myCareViewHolder.tv_county_city.setText(des);

            // T is scaled from seconds to milliseconds to match the limit, which is
            // 3*24*60*60*1000 = 259,200,000 ms, compared on DateUtil.getCurTime's scale.
            long createTime = info.getT() * 1000L;
            // Example: a request 4 days old gives 345,600,000 ms, which meets the limit, so agree
            // is hidden and the review text shown. One 2 days old (172,800,000 ms) keeps the agree
            // button.
            if (DateUtil.getCurTime() - createTime >= 3 * 24 * 60 * 60 * 1000L) {
                //已过期
                myCareViewHolder.btn_agree.setVisibility(View.INVISIBLE);
                myCareViewHolder.iv_cared_right.setVisibility(View.INVISIBLE);
                myCareViewHolder.tv_review.setVisibility(View.VISIBLE);
            } else {
                myCareViewHolder.btn_agree.setVisibility(View.VISIBLE);
                // All three state views are set in each branch because recycled holders keep the
                // visibilities of the row they last showed. iv_cared_right stays hidden in both
                // branches.
                myCareViewHolder.iv_cared_right.setVisibility(View.INVISIBLE);
                myCareViewHolder.tv_review.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return (datas == null) ? 0 : datas.size();
    }


    /**
     * Holds the children of view_my_care_item, looked up once per inflation. The delete button
     * keeps whatever text the layout gives it.
     */
    private class MyCareViewHolder extends RecyclerView.ViewHolder {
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
            rl_info = itemView.findViewById(R.id.rl_info);
            riv_avatar = itemView.findViewById(R.id.riv_care_avatar);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_county_city = itemView.findViewById(R.id.tv_county_city);
            btn_agree = itemView.findViewById(R.id.btn_agree);
            iv_cared_right = itemView.findViewById(R.id.iv_cared_right);
            tv_review = itemView.findViewById(R.id.tv_review);
            btn_delete = itemView.findViewById(R.id.btn_delete);
        }
    }

}
