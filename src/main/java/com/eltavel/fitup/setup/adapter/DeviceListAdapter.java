/*
 * Shows a list of device records as swipeable RecyclerView rows, each with a product image, the
 * device name, the last five MAC characters, a connection state, an earphone pairing state and a
 * battery icon. The adapter keeps a reference to the caller's list and reads from it on each bind,
 * so the caller must notify the adapter after changing that list. Taps on a row and on its delete
 * button go to an optional OnItemOptLister, along with the holder's current adapter position. Each
 * row's look comes from the record's connectStatus, earStatus, batteryStatus, batteryType and
 * batteryLevel, combined with shared state read from the DeviceDataManager singleton.
 */
package com.eltavel.fitup.setup.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.DeviceTypeInfoItem;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.device.model.DeviceInfoBean;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.model.PwdInfo;
import com.eltavel.fitup.utils.BitmapUtil;
import com.eltavel.fitup.utils.ImageUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.widget.SwipeItemLayout;
import com.wind.me.xskinloader.SkinManager;

import java.util.Arrays;
import java.util.List;

/**
 * Uses the raw RecyclerView.Adapter type, so onBindViewHolder has to cast each holder to
 * ItemViewHolder. That cast holds because onCreateViewHolder returns nothing but ItemViewHolder
 * instances.
 */
public class DeviceListAdapter extends RecyclerView.Adapter {

    private static String tag = "DeviceListAdapter";
    private final Context context;
    /**
     * The constructor stores the caller's list reference without copying it, so later edits to
     * that list show up on the next bind. A null list gives zero rows, because getItemCount
     * returns 0 and no bind happens.
     */
    private final List<DeviceInfoBean> deviceList;
    /**
     * Optional. Both click handlers read this field when the click happens, so a listener set
     * after rows are bound still receives events, and a null listener just drops them.
     */
    private OnItemOptLister listener;
    private Devices myDevices;

    public DeviceListAdapter(Context context, List<DeviceInfoBean> deviceInfos) {
        this.context = context;
        this.deviceList = deviceInfos;
        // The cast requires the process's Application class to be MyApplication; any other
        // application class makes construction throw ClassCastException.
        MyApplication app = (MyApplication) context.getApplicationContext();
        myDevices = app.getMyDevices();

        Logger.d(context,tag, "myDevices=" + myDevices);
    }

