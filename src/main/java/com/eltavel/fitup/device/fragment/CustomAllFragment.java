/*
 * Shows a grid of watch-face style items and opens an upgrade screen when one is tapped. onAttach
 * keeps the activity and reads count from the arguments, onCreateView takes the device and the
 * StyleUIBean from DeviceDataManager and inflates the layout, and onActivityCreated finds the
 * grid, builds the adapter over the shared itemBeans list and attaches the click listener. Each
 * onResume rebuilds itemBeans from the bean, download items first with styleType 1, then custom
 * items with styleType 2, and refreshes the adapter. The custom item at index 0 is kept as deftUI
 * and sent with every tap on a custom item.
 */
package com.eltavel.fitup.device.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.device.activity.StyleUpgradeToAllActivity;
import com.eltavel.fitup.device.activity.StyleUpgradeToCustomActivity;
import com.eltavel.fitup.device.adapter.CustomAllAdapter;
import com.eltavel.fitup.device.dao.CustomUIDao;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.device.model.StyleUIBean;
import com.eltavel.fitup.device.model.StyleUIConfigBean;
import com.eltavel.fitup.device.model.StyleUICustomItems;
import com.eltavel.fitup.device.model.StyleUIDownloadItmes;
import com.eltavel.fitup.device.model.StyleUIItemBean;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.utils.DataCollectionUtils;
import com.eltavel.fitup.utils.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CustomAllFragment extends Fragment {
    /**
     * Used both as the log tag and as the page name reported to DataCollectionUtils on resume and
     * pause.
     */
    private String tag = "CustomAllFragment";
    /**
     * Set in onAttach and used in place of getActivity by every later step, so it must be read
     * only after attachment.
     */
    private Activity myActivity;
    private View view;
    private RecyclerView rcy_style_all_ui;

    private Devices devices;
    private MyHandler handler;
    private StyleUIBean styleUIBean;

    /**
     * Created in setView and handed to the adapter; initData2 clears and refills this same list,
     * then calls notifyDataSetChanged.
     */
    private List<StyleUIItemBean> itemBeans;
    private CustomAllAdapter customAllAdapter;
    private CustomUIDao uiDao;
    /**
     * style and number are only written to the log in onCreateView.
     */
    private int style = -1;
    /**
     * Sent to both upgrade screens as the count extra.
     */
    private int count = 0;
    private int number = 0;
    /**
     * Starts as an empty instance so the defUI extra is set even when the bean has no custom
     * items; initData2 replaces it with the custom item at index 0.
     */
    private StyleUICustomItems deftUI = new StyleUICustomItems();

    /**
     * When the system recreates the fragment it uses this constructor, so style stays -1 and number
     * stays 0; count is read back from the arguments in onAttach.
     */
    public CustomAllFragment() {

    }

    public CustomAllFragment(int style, int count, int number) {
        this.style = style;
        this.count = count;
        this.number = number;
        // Kept in the arguments too: a fragment that the system recreates (after a rotation or a
        // process restore) comes through the no-argument constructor and reads it back in onAttach.
        Bundle args = new Bundle();
        args.putInt("count", count);
        setArguments(args);
    }

    public Activity getMyActivity() {
        return myActivity;
    }

    /**
     * Runs after onAttach, so getMyActivity is already set; devices must be non-null because the
     * log line calls toString on it.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        devices = ((MyApplication) getMyActivity().getApplication()).getMyDevices();
        // Fetched once per view creation; if DeviceDataManager later returns a different bean,
        // this fragment keeps building from the one read here until its view is created again.
        styleUIBean = DeviceDataManager.getInstance().getStyleUIBean();
        Logger.d(getMyActivity(), tag, "style=" + style + "\tcount=" + count + "\tnumber=" + number + "\ndevices=" + devices.toString());
        view = inflater.inflate(R.layout.view_custom_all, container, false);
        return view;
    }

    /**
     * Reading count back here covers both paths: with the three-argument constructor it restores
     * the same value, and after recreation it restores the saved one; getInt gives 0 when the key
     * is absent.
     */
    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        myActivity = activity;
        if (getArguments() != null) {
            count = getArguments().getInt("count");
        }
    }

    /**
     * The order matters: setView needs the RecyclerView found by initView, and setListener needs
     * the adapter that setView creates.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        setView();
        setListener();
    }

    /**
     * Rebuilding on every resume means the grid is refreshed each time the user returns from an
     * upgrade screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        DataCollectionUtils.setPageStart(tag);
        initData2();
    }

    @Override
    public void onPause() {
        super.onPause();
        DataCollectionUtils.setPageEnd(tag);
    }

    private void initView() {
        rcy_style_all_ui = view.findViewById(R.id.rcy_style_all_ui);
    }

    /**
     * When styleUIBean is null, the grid gets no layout manager and no adapter, so it stays empty
     * and setListener returns early.
     */
    private void setView() {
        handler = new MyHandler(this);
        itemBeans = new ArrayList<>();
        if (styleUIBean != null) {
            // With a cache size of 0 no off-screen item views are kept, so items scrolled back
            // into view are bound through the adapter again.
            rcy_style_all_ui.setItemViewCacheSize(0);
            rcy_style_all_ui.setNestedScrollingEnabled(false);
            // The column count comes from the config; a section show count of 3 gives three items
            // per row, and a value below 1 makes GridLayoutManager throw.
            rcy_style_all_ui.setLayoutManager(new GridLayoutManager(getMyActivity(), styleUIBean.getUiConfig().getSectionShowCount()));
            customAllAdapter = new CustomAllAdapter(getMyActivity(), itemBeans,0);
            rcy_style_all_ui.setAdapter(customAllAdapter);
        }
    }

    /**
     * Download items take imgPath and binPath from each item and everything else from the shared
     * config, while custom items take imgPath, timePosition and color from each item and also
     * receive the preview size, radius and border settings. With 2 download items and 3 custom
     * ones, positions 0 and 1 hold styleType 1 and positions 2 to 4 hold styleType 2. getDownload
     * and getCustom must return non-null here, since their lists are read without a check.
     */
    private void initData2() {
        if (styleUIBean != null) {
            // Clearing first keeps repeated resumes from stacking duplicate items.
            itemBeans.clear();
            StyleUIConfigBean ui_config = styleUIBean.getUiConfig();
            List<StyleUIDownloadItmes> download_itmes = styleUIBean.getDownload().getItems();
            if(download_itmes!=null&&download_itmes.size()>0){
                for(int i=0;i<download_itmes.size();i++){
                    StyleUIItemBean styleUIItemBean_download = new StyleUIItemBean();
                    styleUIItemBean_download.setStyleType(1);
                    styleUIItemBean_download.setItemShowType(ui_config.getItemShowType());
                    styleUIItemBean_download.setSupportPositionType(ui_config.getSupportPositionType());
                    styleUIItemBean_download.setImgPath(download_itmes.get(i).getImgPath());
                    styleUIItemBean_download.setDeviceImage(ui_config.getDeviceImage());
                    styleUIItemBean_download.setBinPath(download_itmes.get(i).getBinPath());
                    styleUIItemBean_download.setTimeImage(ui_config.getTimeImage());
                    styleUIItemBean_download.setTimeImage_black(ui_config.getTimeImage_black());
                    styleUIItemBean_download.setDateImage(ui_config.getDateImage());
                    styleUIItemBean_download.setDateImage_black(ui_config.getDateImage_black());
                    styleUIItemBean_download.setRadius(ui_config.getRadius());
                    styleUIItemBean_download.setGrayBGRadius(ui_config.getGrayBGRadius());
                    styleUIItemBean_download.setTopSpan(ui_config.getTopSpan());
                    styleUIItemBean_download.setLeftSpan(ui_config.getLeftSpan());
                    styleUIItemBean_download.setRightSpan(ui_config.getRightSpan());
                    styleUIItemBean_download.setBottomSpan(ui_config.getBottomSpan());
                    styleUIItemBean_download.setImageW_android(ui_config.getImageW_android());
                    styleUIItemBean_download.setImageH_android(ui_config.getImageH_android());
                    styleUIItemBean_download.setDateImgW_android(ui_config.getDateImgW_android());
                    styleUIItemBean_download.setDateImgH_android(ui_config.getDateImgH_android());
                    styleUIItemBean_download.setTimeImgW_android(ui_config.getTimeImgW_android());
                    styleUIItemBean_download.setTimeImgH_android(ui_config.getTimeImgH_android());
                    styleUIItemBean_download.setDeviceImgW_android(ui_config.getDeviceImgW_android());
                    styleUIItemBean_download.setDeviceImgH_android(ui_config.getDeviceImgH_android());
                    styleUIItemBean_download.setPhysicsHeight(ui_config.getPhysicsHeight());
                    styleUIItemBean_download.setPhysicsWidth(ui_config.getPhysicsWidth());
                    styleUIItemBean_download.setSingleTimeColor(ui_config.isSingleTimeColor());

                    styleUIItemBean_download.setDeviceStyleImgH_android(ui_config.getDeviceStyleImgH_android());
                    styleUIItemBean_download.setDeviceStyleImgW_android(ui_config.getDeviceStyleImgW_android());
                    styleUIItemBean_download.setDevicePreviewImgBoarderColor_android(ui_config.getDevicePreviewImgBoarderColor_android());
                    itemBeans.add(styleUIItemBean_download);
                }
            }
            List<StyleUICustomItems> customItems = styleUIBean.getCustom().getItems();
            if(customItems!=null&&customItems.size()>0){
                int customItems_i = 0;
                while(customItems_i<customItems.size()){
                    Logger.d(getMyActivity(),tag,"customItems");
                    StyleUICustomItems styleUICustomItems = customItems.get(customItems_i);
                    // A null custom item is skipped, but the index still advances; if the item at
                    // index 0 is null, deftUI keeps its earlier value.
                    if(styleUICustomItems!=null){
                        if(customItems_i==0){
                            deftUI = styleUICustomItems;
                        }
                        StyleUIItemBean styleUIItemBean_custom = new StyleUIItemBean();
                        styleUIItemBean_custom.setStyleType(2);
                        styleUIItemBean_custom.setItemShowType(ui_config.getItemShowType());
                        styleUIItemBean_custom.setSupportPositionType(ui_config.getSupportPositionType());
                        styleUIItemBean_custom.setImgPath(styleUICustomItems.getImgPath());
                        styleUIItemBean_custom.setDeviceImage(ui_config.getDeviceImage());
                        styleUIItemBean_custom.setTimeImage(ui_config.getTimeImage());
                        styleUIItemBean_custom.setTimeImage_black(ui_config.getTimeImage_black());
                        styleUIItemBean_custom.setDateImage(ui_config.getDateImage());
                        styleUIItemBean_custom.setDateImage_black(ui_config.getDateImage_black());
                        styleUIItemBean_custom.setTimePosition(styleUICustomItems.getTimePosition());
                        styleUIItemBean_custom.setColor(styleUICustomItems.getColor());
                        styleUIItemBean_custom.setRadius(ui_config.getRadius());
                        styleUIItemBean_custom.setGrayBGRadius(ui_config.getGrayBGRadius());
                        styleUIItemBean_custom.setTopSpan(ui_config.getTopSpan());
                        styleUIItemBean_custom.setLeftSpan(ui_config.getLeftSpan());
                        styleUIItemBean_custom.setRightSpan(ui_config.getRightSpan());
                        styleUIItemBean_custom.setBottomSpan(ui_config.getBottomSpan());
                        styleUIItemBean_custom.setImageW_android(ui_config.getImageW_android());
                        styleUIItemBean_custom.setImageH_android(ui_config.getImageH_android());
                        styleUIItemBean_custom.setDateImgW_android(ui_config.getDateImgW_android());
                        styleUIItemBean_custom.setDateImgH_android(ui_config.getDateImgH_android());
                        styleUIItemBean_custom.setTimeImgW_android(ui_config.getTimeImgW_android());
                        styleUIItemBean_custom.setTimeImgH_android(ui_config.getTimeImgH_android());
                        styleUIItemBean_custom.setDeviceImgW_android(ui_config.getDeviceImgW_android());
                        styleUIItemBean_custom.setDeviceImgH_android(ui_config.getDeviceImgH_android());
                        styleUIItemBean_custom.setPhysicsHeight(ui_config.getPhysicsHeight());
                        styleUIItemBean_custom.setPhysicsWidth(ui_config.getPhysicsWidth());
                        styleUIItemBean_custom.setSingleTimeColor(ui_config.isSingleTimeColor());

                        styleUIItemBean_custom.setDeviceStyleImgH_android(ui_config.getDeviceStyleImgH_android());
                        styleUIItemBean_custom.setDeviceStyleImgW_android(ui_config.getDeviceStyleImgW_android());
                        styleUIItemBean_custom.setDevicePreviewImgW_android(ui_config.getDevicePreviewImgW_android());
                        styleUIItemBean_custom.setDevicePreviewImgH_android(ui_config.getDevicePreviewImgH_android());
                        styleUIItemBean_custom.setDevicePreviewImgRadius_android(ui_config.getDevicePreviewImgRadius_android());
                        styleUIItemBean_custom.setDevicePreviewImgBoarder_android(ui_config.getDevicePreviewImgBoarder_android());
                        styleUIItemBean_custom.setDevicePreviewImgBoarderColor_android(ui_config.getDevicePreviewImgBoarderColor_android());
                        itemBeans.add(styleUIItemBean_custom);
                    }
                    customItems_i++;
                }
            }
            if(uiDao==null){
                uiDao = new CustomUIDao(getMyActivity());
            }
            // The adapter exists whenever this branch runs, because setView saw the same non-null
            // styleUIBean field and created it.
            customAllAdapter.notifyDataSetChanged();
        }else{
            Logger.d(getMyActivity(),tag,"getStyle styleUIBean == null");
        }
    }
    private void setListener(){
        if (customAllAdapter == null) {
            return;
        }
        customAllAdapter.setListener(new CustomAllAdapter.ClickListener() {
            @Override
            public void onClick(StyleUIItemBean bean, int pos) {
                //跳转到升级界面
                Intent intent=null;
                // styleType 1 items open StyleUpgradeToAllActivity, and styleType 2 items open
                // StyleUpgradeToCustomActivity together with deftUI as the default layout.
                if(bean.getStyleType() == 1){
                    intent = new Intent(getMyActivity(),StyleUpgradeToAllActivity.class);
                }else if(bean.getStyleType() == 2){
                    intent = new Intent(getMyActivity(),StyleUpgradeToCustomActivity.class);
                    intent.putExtra("defUI",deftUI);
                }
                // Both screens receive the tapped item under StyleItemInfo and the count under
                // count.
                intent.putExtra("StyleItemInfo",bean);
                intent.putExtra("count",count);
                startActivity(intent);
            }

            @Override
            public void onLongClick(boolean showDelete) {
            }

            @Override
            public void onDelete(int pos, boolean isRemote) {
            }
        });
    }

    /**
     * Holds the fragment through a WeakReference, so a queued message does not keep a destroyed
     * fragment in memory, and it does nothing once the fragment has been collected.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<CustomAllFragment> reference;

        public MyHandler(CustomAllFragment fragment) {
            this.reference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            CustomAllFragment fragment = reference.get();
            if (fragment != null) {
                switch (msg.what) {
                }
            }
        }
    }

}
