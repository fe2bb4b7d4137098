/*
 * Feeds a ranking list in which adapter row 0 is a summary of the current user and rows 1 onward
 * show the entries of cares in list order, so list index i sits at row i+1. The self row finds the
 * user by matching each entry's getUserID against uid, and uses the index of that match as the
 * rank. The other rows take their entry and rank from position minus one. Both kinds of row report
 * like taps to LikeListener with the index into cares, not the adapter position.
 */
package com.eltavel.fitup.setup.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.login.model.UserInfo;
import com.eltavel.fitup.setup.model.QueryCareBean;
import com.eltavel.fitup.utils.ImageUtil;
import com.eltavel.fitup.utils.Utils;
import com.eltavel.fitup.widget.RoundedImageView;
import com.wind.me.xskinloader.SkinManager;

import java.util.List;

/**
 * 排行适配器
 **/
public class RankAdapter extends RecyclerView.Adapter {
    /**
     * Ranked entries; the rank shown for an entry is its index plus one, so the order of this list
     * is the order of the ranking.
     */
    private final List<QueryCareBean> cares;
    private final Context context;
    /**
     * User id compared with each entry's getUserID to pick the entry for the self row.
     */
    private final String uid;
    /**
     * View type returned for adapter row 0 only; every other row gets type 1 from getItemViewType.
     */
    private final int SELFTYPE = 0;

    public RankAdapter(Context context, List<QueryCareBean> cares, String uid) {
        this.context = context;
        this.cares = cares;
        this.uid = uid;
    }
    /**
     * Receives like taps from both kinds of row; while it is null, taps do nothing.
     */
    private LikeListener listener;

    public LikeListener getListener() {
        return listener;
    }

