/*
 * Lists QueryMyCareBean entries in view_my_care_item rows, each showing the followee's avatar,
 * name, and country and city, with the review text visible. The bean serves only as a wrapper:
 * binding reads every displayed field from the CareUserInfo returned by getFollowee. Taps on the
 * info area reach the ItemListener as adapter positions read at tap time. So do taps on the delete
 * button, which is relabeled with app_cancel when each holder is created.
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
import com.eltavel.fitup.setup.model.CareUserInfo;
import com.eltavel.fitup.setup.model.QueryMyCareBean;
import com.eltavel.fitup.utils.ImageUtil;
import com.eltavel.fitup.widget.RoundedImageView;

import java.util.List;

public class MyReviewAdapter extends RecyclerView.Adapter {

    private final List<QueryMyCareBean> datas;
    private final Context context;

    /**
     * Optional. Without a listener, row and button taps are dropped.
     */
    private ItemListener listener;

    public MyReviewAdapter(Context context, List<QueryMyCareBean> datas) {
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
        QueryMyCareBean queryMyCareBean = datas.get(position);
        // A null bean skips binding, so the recycled row keeps its earlier contents.
        if (null != queryMyCareBean) {
            // Every displayed value below comes from this followee object, not from the bean
            // itself.
            CareUserInfo info = queryMyCareBean.getFollowee();
            MyCareViewHolder myCareViewHolder = (MyCareViewHolder) holder;
            myCareViewHolder.rl_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != listener) {
                        // getAdapterPosition is read when the tap happens, so the index reflects
                        // the list at that moment rather than when the row was bound.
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
            String name = info.getName();
            myCareViewHolder.tv_name.setText(name);
            //地区城市
            String des = "";
            String recountry = info.getRecCountry();
            String recCity = info.getRecCity();
            // The separator is "." with no spaces. For example, country C and city Y give "C.Y", a
            // lone country gives "C.", and an empty result falls back to app_unknow.
            if (null != recountry && !recountry.isEmpty()) {
                des += recountry + ".";
            }
            if (null != recCity && !recCity.isEmpty()) {
                des += recCity;
            }
            if (null == des || des.isEmpty()) {
                myCareViewHolder.tv_county_city.setText(context.getString(R.string.app_unknow));
            } else {
                myCareViewHolder.tv_county_city.setText(des);
            }
            // The review text is visible and agree and iv_cared_right are hidden. They are set on
            // every bind so a recycled row does not carry over another state.
            myCareViewHolder.btn_agree.setVisibility(View.INVISIBLE);
            myCareViewHolder.iv_cared_right.setVisibility(View.INVISIBLE);
            myCareViewHolder.tv_review.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return (datas == null) ? 0 : datas.size();
    }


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
            // Labels the delete button with app_cancel, so onItemDelete in this list is triggered
            // by a button showing that text.
            btn_delete.setText(R.string.app_cancel);
        }
    }

}
