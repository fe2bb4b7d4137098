/*
 * Feeds a RecyclerView with two kinds of cards taken from two caller-owned lists: sub-user
 * step-progress cards come first, then permission prompt cards. getItemCount adds up the sizes of
 * both lists. getItemViewType tells the two kinds apart by comparing the position with the
 * sub-user count, and onBindViewHolder turns a combined position into an index into the matching
 * list. Every card view, when created and again when bound, is also passed to a CardAdapterHelper.
 * Card taps and close-button presses go to an optional ItemListener set through setListener.
 */
package com.eltavel.fitup.health.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.health.model.HomePermissionNotify;
import com.eltavel.fitup.health.model.HomeSubUserNotify;
import com.eltavel.fitup.login.model.SubUserInfo;
import com.eltavel.fitup.utils.ImageUtil;
import com.eltavel.fitup.widget.CircularProgressView;
import com.eltavel.fitup.widget.RoundedImageView;
import com.view.jameson.library.CardAdapterHelper;

import java.util.List;

public class HomeNotifyAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Either list may be null; getItemCount and getItemViewType both treat a null list as empty.
     */
    private List<HomeSubUserNotify> subUserNotifies;
    private List<HomePermissionNotify> permissionNotifies;
    private HomeNotifyAdapter.ItemListener listener;
    private CardAdapterHelper mCardAdapterHelper = new CardAdapterHelper();

    public HomeNotifyAdapter(Context context, List<HomeSubUserNotify> homeNotifies, List<HomePermissionNotify> permissionNotifies) {

        this.context = context;
        this.subUserNotifies = homeNotifies;
        this.permissionNotifies = permissionNotifies;
    }

    /**
     * The listener can be set or replaced at any time, because the click handlers read this field
     * when the click happens, not when the card is bound.
     */
    public void setListener(ItemListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Sub-user cards fill positions 0 to size-1 and are type 0. Every later position, or every
        // position when the sub-user list is null, is a permission card of type 1. With 2
        // sub-users and 3 permissions, positions 0-1 are type 0 and positions 2-4 are type 1.
        if(subUserNotifies == null || position >= subUserNotifies.size()){
            return 1;
        }else{
            return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view;

        // Type 0 builds a sub-user card and any other type builds a permission card. Inflating
        // against the parent without attaching takes layout params from the RecyclerView.
        if(viewType == 0){
            view = LayoutInflater.from(context).inflate(R.layout.view_home_user_notify_item, parent, false);
            mCardAdapterHelper.onCreateViewHolder(parent, view);
            return new ViewHolder(view);
        }else{
            view = LayoutInflater.from(context).inflate(R.layout.view_home_permission_notify_item, parent, false);
            mCardAdapterHelper.onCreateViewHolder(parent, view);
            return new PermissionHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {

        int position = pos;

        // Receives every bound view, with its position and the total count, before the
        // type-specific binding runs.
        mCardAdapterHelper.onBindViewHolder(holder.itemView, position, getItemCount());

        if (holder instanceof ViewHolder) {

            // For type 0 the adapter position is also the index in subUserNotifies, because
            // sub-users come first.
            HomeSubUserNotify notify = subUserNotifies.get(position);

            SubUserInfo subUserInfo = notify.getSubUserInfo();

            if(subUserInfo != null) {

                if (!subUserInfo.isLocal()){
                    //load
                    ImageUtil.showImage(context, subUserInfo.getProfilePhoto(), ((ViewHolder) holder).riv_notify_avatar);
                }else {
                    //local
                    String photo = subUserInfo.getProfilePhoto();

                    if(photo!=null) {
                        ImageUtil.showLocalImage(context, "file://" + photo, ((ViewHolder) holder).riv_notify_avatar);
                    }
                }

                String name = subUserInfo.getName();

                // The name is set to empty when it is null, so a recycled card does not keep
                // showing the previous user's name.
                if(name != null){
                    ((ViewHolder) holder).tv_name.setText(name);
                }else{
                    ((ViewHolder) holder).tv_name.setText("");
                }
            }

            ((ViewHolder) holder).tv_cur_step_value.setText(notify.getCurStep() + "");

            // Progress is the share of the goal as a truncated percentage: 4500 of 10000 steps
            // gives 0.45 and then 45, while 12000 of 10000 gives 120. A goal of zero or less would
            // divide by zero, so 0 is shown instead.
            if (notify.getStepGoal() > 0) {
                float progress = (float) notify.getCurStep() / (float) notify.getStepGoal();
                ((ViewHolder) holder).cpv_step.setProgress((int) (progress * 100f));
            } else {
                ((ViewHolder) holder).cpv_step.setProgress(0);
            }

            ((ViewHolder) holder).rl_home_notify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Passes the adapter position, which is also the sub-user index.
                        listener.onItemClick(position);
                    }
                }
            });
        } else {
            // Turns the combined position into an index in the permission list. For example, with
            // 2 sub-users, position 3 becomes index 1. A null subUserNotifies counts as empty.
            int index = subUserNotifies == null ? position : position - subUserNotifies.size();

            // Reached only when permissionNotifies is non-null, since getItemCount counts no
            // permission positions otherwise.
            HomePermissionNotify notify = permissionNotifies.get(index);

            ((PermissionHolder) holder).tv_title.setText(notify.getTitle());
            ((PermissionHolder) holder).tv_des.setText(notify.getDes());

            ((PermissionHolder) holder).rl_home_notify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // A tap on the card body carries no index; only the close button below
                        // reports which permission card it came from.
                        listener.onItemClick2();
                    }
                }
            });

            ((PermissionHolder) holder).ib_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Reports the index within permissionNotifies, not the adapter position;
                        // with 2 sub-users, the card at position 3 reports 1. The adapter removes
                        // nothing itself.
                        listener.onItemDelete(index);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Counts a null list as zero; 2 sub-users and 3 permissions give 5.
        int count = 0;

        if(subUserNotifies != null){
            count += subUserNotifies.size();
        }

        if(permissionNotifies != null){
            count += permissionNotifies.size();
        }

        return count;
    }

    /**
     * Holds a sub-user card's views, looked up once when the holder is created.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {

        private RoundedImageView riv_notify_avatar;
        private CircularProgressView cpv_step;
        private TextView tv_name;
        private TextView tv_cur_step_value;
        private RelativeLayout rl_home_notify;

        public ViewHolder(final View itemView) {
            super(itemView);

            rl_home_notify = itemView.findViewById(R.id.rl_home_notify);
            cpv_step = itemView.findViewById(R.id.cpv_step);
            riv_notify_avatar = itemView.findViewById(R.id.riv_notify_avatar);
            tv_cur_step_value = itemView.findViewById(R.id.tv_cur_step_value);
            tv_name = itemView.findViewById(R.id.tv_name);
        }
    }

    private class PermissionHolder extends RecyclerView.ViewHolder {

        private TextView tv_title;
        private TextView tv_des;
        private RelativeLayout rl_home_notify;
        private ImageButton ib_close;

        public PermissionHolder(final View itemView) {
            super(itemView);

            rl_home_notify = itemView.findViewById(R.id.rl_home_notify);
            ib_close = itemView.findViewById(R.id.ib_close);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_des = itemView.findViewById(R.id.tv_des);
        }
    }

    /**
     * Callbacks for the two card kinds. onItemClick gets a sub-user position, onItemClick2 fires
     * on a permission card body tap, and onItemDelete gets a permission list index.
     */
    public interface ItemListener {

        void onItemClick(int position);

        void onItemClick2();

        void onItemDelete(int position);
    }
}
