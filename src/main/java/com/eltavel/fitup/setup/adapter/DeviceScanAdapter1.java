/*
 * Shows scanned devices in a RecyclerView, one row per DeviceInfoBean. Each row has a pair button,
 * the device name, the tail of its MAC, a product image and a signal icon next to the raw RSSI
 * number. Pressing pair calls OnItemOptLister.onItemClick with the holder's position at click time
 * and the bean captured at bind time. A missing name falls back to "--", and a missing image path
 * falls back to a bundled band image.
 */
package com.eltavel.fitup.setup.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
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
import com.eltavel.fitup.device.model.DeviceInfoBean;
import com.eltavel.fitup.utils.ImageUtil;
import com.wind.me.xskinloader.SkinManager;

import java.util.List;

public class DeviceScanAdapter1 extends RecyclerView.Adapter {

    private final Context context;
    private final List<DeviceInfoBean> deviceList;
    private OnItemOptLister listener;


    public DeviceScanAdapter1(Context context, List<DeviceInfoBean> deviceList) {
        this.context = context;
        this.deviceList = deviceList;
    }

    public void setListener(OnItemOptLister listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_device_scan_item, null);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final DeviceInfoBean bean = deviceList.get(position);
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;

        // bean is fixed when the row is bound, while the position is read when the click happens.
        itemViewHolder.btn_pair.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(holder.getAdapterPosition(), bean);
                }
            }
        });
        // The MAC tail is shown only for named devices, and a nameless bean shows "--" in both
        // fields. A null MAC, or one of five characters or fewer, leaves the value blank; e.g.
        // "AB:CD" shows nothing.
        if (bean.getName() != null) {
            itemViewHolder.tv_device_name.setText(bean.getName());
            String mac = bean.getMac();
            if (mac != null && mac.length() > 5) {
                itemViewHolder.tv_mac_value.setText(mac.substring(mac.length() - 5, mac.length()));
            } else {
                itemViewHolder.tv_mac_value.setText("");
            }
        } else {
            itemViewHolder.tv_device_name.setText("--");
            itemViewHolder.tv_mac_value.setText("--");
        }

        String img = bean.getDeviceImg();
        // A non-empty image path is handed to ImageUtil. Otherwise the bundled product drawable is
        // decoded from resources on each bind.
        if (!TextUtils.isEmpty(img)) {
            ImageUtil.showDefImg_300(bean.getDeviceImg(), itemViewHolder.iv_icon);
        } else {
            itemViewHolder.iv_icon.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.img_product_band));
        }
        int rssi = bean.getRssi();
        // RSSI bands pick the icon: at least -60 gives icon_signal_4, at least -70 gives
        // icon_signal_3, at least -80 gives icon_signal_2, and anything lower gives icon_signal_1.
        // Example: -75 misses the first two bands and gets icon_signal_2.
        if (rssi >= -60) {
            SkinManager.get().setImageDrawable(itemViewHolder.iv_rssi_status, R.drawable.icon_signal_4);
        } else if (rssi >= -70) {
            SkinManager.get().setImageDrawable(itemViewHolder.iv_rssi_status, R.drawable.icon_signal_3);
        } else if (rssi >= -80) {
            SkinManager.get().setImageDrawable(itemViewHolder.iv_rssi_status, R.drawable.icon_signal_2);
        } else {
            SkinManager.get().setImageDrawable(itemViewHolder.iv_rssi_status, R.drawable.icon_signal_1);
        }

        // Shows the raw RSSI integer, not a percent as the other scan list does.
        itemViewHolder.tv_rssi_status.setText(rssi+"");

    }


    @Override
    public int getItemCount() {
        return deviceList == null ? 0 : deviceList.size();
    }

    /**
     * Receives row actions. onItemClick is raised only by the pair button.
     */
    public interface OnItemOptLister {
        void onItemClick(int position,DeviceInfoBean bean);

        void onItemDelete(int position);
    }

    /**
     * Looks up every view of the scan row layout once, when the holder is created.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {

        private final RelativeLayout rl_item;
        private final ImageView iv_icon;
        private final View view_icon;
        private final TextView tv_device_name;
        private final TextView tv_mac_value;
        private final ImageView iv_rssi_status;
        private final TextView tv_rssi_status;
        private final RelativeLayout rl_connect_status;
        private final Button btn_pair;

        public ItemViewHolder(View itemView) {
            super(itemView);
            rl_item = (RelativeLayout) itemView.findViewById(R.id.rl_item);
            iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            view_icon = itemView.findViewById(R.id.view_icon);
            tv_device_name = (TextView) itemView.findViewById(R.id.tv_device_name);
            tv_mac_value = (TextView) itemView.findViewById(R.id.tv_mac_value);
            iv_rssi_status = (ImageView) itemView.findViewById(R.id.iv_rssi_status);
            tv_rssi_status = (TextView) itemView.findViewById(R.id.tv_rssi_status);
            rl_connect_status = (RelativeLayout) itemView.findViewById(R.id.rl_connect_status);
            btn_pair = (Button) itemView.findViewById(R.id.btn_pair);

        }

    }


}
