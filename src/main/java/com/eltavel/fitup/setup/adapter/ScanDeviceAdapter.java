/*
 * Lists Bluetooth search results, showing each one's name plus a signal percentage and icon
 * derived from its RSSI. A result whose name and address both match the given Devices is drawn in
 * a separate color. Taps report the adapter position to ItemClickListener.
 */
package com.eltavel.fitup.setup.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.inuker.bluetooth.library.search.SearchResult;
import com.eltavel.fitup.R;
import com.eltavel.fitup.device.model.Devices;

import java.util.List;

/**
 * 扫描设备的适配器
 **/
public class ScanDeviceAdapter extends RecyclerView.Adapter {
    private final Context context;
    private final List<SearchResult> results;
    private ItemClickListener listener;
    /**
     * Device compared with each result; when null, every name is drawn in the normal color.
     */
    private final Devices devices;

    public ScanDeviceAdapter(Context context, List<SearchResult> results, Devices devices) {
        this.context = context;
        this.results = results;
        this.devices = devices;
    }

    public ItemClickListener getListener() {
        return listener;
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DeviceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_scan_device,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((DeviceViewHolder) holder).rl_scan_device.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses getAdapterPosition at tap time, so the reported position follows inserts or
                // removals made after binding.
                if (listener != null){
                    listener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
        SearchResult result = results.get(position);
        String name = result.getName();
        String address = result.getAddress();
        ((DeviceViewHolder) holder).tv_name.setText(name+"");
        int rssi = result.rssi;
        // 由信号强度换算出显示的百分比和信号图标
        int num;
        // Four bands set the base percentage and icon, and the last digit of |rssi| is added to
        // the base. At -60 or above the base is 90 with icon 4, at -70 or above it is 80 with icon
        // 3, at -80 or above it is 70 with icon 2. For -65, 65 % 10 is 5, so the row shows 85 with
        // icon 3; -60 shows 90 with icon 4.
        if (rssi >= -60){
            num = Math.abs(rssi)%10+90;
            ((DeviceViewHolder) holder).iv_signal_status.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_signal_4));
        }else if (rssi >= -70){
            num = Math.abs(rssi)%10+80;
            ((DeviceViewHolder) holder).iv_signal_status.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_signal_3));
        }else if (rssi >= -80){
            num = Math.abs(rssi)%10+70;
            ((DeviceViewHolder) holder).iv_signal_status.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_signal_2));
        }else {
            // Anything below -80 gets base 50 and icon 1: -92 gives 92 % 10 = 2, so the row shows
            // 52.
            num = Math.abs(rssi)%10+50;
            ((DeviceViewHolder) holder).iv_signal_status.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_signal_1));
        }
        ((DeviceViewHolder) holder).tv_rssi.setText(context.getString(R.string.app_percent_pre)+num+context.getString(R.string.app_percent_suf) );
        // Both name and address must equal the device's name and MAC for the separate color.
        // Otherwise the normal color is set again, because holders are recycled.
        if (devices != null){
            if (name.equals(devices.getName()) && address.equals(devices.getMac())){
                ((DeviceViewHolder) holder).tv_name.setTextColor(context.getResources().getColor(R.color.nor_cl_setting_scan_old));
                ((DeviceViewHolder) holder).tv_rssi.setTextColor(context.getResources().getColor(R.color.nor_cl_setting_scan_old));
            }else {
                ((DeviceViewHolder) holder).tv_name.setTextColor(context.getResources().getColor(R.color.nor_cl_setting_scan_nor));
                ((DeviceViewHolder) holder).tv_rssi.setTextColor(context.getResources().getColor(R.color.nor_cl_setting_scan_nor));
            }
        }else {
            ((DeviceViewHolder) holder).tv_name.setTextColor(context.getResources().getColor(R.color.nor_cl_setting_scan_nor));
        }
    }

    @Override
    public int getItemCount() {
        // Logs the item count on every call.
        Log.i("ScanDeviceAdapter","size="+(results == null ? 0 : results.size()));
        if (results == null){
            return 0;
        }
        return results.size();
    }

    private class DeviceViewHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout rl_scan_device;
        private final TextView tv_name;
        private final TextView tv_rssi;
        private final ImageView iv_signal_status;

        public DeviceViewHolder(@NonNull View itemView) {
            super(itemView);
            rl_scan_device = itemView.findViewById(R.id.rl_scan_device);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_rssi = itemView.findViewById(R.id.tv_rssi);
            iv_signal_status = itemView.findViewById(R.id.iv_signal_status);
        }
    }

    /**
     * Callback for row taps; po is the adapter position at the time of the tap.
     */
    public interface ItemClickListener{
        public void onItemClick(int po);
    }
}