    /**
     * Can be called before or after binding, since the click handlers look up the field at click
     * time instead of capturing it during bind.
     */
    public void setListener(OnItemOptLister listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating with a null root means the root element's layout_width and layout_height from
        // the item layout are not turned into layout params at this point.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_device_list_item, null);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        // RecyclerView passes a position inside getItemCount, and get() depends on that. If the
        // backing list shrinks without a notify call, this can throw IndexOutOfBoundsException.
        DeviceInfoBean deviceInfoBean = deviceList.get(position);
        Logger.d(context,tag,"已连接设备信息-->" + deviceInfoBean.toString());

        ItemViewHolder itemViewHolder = (ItemViewHolder)holder;
        // The handlers are recreated on every bind and call holder.getAdapterPosition() when
        // clicked, not the bound position. A row that has moved since binding therefore reports
        // its current index, and a row being removed can report RecyclerView.NO_POSITION (-1).
        itemViewHolder.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null)
                    listener.onItemClick(holder.getAdapterPosition());
            }
        });
        // The delete button reports through the same listener. The connection-status branches
        // below decide whether the row can be swiped, through setEnableSwipe on the
        // SwipeItemLayout.
        itemViewHolder.btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null)
                    listener.onItemDelete(holder.getAdapterPosition());
            }
        });
        /*
            设置设备图片
         */
        String deviceType = deviceInfoBean.getName();
        // The record name is used both as the label and as the key for the image lookup below.
        // When it is null, only the default band image is set on the icon.
        if(deviceType != null) {
            itemViewHolder.tv_device_name.setText(deviceInfoBean.getName());
            // Keeps only the last five characters. For example, a 17-character MAC
            // "AA:BB:CC:DD:EE:FF" gives substring(12, 17) = "EE:FF". A null MAC, or one of five
            // characters or fewer, shows empty text.
            String mac = deviceInfoBean.getMac();
            /* MAC保留后5位 */
            if(mac != null && mac.length() > 5){
                String substring = mac.substring(mac.length() - 5, mac.length());
                itemViewHolder.tv_mac_value.setText(substring);
            }else {
                itemViewHolder.tv_mac_value.setText("");
            }
            // Scans the type table in order and stops at the first item whose names array contains
            // the record name, then loads that item's product image into the icon. If no item
            // matches, this bind does not touch the icon.
            List<DeviceTypeInfoItem> deviceTypeInfoItems = DeviceDataManager.getInstance().getDeviceTypeInfoItems();
            next:for(DeviceTypeInfoItem item : deviceTypeInfoItems){
                // Arrays.asList(...).contains compares with equals, so the match is exact and
                // case-sensitive: "V08" does not match an entry "v08". A null names array would
                // throw NullPointerException here.
                List<String> asList = Arrays.asList(item.getNames());
                if(asList.contains(deviceType)){
                    item.getType().equalsIgnoreCase(deviceType);
                    ImageUtil.showDefImg_300(item.getProductImage(),itemViewHolder.iv_icon);
                    // The labelled break leaves the one loop it names, just like a plain break, so
                    // later table items are never consulted once a match is found.
                    break next;
                }
            }
        }else {
            // Each bind of a nameless row decodes a fresh Bitmap from resources.
            itemViewHolder.iv_icon.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),R.drawable.img_product_band));
        }
        /*
            根据连接状态设置相应状态
         */
        int connectStatus = deviceInfoBean.getConnectStatus();
        Logger.d(context,tag, "connectStatus=" + connectStatus);
        // Every connectStatus branch sets the same group of views: right arrow, swipe enable,
        // view_icon, status image and text, text max width, ear block, battery, spinner and
        // re-pair text. A recycled holder still carries the settings of the row it showed before,
        // so any new branch must set all of them too. Statuses 4 and 9 and any unlisted value
        // render the same way.
        if(connectStatus == 2){ //连接成功
            // Read once per bind from the singleton and may be null. Every ear-status case below
            // has a null fallback that uses the non-audio ear icons.
            PwdInfo pwdInfo = DeviceDataManager.getInstance().getPwdData();
            /* 处理已连接的设备样式 */
            itemViewHolder.iv_right.setVisibility(View.VISIBLE);
            // Connected rows cannot be swiped. The disconnected states 1, 4, 5, 9 and the fallback
            // enable swiping, while 3, 6, 7 and 8 disable it.
            itemViewHolder.sil_device.setEnableSwipe(false);
            itemViewHolder.view_icon.setVisibility(View.INVISIBLE);
            SkinManager.get().setImageDrawable(itemViewHolder.iv_connect_status, R.drawable.ic_list_connect);
            itemViewHolder.tv_connect_status.setText(context.getString(R.string.app_has_pair));
            // TextView.setMaxWidth takes pixels, so the widths used across these branches (700,
            // 400, 260) do not scale with screen density.
            itemViewHolder.tv_connect_status.setMaxWidth(700);

            itemViewHolder.iv_connect_status.setVisibility(View.VISIBLE);
            itemViewHolder.pb_refresh.setVisibility(View.GONE);
            itemViewHolder.tv_rePair.setVisibility(View.GONE);

            Logger.d(context,tag,"AudioNums=" + DeviceDataManager.getInstance().getAudioNums().toString() + "\tdevNum=" + deviceInfoBean.getDevNum());
            // The ear block starts out visible only when this record's devNum is in
            // DeviceDataManager's audio-number collection. The earStatus check below can still
            // hide it: earStatus 0 hides it even when devNum is listed. Values 1 to 4 leave this
            // visibility unchanged.
            if(DeviceDataManager.getInstance().getAudioNums().contains(deviceInfoBean.getDevNum())){
                itemViewHolder.rl_ear_status.setVisibility(View.VISIBLE);
            }else{
                itemViewHolder.rl_ear_status.setVisibility(View.GONE);
            }
            /* 耳机 */
            int earStatus = deviceInfoBean.getEarStatus();
            Logger.d(context,tag,"earStatus=" + earStatus);
            // earStatus 0 hides the ear block, and 1 to 4 only pick the icon and text inside it.
            // Any other value changes neither, so those views keep what the holder showed last.
            if(earStatus == 0){ //不显示耳机图标
                itemViewHolder.rl_ear_status.setVisibility(View.GONE);
            }else if(earStatus == 1||
                    earStatus == 2){ //显示已配对样式
                // For earStatus 1 or 2 every sub-case sets the same paired text and differs only
                // in the icon. The gray audio-ok icon is used when pwdInfo's device number (not
                // this record's devNum) is in the audio collection; otherwise the ear-connect icon
                // is used.
                if(pwdInfo != null) {
                    int deviceNumber = pwdInfo.getDeviceNumber();
                    if(DeviceDataManager.getInstance().getAudioNums().contains(deviceNumber)){
                        SkinManager.get().setImageDrawable(itemViewHolder.iv_pair_status, R.drawable.icon_audio_gray_ok);
                        itemViewHolder.tv_pair_status.setText(context.getString(R.string.app_has_pair));
                    }else{
                        SkinManager.get().setImageDrawable(itemViewHolder.iv_pair_status, R.drawable.ic_list_ear_connect);
                        itemViewHolder.tv_pair_status.setText(context.getString(R.string.app_has_pair));
                    }
                }else{
                    SkinManager.get().setImageDrawable(itemViewHolder.iv_pair_status, R.drawable.ic_list_ear_connect);
                    itemViewHolder.tv_pair_status.setText(context.getString(R.string.app_has_pair));
                }
            }else if(earStatus == 3){ //显示[未连接、未配对]样式
                // Same decision as the paired case, with the not-paired text. The gray audio icon
                // is used when pwdInfo's device number is in the audio collection, otherwise the
                // ear no-connect icon.
                if(pwdInfo != null) {
                    int deviceNumber = pwdInfo.getDeviceNumber();
                    if(DeviceDataManager.getInstance().getAudioNums().contains(deviceNumber)){
                        SkinManager.get().setImageDrawable(itemViewHolder.iv_pair_status, R.drawable.icon_audio_gray);
                        itemViewHolder.tv_pair_status.setText(context.getString(R.string.app_no_pair));
                    }else{
                        SkinManager.get().setImageDrawable(itemViewHolder.iv_pair_status, R.drawable.ic_list_ear_no_connect);
                        itemViewHolder.tv_pair_status.setText(context.getString(R.string.app_no_pair));
                    }
                }else{
                    SkinManager.get().setImageDrawable(itemViewHolder.iv_pair_status, R.drawable.ic_list_ear_no_connect);
                    itemViewHolder.tv_pair_status.setText(context.getString(R.string.app_no_pair));
                }
            }else if(earStatus == 4){ //显示[未连接、已配对]样式
                // Same decision again, with the audio-off text. The gray audio icon or the ear
                // no-connect icon is chosen by pwdInfo's device number in the same way.
                if(pwdInfo != null) {
                    int deviceNumber = pwdInfo.getDeviceNumber();
                    if(DeviceDataManager.getInstance().getAudioNums().contains(deviceNumber)){
                        SkinManager.get().setImageDrawable(itemViewHolder.iv_pair_status, R.drawable.icon_audio_gray);
                        itemViewHolder.tv_pair_status.setText(context.getString(R.string.app_audio_off));
                    }else{
                        SkinManager.get().setImageDrawable(itemViewHolder.iv_pair_status, R.drawable.ic_list_ear_no_connect);
                        itemViewHolder.tv_pair_status.setText(context.getString(R.string.app_audio_off));
                    }
                }else{
                    SkinManager.get().setImageDrawable(itemViewHolder.iv_pair_status, R.drawable.ic_list_ear_no_connect);
                    itemViewHolder.tv_pair_status.setText(context.getString(R.string.app_audio_off));
                }
            }

            /* 电量 */
            itemViewHolder.iv_battery.setVisibility(View.VISIBLE);
            // batteryStatus 1 takes precedence over type and level, so the charging icon is shown
            // whatever batteryLevel holds.
            if(deviceInfoBean.getBatteryStatus() == 1){//电池充电中

                SkinManager.get().setImageDrawable(itemViewHolder.iv_battery, R.drawable.ic_list_battery_charge);

            }else{
                int batteryType = deviceInfoBean.getBatteryType();
                int batteryLevel = deviceInfoBean.getBatteryLevel();

                // batteryType 0 selects the five-step icon set for levels 0 to 4. Any other type
                // selects the ten-step set for levels 0 to 9.
                if(batteryType == 0) {
                    // A negative level hides the icon with INVISIBLE, which keeps its space in the
                    // row layout so the neighbouring views do not shift.
                    if (batteryLevel >=0) {//电池为0~4格
                        itemViewHolder.iv_battery.setVisibility(View.VISIBLE);

                        // Level n maps straight to ic_list_battery_n. A level above 4 matches no
                        // case: the view stays visible and its drawable is not changed on this
                        // bind.
                        if (batteryLevel == 0) {
                            SkinManager.get().setImageDrawable(itemViewHolder.iv_battery, R.drawable.ic_list_battery_0);
                        } else if (batteryLevel == 1) {
                            SkinManager.get().setImageDrawable(itemViewHolder.iv_battery, R.drawable.ic_list_battery_1);
                        } else if (batteryLevel == 2) {
                            SkinManager.get().setImageDrawable(itemViewHolder.iv_battery, R.drawable.ic_list_battery_2);
                        } else if (batteryLevel == 3) {
                            SkinManager.get().setImageDrawable(itemViewHolder.iv_battery, R.drawable.ic_list_battery_3);
                        } else if (batteryLevel == 4) {
                            SkinManager.get().setImageDrawable(itemViewHolder.iv_battery, R.drawable.ic_list_battery_4);
                        }

                    } else {//隐藏
                        itemViewHolder.iv_battery.setVisibility(View.INVISIBLE);
                    }
                } else {
                    // Here too a negative level hides the icon with INVISIBLE, not GONE.
                    if (batteryLevel >= 0) {
                        itemViewHolder.iv_battery.setVisibility(View.VISIBLE);
                        // 电池为0~9格
                        if (batteryLevel == 0) {
                            // The ten-step set is offset by one: level 0 shows icon_battery_1 and
                            // level 9 shows icon_battery_10, so level 3 gives icon_battery_4. A
                            // level above 9 leaves the drawable unchanged.
                            SkinManager.get().setImageDrawable(itemViewHolder.iv_battery, R.drawable.icon_battery_1);
                        } else if (batteryLevel == 1) {
                            SkinManager.get().setImageDrawable(itemViewHolder.iv_battery, R.drawable.icon_battery_2);
                        } else if (batteryLevel == 2) {
                            SkinManager.get().setImageDrawable(itemViewHolder.iv_battery, R.drawable.icon_battery_3);
                        } else if (batteryLevel == 3) {
                            SkinManager.get().setImageDrawable(itemViewHolder.iv_battery, R.drawable.icon_battery_4);
                        } else if (batteryLevel == 4) {
                            SkinManager.get().setImageDrawable(itemViewHolder.iv_battery, R.drawable.icon_battery_5);
                        } else if (batteryLevel == 5) {
                            SkinManager.get().setImageDrawable(itemViewHolder.iv_battery, R.drawable.icon_battery_6);
                        } else if (batteryLevel == 6) {
                            SkinManager.get().setImageDrawable(itemViewHolder.iv_battery, R.drawable.icon_battery_7);
                        } else if (batteryLevel == 7) {
                            SkinManager.get().setImageDrawable(itemViewHolder.iv_battery, R.drawable.icon_battery_8);
                        } else if (batteryLevel == 8) {
                            SkinManager.get().setImageDrawable(itemViewHolder.iv_battery, R.drawable.icon_battery_9);
                        } else if (batteryLevel == 9) {
                            SkinManager.get().setImageDrawable(itemViewHolder.iv_battery, R.drawable.icon_battery_10);
                        }
                    } else {//隐藏
                        itemViewHolder.iv_battery.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }else if(connectStatus == 1){ //未连接，未配对
            // Disconnected rows hide both the battery and the ear block and allow swiping, with
            // the no-connect image and the not-connected text.
            itemViewHolder.iv_right.setVisibility(View.INVISIBLE);
            itemViewHolder.sil_device.setEnableSwipe(true);
            itemViewHolder.view_icon.setVisibility(View.VISIBLE);
            SkinManager.get().setImageDrawable(itemViewHolder.iv_connect_status, R.drawable.ic_list_no_connect);
            itemViewHolder.tv_connect_status.setText(context.getString(R.string.app_not_connect));
            itemViewHolder.tv_connect_status.setMaxWidth(700);

            itemViewHolder.rl_ear_status.setVisibility(View.GONE);
            itemViewHolder.iv_battery.setVisibility(View.INVISIBLE);

            itemViewHolder.iv_connect_status.setVisibility(View.VISIBLE);
            itemViewHolder.pb_refresh.setVisibility(View.GONE);
            itemViewHolder.tv_rePair.setVisibility(View.GONE);
        }else if(connectStatus == 3){ //未连接，配对中
            // Same layout as status 1, except that swiping is disabled, the pairing text is shown,
            // and the text width is capped at 400 px.
            itemViewHolder.iv_right.setVisibility(View.INVISIBLE);
            itemViewHolder.sil_device.setEnableSwipe(false);
            itemViewHolder.view_icon.setVisibility(View.VISIBLE);
            SkinManager.get().setImageDrawable(itemViewHolder.iv_connect_status, R.drawable.ic_list_no_connect);
            itemViewHolder.tv_connect_status.setText(context.getString(R.string.app_connect_pair));
            itemViewHolder.tv_connect_status.setMaxWidth(400);

            itemViewHolder.rl_ear_status.setVisibility(View.GONE);
            itemViewHolder.iv_battery.setVisibility(View.INVISIBLE);

            itemViewHolder.iv_connect_status.setVisibility(View.VISIBLE);
            itemViewHolder.pb_refresh.setVisibility(View.GONE);
            itemViewHolder.tv_rePair.setVisibility(View.GONE);
        }else if(connectStatus == 4){
            itemViewHolder.iv_right.setVisibility(View.INVISIBLE);
            itemViewHolder.sil_device.setEnableSwipe(true);
            itemViewHolder.view_icon.setVisibility(View.VISIBLE);
            SkinManager.get().setImageDrawable(itemViewHolder.iv_connect_status, R.drawable.ic_list_no_connect);
            itemViewHolder.tv_connect_status.setText(context.getString(R.string.app_no_pair));
            itemViewHolder.tv_connect_status.setMaxWidth(700);

            itemViewHolder.rl_ear_status.setVisibility(View.GONE);
            itemViewHolder.iv_battery.setVisibility(View.INVISIBLE);

            itemViewHolder.iv_connect_status.setVisibility(View.VISIBLE);
            itemViewHolder.pb_refresh.setVisibility(View.GONE);
            itemViewHolder.tv_rePair.setVisibility(View.GONE);
        }else if(connectStatus == 5){ //连接失败，重新配对
            // The only status that makes tv_rePair visible. It also caps the status text at the
            // narrowest width, 260 px, and hides view_icon while still allowing swipe.
            itemViewHolder.iv_right.setVisibility(View.INVISIBLE);

            itemViewHolder.iv_connect_status.setVisibility(View.VISIBLE);
            itemViewHolder.pb_refresh.setVisibility(View.GONE);

            itemViewHolder.sil_device.setEnableSwipe(true);
            itemViewHolder.view_icon.setVisibility(View.INVISIBLE);
            SkinManager.get().setImageDrawable(itemViewHolder.iv_connect_status, R.drawable.ic_list_no_connect);
            itemViewHolder.tv_connect_status.setText(context.getString(R.string.app_connect_fail));
            itemViewHolder.tv_connect_status.setMaxWidth(260);

            itemViewHolder.rl_ear_status.setVisibility(View.GONE);
            itemViewHolder.iv_battery.setVisibility(View.INVISIBLE);

            /* 重新配对 */
            itemViewHolder.tv_rePair.setVisibility(View.VISIBLE);
        }else if(connectStatus == 6){ //设备更新中
            // Hides the status image and shows the progress spinner in its place. The battery view
            // is made visible without a new drawable, so it shows whatever was last set on it.
            itemViewHolder.iv_right.setVisibility(View.VISIBLE);
            itemViewHolder.sil_device.setEnableSwipe(false);
            itemViewHolder.view_icon.setVisibility(View.INVISIBLE);
            SkinManager.get().setImageDrawable(itemViewHolder.iv_connect_status, R.drawable.ic_list_connect);

            itemViewHolder.iv_connect_status.setVisibility(View.GONE);
            itemViewHolder.pb_refresh.setVisibility(View.VISIBLE);
            itemViewHolder.tv_connect_status.setText(context.getString(R.string.app_connect_update));
            itemViewHolder.tv_connect_status.setMaxWidth(700);

            itemViewHolder.rl_ear_status.setVisibility(View.GONE);
            itemViewHolder.iv_battery.setVisibility(View.VISIBLE);

            itemViewHolder.tv_rePair.setVisibility(View.GONE);
        }else if(connectStatus == 7){
            // Final state after both rounds of visibility calls: the update-success image is
            // visible and the spinner is gone. Swiping is disabled and the right arrow is shown.
            itemViewHolder.iv_right.setVisibility(View.VISIBLE);
            itemViewHolder.sil_device.setEnableSwipe(false);
            itemViewHolder.view_icon.setVisibility(View.INVISIBLE);
            SkinManager.get().setImageDrawable(itemViewHolder.iv_connect_status, R.drawable.ic_update_success);

            itemViewHolder.iv_connect_status.setVisibility(View.GONE);
            itemViewHolder.pb_refresh.setVisibility(View.VISIBLE);
            itemViewHolder.tv_connect_status.setText(context.getString(R.string.app_address_book_to_device5));
            itemViewHolder.tv_connect_status.setMaxWidth(700);

            itemViewHolder.iv_connect_status.setVisibility(View.VISIBLE);
            itemViewHolder.pb_refresh.setVisibility(View.GONE);
            itemViewHolder.tv_rePair.setVisibility(View.GONE);
        }else if(connectStatus == 8){
            // Same final layout as status 7, with the update-fail image and its own text: status
            // image visible, spinner gone, swipe disabled.
            itemViewHolder.iv_right.setVisibility(View.VISIBLE);
            itemViewHolder.sil_device.setEnableSwipe(false);
            itemViewHolder.view_icon.setVisibility(View.INVISIBLE);
            SkinManager.get().setImageDrawable(itemViewHolder.iv_connect_status, R.drawable.ic_update_fail);

            itemViewHolder.iv_connect_status.setVisibility(View.GONE);
            itemViewHolder.pb_refresh.setVisibility(View.VISIBLE);
            itemViewHolder.tv_connect_status.setText(context.getString(R.string.app_address_book_to_device4));
            itemViewHolder.tv_connect_status.setMaxWidth(700);

            itemViewHolder.iv_connect_status.setVisibility(View.VISIBLE);
            itemViewHolder.pb_refresh.setVisibility(View.GONE);
            itemViewHolder.tv_rePair.setVisibility(View.GONE);

        }else if(connectStatus == 9){ //未配对

            // Not-paired layout: swipe enabled, right arrow and battery hidden, ear block gone.
            // Status 4 and the fallback below produce the same result.
            itemViewHolder.iv_right.setVisibility(View.INVISIBLE);
            itemViewHolder.sil_device.setEnableSwipe(true);
            itemViewHolder.view_icon.setVisibility(View.VISIBLE);
            SkinManager.get().setImageDrawable(itemViewHolder.iv_connect_status, R.drawable.ic_list_no_connect);
            itemViewHolder.tv_connect_status.setText(context.getString(R.string.app_no_pair));
            itemViewHolder.tv_connect_status.setMaxWidth(700);

            itemViewHolder.rl_ear_status.setVisibility(View.GONE);
            itemViewHolder.iv_battery.setVisibility(View.INVISIBLE);

            itemViewHolder.iv_connect_status.setVisibility(View.VISIBLE);
            itemViewHolder.pb_refresh.setVisibility(View.GONE);
            itemViewHolder.tv_rePair.setVisibility(View.GONE);
        }else{

            // Catches every connectStatus value not handled above, including 0 and negatives, and
            // renders the not-paired layout so that recycled rows are reset.
            itemViewHolder.iv_right.setVisibility(View.INVISIBLE);
            itemViewHolder.sil_device.setEnableSwipe(true);
            itemViewHolder.view_icon.setVisibility(View.VISIBLE);
            SkinManager.get().setImageDrawable(itemViewHolder.iv_connect_status, R.drawable.ic_list_no_connect);
            itemViewHolder.tv_connect_status.setText(context.getString(R.string.app_no_pair));
            itemViewHolder.tv_connect_status.setMaxWidth(700);

            itemViewHolder.rl_ear_status.setVisibility(View.GONE);
            itemViewHolder.iv_battery.setVisibility(View.INVISIBLE);

            itemViewHolder.iv_connect_status.setVisibility(View.VISIBLE);
            itemViewHolder.pb_refresh.setVisibility(View.GONE);
            itemViewHolder.tv_rePair.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Null-safe, so a missing list means an empty RecyclerView instead of a crash.
        return deviceList == null ? 0 : deviceList.size();
    }

    /**
     * Looks up every child view once, when the holder is created, so that binds do not call
     * findViewById again. If an ID is missing from view_device_list_item, its field stays null and
     * the first bind that uses it throws NullPointerException.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder{
        private final SwipeItemLayout sil_device;
        private final RelativeLayout rl_item;
        private final ImageView iv_icon;
        private final View view_icon;
        private final ImageView iv_right;
        private final ImageView iv_connect_status;
        private final TextView tv_connect_status;
        private final TextView tv_pair_status;
        private final TextView tv_device_name;
        private final TextView tv_mac_value;
        private final RelativeLayout rl_ear_status;
        private final ImageView iv_pair_status;
        private final ImageView iv_battery;
        private final ProgressBar pb_refresh;
        private final TextView tv_rePair;
        private final Button btn_delete;

        public ItemViewHolder(View itemView) {
            super(itemView);
            // sil_device carries the swipe switch. The status branches flip it on each bind
            // because a holder can be reused for a row in a different state.
            sil_device = (SwipeItemLayout)itemView.findViewById(R.id.sil_device);
            rl_item = (RelativeLayout) itemView.findViewById(R.id.rl_item);
            iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            view_icon = itemView.findViewById(R.id.view_icon);
            iv_right = (ImageView) itemView.findViewById(R.id.iv_right);
            tv_device_name = (TextView) itemView.findViewById(R.id.tv_device_name);
            tv_mac_value = (TextView) itemView.findViewById(R.id.tv_mac_value);

            iv_connect_status = (ImageView) itemView.findViewById(R.id.iv_connect_status);
            tv_connect_status = (TextView) itemView.findViewById(R.id.tv_connect_status);

            rl_ear_status = (RelativeLayout)itemView.findViewById(R.id.rl_ear_status);
            iv_pair_status = (ImageView) itemView.findViewById(R.id.iv_pair_status);
            tv_pair_status = (TextView) itemView.findViewById(R.id.tv_pair_status);

            iv_battery = (ImageView) itemView.findViewById(R.id.iv_battery);

            btn_delete = (Button) itemView.findViewById(R.id.btn_delete);

            pb_refresh = (ProgressBar)itemView.findViewById(R.id.pb_refresh);
            tv_rePair = (TextView) itemView.findViewById(R.id.tv_rePair);
        }
    }

    /**
     * Maps a device name to a bundled product drawable and falls back to the band image for names
     * it does not recognise. A null name throws NullPointerException at the first comparison.
     */
    private Bitmap getDeviceBitmap(String deviceName, String deviceLogo, ImageView imageView){

        Bitmap bitmap = null;

        // The checks run top to bottom with equalsIgnoreCase against the whole string. So "V06PRO"
        // and "v06pro" reach the same branch, while "v08" does not catch "v08s" and "gt1" does not
        // catch "gt1pro".
        if(deviceName.equalsIgnoreCase("v05c")){ //名称匹配
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_product_v05c);
        }else    if(deviceName.equalsIgnoreCase("v06pro")){ //名称匹配
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_product_v06pro);
        }else       if(deviceName.equalsIgnoreCase("v06s")){ //名称匹配
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_product_v06s);
        }else     if(deviceName.equalsIgnoreCase("v06c")){ //名称匹配
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_product_v06c);
        }else      if(deviceName.equalsIgnoreCase("v07s")){ //名称匹配
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_product_v07s);
        }else   if(deviceName.equalsIgnoreCase("v08")){ //名称匹配
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_product_v08);
        }else     if(deviceName.equalsIgnoreCase("v08s")){ //名称匹配
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_product_v08s);
        }else    if(deviceName.equalsIgnoreCase("v09")){ //名称匹配
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_product_v09);
        }else    if(deviceName.equalsIgnoreCase("v09s")){ //名称匹配
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_product_v09s);
        }else   if(deviceName.equalsIgnoreCase("v10")){ //名称匹配
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_product_v10);
        }else    if(deviceName.equalsIgnoreCase("v11")){ //名称匹配
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_product_v11);
        }else     if(deviceName.equalsIgnoreCase("v12")){ //名称匹配
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_product_v12);
        }else     if(deviceName.equalsIgnoreCase("v12c")){ //名称匹配
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_product_v12c);
        }else  if(deviceName.equalsIgnoreCase("v15c")){ //名称匹配
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_product_v15c);
        }else   if(deviceName.equalsIgnoreCase("v15")){ //名称匹配
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_product_v15);
        }else     if(deviceName.equalsIgnoreCase("v16")){ //名称匹配
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_product_v16);
        }else   if(deviceName.equalsIgnoreCase("v17")){ //名称匹配
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_product_v17);
        }else    if(deviceName.equalsIgnoreCase("v18")){ //名称匹配
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_product_v18);
        }else      if(deviceName.equalsIgnoreCase("v19")){ //名称匹配
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_product_v19);
        }else      if(deviceName.equalsIgnoreCase("v100")){ //名称匹配
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_product_v100);
        }else     if(deviceName.equalsIgnoreCase("gt1")){ //名称匹配
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_product_gt1);
        }else     if(deviceName.equalsIgnoreCase("v08pro")){ //名称匹配
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_product_v08pro);
        }else     if(deviceName.equalsIgnoreCase("v10s")){ //名称匹配
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_product_v10s);
        }else     if(deviceName.equalsIgnoreCase("v11s")){ //名称匹配
            // v11s reuses the v11 drawable rather than having its own.
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_product_v11);
        }else    if(deviceName.equalsIgnoreCase("v16s")){ //名称匹配
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_product_v16s);
        }else   if(deviceName.equalsIgnoreCase("v17s")){ //名称匹配
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_product_v17s);
        }else    if(deviceName.equalsIgnoreCase("v18s")){ //名称匹配
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_product_v18s);
        }else     if(deviceName.equalsIgnoreCase("v100s")){ //名称匹配
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_product_v100s);
        }else     if(deviceName.equalsIgnoreCase("gt3")){ //名称匹配
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_product_gt3);
        }else  if(deviceName.equalsIgnoreCase("gt2")){ //名称匹配
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_product_gt2);
            // gt2 is first decoded at full size, then the bitmap and factor 0.5f are passed to
            // BitmapUtil.resizeBitmap, and its result replaces the decoded bitmap.
            bitmap = BitmapUtil.resizeBitmap(bitmap, 0.5f);
        }else if(deviceName.equalsIgnoreCase("v101")){
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_product_v101);
        }else if(deviceName.equalsIgnoreCase("v200")){
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_product_v200);
        }
        else  if(deviceName.equalsIgnoreCase("gt1pro")){ //名称匹配
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_product_gt1pro);
        }else  if(deviceName.equalsIgnoreCase("gt5")){ //名称匹配
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_product_gt_5);
        }  else  if(deviceName.equalsIgnoreCase("SIONA")){ //名称匹配
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_product_siona);
        }else  if(deviceName.equalsIgnoreCase("SWS5GT")){ //名称匹配
            // SWS5GT shares the gt5 drawable.
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_product_gt_5);
        }
        else if(deviceName.equalsIgnoreCase("gt1plus")){ //名称匹配
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_product_gt1plus);
        }else  if(deviceName.equalsIgnoreCase("v102")){ //名称匹配
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_product_v102);
            // v102 goes through the same resize step as gt2, but with factor 0.45f.
            bitmap = BitmapUtil.resizeBitmap(bitmap, 0.45f);
        }
        else{
            // Any name not listed above, including the empty string, gets the generic band image,
            // the same default used for nameless rows in onBindViewHolder.
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_product_band);
        }

        return bitmap;

    }

    /**
     * Callback for row actions. onItemClick and onItemDelete are called from the row and
     * delete-button handlers set in onBindViewHolder, with the position read at click time.
     */
    public interface OnItemOptLister{
        void onItemClick(int position);
        void onItemDelete(int position);
        void onRePair(int position);
    }

}
