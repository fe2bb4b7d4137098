/*
 * Binds a list of sub users to swipeable RecyclerView rows that show an avatar, name, paired
 * device, last sync time, a selection tick and a hide/show-on-main button. The caller owns both
 * the list and the ItemListener. Row clicks and delete taps are passed to the listener by
 * position, hide/show taps by the bound SubUserInfo, and the adapter never changes the list
 * itself. canDelete decides whether rows can be swiped to reveal delete.
 */
package com.eltavel.fitup.login.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.login.model.SubUserInfo;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.ImageUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.widget.RoundedImageView;
import com.eltavel.fitup.widget.SwipeItemLayout;
import com.wind.me.xskinloader.SkinManager;

import java.util.List;

public class SubUserAdapter extends RecyclerView.Adapter{

    private final Context context;
    /**
     * Held by reference, not copied, so the caller's changes appear after a notify call; null is
     * allowed and counts as an empty list.
     */
    private final List<SubUserInfo> data;
    private boolean canDelete;

    /**
     * Callbacks for row actions; each tap is ignored while no listener is set.
     */
    public interface ItemListener {
        void onItemClick(int position);
        void onItemDelete(int position);
        void onHideShowMain(SubUserInfo subUser);
    }

    private ItemListener listener;

    public void setListener(ItemListener listener) {
        this.listener = listener;
    }

    /**
     * Only stored; rows already on screen keep their swipe state until they are rebound, so call a
     * notify method after changing it.
     */
    public void setCanDelete(boolean canDelete) {
        this.canDelete = canDelete;
    }

    public SubUserAdapter(Context context, List<SubUserInfo> data){
        this.context = context;
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SubUserViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_sub_user_item,null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Swiping is off for every row when deletion is disallowed. Even when it is allowed,
        // position 0 is never swipeable, so the first row can never reveal its delete button.
        if(!canDelete){
            ((SubUserViewHolder)holder).sl_user.setEnableSwipe(false);
        }else {
            if(position == 0){
                ((SubUserViewHolder)holder).sl_user.setEnableSwipe(false);
            }else {
                ((SubUserViewHolder)holder).sl_user.setEnableSwipe(true);
            }
        }
        SubUserInfo resultBean = data.get(position);
        Logger.d(context,"SubUser","SubUser="+resultBean.toString());

        //头像
        if(!resultBean.isLocal()){
            ImageUtil.showImage(context,resultBean.getProfilePhoto(),((SubUserViewHolder)holder).riv_avatar);
        }else {
            String profilePhoto = resultBean.getProfilePhoto();
            if (profilePhoto != null){
               ImageUtil.showLocalImage(context,"file://"+profilePhoto,((SubUserViewHolder)holder).riv_avatar);
            }
        }
        //显示/隐藏子用户
        if(!TextUtils.isEmpty(resultBean.getSubUserID())){
            // The value is read from SpUtil for each sub user ID: 1 sets the hide label, 2 the
            // show label, and any other value leaves the button text as it was. Rows with an empty
            // sub user ID skip this step.
            int hideShowMain = SpUtil.getHideShowMain(context, resultBean.getSubUserID());
            if(hideShowMain == 1){
                ((SubUserViewHolder)holder).btn_show_main.setText(context.getResources().getString(R.string.app_hide_main_sub));
            }else if(hideShowMain == 2){
                ((SubUserViewHolder)holder).btn_show_main.setText(context.getResources().getString(R.string.app_show_main_sub));
            }
        }
        //名字
        ((SubUserViewHolder)holder).tv_name.setText(resultBean.getName());
        //设备相关
        String deviceMac = resultBean.getDeviceName();
        // A row counts as paired only when deviceIsPair is exactly 1 and the device name is
        // non-empty; the local named deviceMac holds getDeviceName(). Otherwise every device field
        // is reset, which matters because row views are reused.
        if(resultBean.getDeviceIsPair() == 1 && deviceMac != null && !deviceMac.isEmpty()){
            SkinManager.get().setTextViewColor(((SubUserViewHolder)holder).tv_device,R.color.nor_cl_setting_title);
            ((SubUserViewHolder)holder).tv_device.setText(context.getString(R.string.app_pair_device));
            ((SubUserViewHolder)holder).tv_device_name.setText(deviceMac);
            ((SubUserViewHolder)holder).rl_sync_time.setVisibility(View.VISIBLE);
            ((SubUserViewHolder)holder).tv_sync_time_value.setText(DateUtil.formatLastUpdateTime(resultBean.getLastSyncDeviceTime()));
        }else {
            SkinManager.get().setTextViewColor(((SubUserViewHolder)holder).tv_device,R.color.nor_cl_no_bind);
            ((SubUserViewHolder)holder).tv_device.setText(context.getString(R.string.app_no_pair_device));
            ((SubUserViewHolder)holder).tv_device_name.setText("");
            ((SubUserViewHolder)holder).rl_sync_time.setVisibility(View.GONE);
            ((SubUserViewHolder)holder).tv_sync_time_value.setText("");
        }
        //选中效果
        if(resultBean.isSelectFlag()){
            ((SubUserViewHolder)holder).iv_selected.setVisibility(View.VISIBLE);
        }else {
            ((SubUserViewHolder)holder).iv_selected.setVisibility(View.INVISIBLE);
        }

        ((SubUserViewHolder)holder).rl_sub_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    // Passes the position given to this bind call, which the listener uses to
                    // index the caller's list.
                    listener.onItemClick(position);
                }
            }
        });
        ((SubUserViewHolder)holder).btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onItemDelete(position);
                }
            }
        });
        ((SubUserViewHolder)holder).btn_show_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    // This callback receives the SubUserInfo object itself rather than its index.
                    listener.onHideShowMain(resultBean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is shown as zero rows instead of throwing.
        return data == null ? 0:data.size();
    }

    /**
     * Looks up the row's child views once in the constructor, so binding does not search the
     * layout again.
     */
    private class SubUserViewHolder extends RecyclerView.ViewHolder{

        private SwipeItemLayout sl_user;
        private RelativeLayout rl_sub_user;
        private final RoundedImageView riv_avatar;
        private final TextView tv_name;
        private final TextView tv_device;
        private final TextView tv_device_name;
        private final RelativeLayout rl_sync_time;
        private final TextView tv_sync_time_value;
        private final ImageView iv_selected;
        private Button btn_delete;
        private Button btn_show_main;

        public SubUserViewHolder(View itemView) {
            super(itemView);
            sl_user = itemView.findViewById(R.id.sl_user);
            rl_sub_user = itemView.findViewById(R.id.rl_sub_user);
            riv_avatar = itemView.findViewById(R.id.riv_avatar);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_device = itemView.findViewById(R.id.tv_device);
            tv_device_name = itemView.findViewById(R.id.tv_device_name);
            rl_sync_time = itemView.findViewById(R.id.rl_sync_time);
            tv_sync_time_value = itemView.findViewById(R.id.tv_sync_time_value);
            iv_selected = itemView.findViewById(R.id.iv_selected);
            btn_delete = itemView.findViewById(R.id.btn_delete);
            btn_show_main = itemView.findViewById(R.id.btn_show_main);
        }
    }
}