    public void setListener(LikeListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Row 0 gets the self layout and every other view type gets the ranking item layout.
        if (viewType == SELFTYPE){
            return new SelfViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_rank_self,null));
        }
        return new RankViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_rank_item,null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SelfViewHolder){
            // selfP stays 0 and bean stays null when no entry matches uid.
            int selfP = 0;
            QueryCareBean bean = null;
            // Linear scan that stops at the first match, so with duplicate ids the earliest entry
            // wins.
            for (int i = 0; i < cares.size(); i++) {
                QueryCareBean queryCareBean = cares.get(i);
                String userID = queryCareBean.getUserID();
                if (userID.equals(uid)){
                    selfP = i;
                    bean = queryCareBean;
                    break;
                }
            }
            // Without a match, nothing in the self row is bound.
            if (bean != null){
                UserInfo userinfo = bean.getUserinfo();
                if (userinfo != null){
                    ImageUtil.showImage(context,userinfo.getProfilePhoto(),((SelfViewHolder) holder).riv_icon);
                    //设置显示的名字
                    String name = userinfo.getName();
                    // A non-empty sub-user name replaces the account name for display.
                    String subUserName = userinfo.getSubUserName();
                    if(subUserName != null && !subUserName.isEmpty()){
                        name = subUserName;
                    }
                    ((SelfViewHolder) holder).tv_name.setText(name);
                }else {
                    ImageUtil.showImage(context,null,((SelfViewHolder) holder).riv_icon);
                }
                //设置名次，步数
                String string = context.getResources().getString(R.string.app_di_rank);
                // The rank is 1-based: with the user found at index 4, the string "5" is passed to
                // Utils.replaceString together with the app_di_rank template, and the result is
                // shown.
                string = Utils.replaceString(string,(selfP+1)+"");
                ((SelfViewHolder) holder).tv_rank_num.setText(string);
                ((SelfViewHolder) holder).tv_step_num.setText(bean.getSteps()+"");
                ((SelfViewHolder) holder).tv_like_num.setText(bean.getLikes()+"");
                //设置点赞图片和监听
                if (bean.isLiked()){
                    SkinManager.get().setImageDrawable(((SelfViewHolder) holder).ib_like,R.drawable.setting_ranking_like_2);
                }else {
                    SkinManager.get().setImageDrawable(((SelfViewHolder) holder).ib_like,R.drawable.setting_ranking_like_1);
                }
                // Copied into an effectively final local so the click listener can capture it; the
                // listener gets the index into cares, not adapter row 0.
                int rankIndex = selfP;
                ((SelfViewHolder) holder).ib_like.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null){
                            listener.onLiked(rankIndex);
                        }
                    }
                });

            }
            return;
        }
        if (holder instanceof RankViewHolder){
            // Skips past the self row: adapter row 1 is cares index 0, so adapter row 3 gives pos
            // 2.
            int pos = position - 1;
            // Indexes 0 to 2 show an award image instead of a number and use the unm2 step color;
            // later indexes show pos+1 as text with the unm color. Each branch sets the visibility
            // of both rank views because a recycled holder may still show another row's state.
            QueryCareBean bean = cares.get(pos);
            //设置名次的显示效果
            if(pos == 0){
                ((RankViewHolder) holder).tv_rank_num.setVisibility(View.INVISIBLE);
                ((RankViewHolder) holder).iv_rank_num.setVisibility(View.VISIBLE);
                ((RankViewHolder) holder).iv_rank_num.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.setting_ranking_award_1));
                SkinManager.get().setTextViewColor(((RankViewHolder) holder).tv_step_num,R.color.nor_cl_rank_step_unm2);
            }else if(pos == 1){
                ((RankViewHolder) holder).tv_rank_num.setVisibility(View.INVISIBLE);
                ((RankViewHolder) holder).iv_rank_num.setVisibility(View.VISIBLE);
                ((RankViewHolder) holder).iv_rank_num.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.setting_ranking_award_2));
                SkinManager.get().setTextViewColor(((RankViewHolder) holder).tv_step_num,R.color.nor_cl_rank_step_unm2);
            }else if(pos == 2){
                ((RankViewHolder) holder).tv_rank_num.setVisibility(View.INVISIBLE);
                ((RankViewHolder) holder).iv_rank_num.setVisibility(View.VISIBLE);
                ((RankViewHolder) holder).iv_rank_num.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.setting_ranking_award_3));
                SkinManager.get().setTextViewColor(((RankViewHolder) holder).tv_step_num,R.color.nor_cl_rank_step_unm2);
            }else {
                ((RankViewHolder) holder).tv_rank_num.setVisibility(View.VISIBLE);
                ((RankViewHolder) holder).tv_rank_num.setText((pos+1)+"");
                ((RankViewHolder) holder).iv_rank_num.setVisibility(View.INVISIBLE);
                // For adapter row 5, pos is 4 and the text reads "5".
                SkinManager.get().setTextViewColor(((RankViewHolder) holder).tv_step_num,R.color.nor_cl_rank_step_unm);
            }
            UserInfo userinfo = bean.getUserinfo();
            //设置头像名称，国籍和城市
            if (userinfo != null){
                ImageUtil.showImage(context,userinfo.getProfilePhoto(),((RankViewHolder) holder).riv_icon);
                //设置显示的名字
                String name = userinfo.getName();
                String subUserName = userinfo.getSubUserName();
                if(subUserName != null && !subUserName.isEmpty()){
                    name = subUserName;
                }
                ((RankViewHolder) holder).tv_name.setText(name);
                // Location text is the country, a dot, then the city. Country "A" and city "B"
                // give "A.B", a country alone gives "A.", a city alone gives "B", and neither
                // gives an empty string.
                String nation = "";
                if (userinfo.getRecCountry() != null&&!userinfo.getRecCountry().isEmpty()){
                    nation = userinfo.getRecCountry()+".";
                }
                String city = "";
                if (userinfo.getRecCity() != null&&!userinfo.getRecCity().isEmpty()){
                    city = userinfo.getRecCity();
                }
                ((RankViewHolder) holder).tv_county_city.setText(nation+city);
            }else {
                // With no user info, only the avatar is set, by passing a null photo to ImageUtil;
                // the name and location views are left as they were.
                ImageUtil.showImage(context,null,((RankViewHolder) holder).riv_icon);
            }
            //设置步数点赞数和点赞状态
            ((RankViewHolder) holder).tv_step_num.setText(bean.getSteps()+"");
            ((RankViewHolder) holder).tv_like_num.setText(bean.getLikes()+"");
            // Unliked ranking rows use like_3, while the self row uses like_1.
            if (bean.isLiked()){
                SkinManager.get().setImageDrawable(((RankViewHolder) holder).ib_like,R.drawable.setting_ranking_like_2);
            }else {
                SkinManager.get().setImageDrawable(((RankViewHolder) holder).ib_like,R.drawable.setting_ranking_like_3);
            }
            //设置点击事件
            ((RankViewHolder) holder).ib_like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null){
                        // Reports pos, the cares index captured when the row was bound.
                        listener.onLiked(pos);
                    }
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        if (cares == null){
            return 0;
        }
        // A non-empty list adds one row for the self summary, so 5 entries give 6 rows. A null or
        // empty list gives 0 rows, so the self row is not shown either.
        if(cares.size() > 0){
            return cares.size() + 1;
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Only row 0 is the self row.
        if (position == 0){
            return SELFTYPE;
        }
        return 1;
    }

    /**
     * Holds the views of a ranking row, looked up once when the row is inflated.
     */
    private class RankViewHolder extends RecyclerView.ViewHolder {

        private final TextView tv_step_num;
        private final ImageView iv_rank_num;
        private final TextView tv_like_num;
        private final ImageButton ib_like;
        private final TextView tv_rank_num;
        private final RoundedImageView riv_icon;
        private final TextView tv_name;
        private final TextView tv_county_city;

        public RankViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_rank_num = itemView.findViewById(R.id.iv_rank_num);
            tv_rank_num = itemView.findViewById(R.id.tv_rank_num);
            riv_icon = itemView.findViewById(R.id.riv_icon);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_county_city = itemView.findViewById(R.id.tv_county_city);
            tv_step_num = itemView.findViewById(R.id.tv_step_num);
            tv_like_num = itemView.findViewById(R.id.tv_like_num);
            ib_like = itemView.findViewById(R.id.ib_like);
        }
    }
    /**
     * Holds the self row's views; unlike a ranking row, it has no location text or award image.
     */
    private class SelfViewHolder extends RecyclerView.ViewHolder {

        private final TextView tv_like_num;
        private final ImageButton ib_like;
        private final TextView tv_step_num;
        private final TextView tv_rank_num;
        private final TextView tv_name;
        private final RoundedImageView riv_icon;
        public SelfViewHolder(@NonNull View itemView) {
            super(itemView);
            riv_icon = itemView.findViewById(R.id.riv_icon);
            tv_like_num = itemView.findViewById(R.id.tv_like_num);
            ib_like = itemView.findViewById(R.id.ib_like);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_rank_num = itemView.findViewById(R.id.tv_rank_num);
            tv_step_num = itemView.findViewById(R.id.tv_step_num);
        }
    }
    /**
     * Callback for like taps; position is an index into the ranking list.
     */
    public interface LikeListener{
        public void onLiked(int position);
    }
}
