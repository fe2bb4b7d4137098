/*
 * Pages through scanned devices in a ViewPager, one page per DeviceScanBean, or shows a single
 * empty page when there are none. A page looks up its product image by matching the bean's type
 * name against DeviceDataManager's type list, then shows the device name and a signal percent. A
 * null bean, or one without a type name, gets a default band image and its info block hidden.
 * getItemPosition returns POSITION_NONE so that notifyDataSetChanged rebuilds every page from the
 * current list. Page taps and the help button report through OnItemClickListener.
 */
package com.eltavel.fitup.setup.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.DeviceTypeInfoItem;
import com.eltavel.fitup.device.model.DeviceScanBean;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.utils.ImageUtil;
import com.wind.me.xskinloader.SkinManager;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.List;

public class DeviceTypeAdapter extends PagerAdapter {


    private final String tag="DeviceTypeAdapter";
    private final Context context;
    private final List<DeviceScanBean> devices;

    public DeviceTypeAdapter(Context context, List<DeviceScanBean> devices) {
        this.context = context;
        this.devices = devices;
    }

    @Override
    public int getCount() {
        // Reports 1 page for a null or empty list, so the empty page is shown. With a null list,
        // instantiateItem also shows only the empty page.
        int ca = devices!=null?devices.size():1;
        if (ca==0){
            ca = 1;
        }
        return ca;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the page key, so an identity comparison
        // is enough.
        return view == object;
    }


    @Override
    public int getItemPosition(Object object) {
        // Every page is reported as gone, so the ViewPager destroys and re-creates all pages on
        // notifyDataSetChanged. This is how edited beans get redrawn.
        return POSITION_NONE;
    }
    private OnItemClickListener listener;
    public void setListener(OnItemClickListener listener){
        this.listener = listener;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        //将设备集合，传递给设备页面
        //查询是否有，有的话，就显示设备信息
        //没有的话就是空
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.view_device_type_item, container, false);
        FrameLayout fl_content = (FrameLayout) view.findViewById(R.id.fl_content);
        //选中设备 相关信息
        PercentRelativeLayout rl_data = (PercentRelativeLayout) view.findViewById(R.id.rl_data);
        ImageView iv_product = (ImageView) view.findViewById(R.id.iv_product);
        RelativeLayout rl_device_info = (RelativeLayout) view.findViewById(R.id.rl_device_info);
        TextView tv_device_name = (TextView) view.findViewById(R.id.tv_device_name);
        TextView tv_device_signal = (TextView) view.findViewById(R.id.tv_device_signal);
        ImageView iv_signal = (ImageView) view.findViewById(R.id.iv_signal);
        //空设备信息
        RelativeLayout rl_empty = (RelativeLayout) view.findViewById(R.id.rl_empty);
        RadioButton rb_help = (RadioButton) view.findViewById(R.id.rb_help);

        // Null or empty list: this is the single placeholder page from getCount, so only the empty view is
        // shown.
        if (devices==null || devices.size()==0){
            rl_data.setVisibility(View.INVISIBLE);
            rl_empty.setVisibility(View.VISIBLE);
        }else{
            // position runs from 0 to devices.size() - 1 here, because getCount returned the list
            // size.
            final DeviceScanBean deviceScanBean=devices.get(position);
            if (deviceScanBean!=null){
                rl_data.setVisibility(View.VISIBLE);
                rl_empty.setVisibility(View.INVISIBLE);
                String typeName=deviceScanBean.getTypeName();
                if (typeName!=null){
                    rl_data.setVisibility(View.VISIBLE);
                    rl_empty.setVisibility(View.INVISIBLE);

                    // The first type item whose type equals typeName, ignoring case, supplies the
                    // image. When nothing matches, iv_product is left as the layout defines it.
                    List<DeviceTypeInfoItem> items = DeviceDataManager.getInstance().getDeviceTypeInfoItems();
                    for (DeviceTypeInfoItem item : items) {
                        if (item.getType().equalsIgnoreCase(typeName)) {
                            ImageUtil.showDefImg(item.getProductImage(),iv_product);
                            break;
                        }
                    }

                    rl_device_info.setVisibility(View.VISIBLE);
                    tv_device_name.setText(deviceScanBean.getName());
                    int width;
                    int signal = deviceScanBean.getRssi();
                    // Same bands as the scan list: the band sets the icon and a base value, and a
                    // tenth of the RSSI's magnitude is subtracted. Example: -55 gives 100 - 5 =
                    // 95, and -90 gives 60 - 9 = 51.
                    if (signal >= -60) {
                        width = 100 - Math.abs(signal) / 10;
                        SkinManager.get().setImageDrawable(iv_signal,R.drawable.icon_signal2_4);
                    } else if (signal >= -70) {
                        width = 90 - Math.abs(signal) / 10;
                        SkinManager.get().setImageDrawable(iv_signal,R.drawable.icon_signal2_3);
                    } else if (signal >= -80) {
                        width = 80 - Math.abs(signal) / 10;
                        SkinManager.get().setImageDrawable(iv_signal,R.drawable.icon_signal2_2);
                    } else {
                        width = 60 - Math.abs(signal) / 10;
                        SkinManager.get().setImageDrawable(iv_signal,R.drawable.icon_signal2_1);
                    }
                    tv_device_signal.setText(context.getString(R.string.app_percent_pre)+width+context.getString(R.string.app_percent_suf));

                }else{
                    rl_data.setVisibility(View.VISIBLE);
                    rl_empty.setVisibility(View.INVISIBLE);
                    // Without a type name there is nothing to look up, so the bundled band image
                    // is shown and the name and signal block is hidden.
                    iv_product.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),R.drawable.img_product_band));
                    rl_device_info.setVisibility(View.INVISIBLE);
                }
            }else{
                rl_data.setVisibility(View.VISIBLE);
                rl_empty.setVisibility(View.INVISIBLE);
                iv_product.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),R.drawable.img_product_band));
                rl_device_info.setVisibility(View.INVISIBLE);
            }

        }

        // Also fires on the empty page, where position is 0 even though devices has no entry.
        rl_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null){
                    listener.onItemClick(position);
                }
            }
        });
        rb_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener!=null){
                    listener.onHelp();
                }
            }
        });
        // The view has to be added to the container before it is returned as the page key.
        // destroyItem later removes that same view.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the view returned by instantiateItem, so the cast always holds.
        container.removeView((View) object);
    }


    /**
     * Callbacks for a tap on the device area of a page and for the help button.
     */
    public interface OnItemClickListener{

        void onItemClick(int pos);

        void onHelp();
    }
}
