/*
 * Lists scanned devices in a RecyclerView, one row per DeviceInfoBean in results. Each row shows
 * the device name, the last five characters of its MAC and a signal icon with a percent value
 * derived from the RSSI. Row clicks go to ItemClickListener with the holder's adapter position at
 * click time. results is held by reference, so the caller changes that list and then notifies the
 * adapter.
 */
package com.eltavel.fitup.setup.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.device.model.DeviceInfoBean;
import com.wind.me.xskinloader.SkinManager;

import java.util.List;

public class DeviceScanAdapter extends RecyclerView.Adapter {

    private final Context context;
    private final List<DeviceInfoBean> results;


    public DeviceScanAdapter(Context context, List<DeviceInfoBean> results) {
        this.context = context;
        this.results = results;
    }

    public ItemClickListener getListener() {
        return listener;
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    private ItemClickListener listener;


    public interface ItemClickListener {
        public void onItemClick(int pos);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_device_type, parent, false);
        return new DeviceViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Only DeviceViewHolder is ever created, so the cast always holds.
        DeviceViewHolder deviceViewHolder = (DeviceViewHolder) holder;
        deviceViewHolder.rl_scan_device.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // getAdapterPosition is read when the click happens, not when the row was
                    // bound.
                    listener.onItemClick(holder.getAdapterPosition());
                }
            }
        });

        DeviceInfoBean deviceInfoBean = results.get(position);
        String name = deviceInfoBean.getName();
        String mac = deviceInfoBean.getMac();

        // Concatenating with "" makes a null name show as the text "null".
        deviceViewHolder.tv_name.setText(""+name);
        // Only the last five characters are shown, e.g. "12:34:56:78:9A:BC" gives "9A:BC". A MAC
        // of five characters or fewer shows nothing.
        if(mac.length()>5){
            String mac_value = mac.substring(mac.length()-5,mac.length());
            deviceViewHolder.tv_mac_value.setText(mac_value);
        }else {
            deviceViewHolder.tv_mac_value.setText("");
        }

        int width;
        int signal = deviceInfoBean.getRssi();
        // The RSSI band chooses both the icon and a base value, and the shown percent subtracts a
        // tenth of the RSSI's magnitude, using integer division. Example: -65 misses the first
        // band and falls in the second, giving 90 - 6 = 84.
        if (signal >= -60) {
            width = 100 - Math.abs(signal) / 10;
            SkinManager.get().setImageDrawable(deviceViewHolder.iv_signal_status, R.drawable.icon_signal_4);
        } else if (signal >= -70) {
            width = 90 - Math.abs(signal) / 10;
            SkinManager.get().setImageDrawable(deviceViewHolder.iv_signal_status, R.drawable.icon_signal_3);
        } else if (signal >= -80) {
            width = 80 - Math.abs(signal) / 10;
            SkinManager.get().setImageDrawable(deviceViewHolder.iv_signal_status, R.drawable.icon_signal_2);
        } else {
            width = 60 - Math.abs(signal) / 10;
            SkinManager.get().setImageDrawable(deviceViewHolder.iv_signal_status, R.drawable.icon_signal_1);
        }


        // The percent text is the prefix resource, then width, then the suffix resource.
        deviceViewHolder.tv_rssi.setText(context.getString(R.string.app_percent_pre)+width+context.getString(R.string.app_percent_suf));
    }


    @Override
    public int getItemCount() {
        // Logs the size on every call, and RecyclerView calls this often.
        Log.i("ScanDeviceAdapter", "size="+(results == null ? 0 : results.size()));
        return results == null ? 0 : results.size();
    }

    private class DeviceViewHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout rl_scan_device;
        private final TextView tv_name;
        private final TextView tv_mac_title;
        private final TextView tv_mac_value;
        private final TextView tv_rssi;
        private final ImageView iv_signal_status;

        public DeviceViewHolder(View itemView) {
            super(itemView);
            rl_scan_device = (RelativeLayout) itemView.findViewById(R.id.rl_scan_device);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_mac_title = (TextView) itemView.findViewById(R.id.tv_mac_title);
            tv_mac_value = (TextView) itemView.findViewById(R.id.tv_mac_value);
            tv_rssi = (TextView) itemView.findViewById(R.id.tv_rssi);
            iv_signal_status = (ImageView) itemView.findViewById(R.id.iv_signal_status);
        }
    }


}
