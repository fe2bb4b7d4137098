/*
 * Shows FindUserInfo search results with an avatar, a name and a location, and puts each row into
 * one of three states: already a friend, the signed-in account itself, or a user who can be added.
 * The uid passed in decides the second state. Only the third state shows the add button, and its
 * taps go to queryHandler as adapter positions. Each state sets all three status views, because
 * holders are reused across rows.
 */
package com.eltavel.fitup.setup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.setup.model.FindUserInfo;
import com.eltavel.fitup.utils.ImageUtil;
import com.eltavel.fitup.widget.RoundedImageView;

import java.util.List;

public class QueryCareAdapter extends RecyclerView.Adapter {
    private final Context context;
    private final List<FindUserInfo> data;
    /**
     * Id of the current account, compared against each result to find the user's own entry.
     */
    private String uid;
    private queryHandler handler;

    public void setHandler(queryHandler handler) {
        this.handler = handler;
    }

    public QueryCareAdapter(Context context, List<FindUserInfo> data, String uid) {
        this.context = context;
        this.data = data;
        this.uid = uid;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new QueryCareHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_query_care_item, null));
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        FindUserInfo userInfo = data.get(position);
        if (userInfo != null) {
            ImageUtil.showImage(context, userInfo.getProfilePhoto(), ((QueryCareHolder) holder).riv_avatar);
            String name = userInfo.getName();
            String nickName = userInfo.getSubUserName();
            // The subuser name is shown when it is non-empty; otherwise the plain name is used,
            // even if that is empty.
            name = (nickName == null || nickName.isEmpty()) ? name : nickName;
            ((QueryCareHolder) holder).tv_name.setText(name);
            // The location reads "country.city" with no spaces: "A.B" for both parts, "A." for a
            // country only, and "B" for a city only.
            String loc = "";
            if (userInfo.getRecCountry() != null && !userInfo.getRecCountry().isEmpty())
                loc = userInfo.getRecCountry() + ".";
            if (userInfo.getRecCity() != null && !userInfo.getRecCity().isEmpty())
                loc += userInfo.getRecCity();
            // Stays empty when neither part exists, and then the app_unknow string is shown.
            if (loc == null || loc.isEmpty()) {
                ((QueryCareHolder) holder).tv_county_city.setText(context.getString(R.string.app_unknow));
            } else {
                ((QueryCareHolder) holder).tv_county_city.setText(loc);
            }

        }
        // A null entry returns before any status view is set.
        if (userInfo == null) {
            return;
        }
        // Friend state: the cared marker is visible, and the add button and review text are
        // hidden.
        if (userInfo.isFriend()) {
            //隐藏掉cared 按钮，显示已经被 cared
            ((QueryCareHolder) holder).btn_add_care.setVisibility(View.INVISIBLE);
            ((QueryCareHolder) holder).tv_cared.setVisibility(View.VISIBLE);
            ((QueryCareHolder) holder).tv_review.setVisibility(View.INVISIBLE);
            return;
        } else {
            //判断自己是不是查询的帐号
            String queryUserId = userInfo.getUserID();
            String queryNickId = userInfo.getSubUserID();
            // A non-null subuser id, even an empty one, replaces the user id for the self check.
            // For example, userID "u1", subUserID null and uid "u1" match, so the row is the
            // user's own.
            queryUserId = queryNickId == null ? queryUserId : queryNickId;

            // Self state: the button and both status views are hidden, since a user cannot add
            // themselves.
            if (queryUserId.equals(uid)) {
                //是自己  btn和已经被cared状态都隐藏
                ((QueryCareHolder) holder).btn_add_care.setVisibility(View.INVISIBLE);
                ((QueryCareHolder) holder).tv_cared.setVisibility(View.INVISIBLE);
                ((QueryCareHolder) holder).tv_review.setVisibility(View.INVISIBLE);
                return;
            } else {
                ((QueryCareHolder) holder).btn_add_care.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //按钮点击
                        if (handler != null)
                            handler.onAddCared(holder.getAdapterPosition());
                    }
                });
                ((QueryCareHolder) holder).btn_add_care.setVisibility(View.VISIBLE);
                ((QueryCareHolder) holder).tv_cared.setVisibility(View.INVISIBLE);
                ((QueryCareHolder) holder).tv_review.setVisibility(View.INVISIBLE);
            }
        }

    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public interface queryHandler {
        /**
         * Receives the adapter position of the row whose add button was tapped.
         */
        void onAddCared(int postion);
    }

    private class QueryCareHolder extends RecyclerView.ViewHolder {
        private final RoundedImageView riv_avatar;
        private final TextView tv_name;
        private final TextView tv_county_city;
        private final Button btn_add_care;
        private final TextView tv_review;
        private final RadioButton tv_cared;

        public QueryCareHolder(@NonNull View itemView) {
            super(itemView);
            riv_avatar = (RoundedImageView) itemView.findViewById(R.id.riv_care_avatar);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_county_city = (TextView) itemView.findViewById(R.id.tv_county_city);
            btn_add_care = (Button) itemView.findViewById(R.id.btn_add_care);
            tv_review = (TextView) itemView.findViewById(R.id.tv_review);
            tv_cared = (RadioButton) itemView.findViewById(R.id.tv_cared);
        }
    }

}
