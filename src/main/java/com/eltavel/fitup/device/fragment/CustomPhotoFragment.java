/*
 * Shows the user's custom photo styles as a grid. A leading cell restores the last style saved for
 * the connected device: its image, time position and color are read from SpUtil and keyed by the
 * device's MAC. One cell per custom item from the style UI bean follows. The style bean and the
 * device are read in onCreateView. onActivityCreated finds the RecyclerView, creates the adapter
 * over itemBeans and sets the click listener. onResume rebuilds the list each time the page
 * becomes visible, so values saved while another screen was on top show when the user returns.
 * Tapping a type 2 cell opens StyleUpgradeToCustomActivity, and a type 1 cell opens
 * StyleUpgradeToAllActivity.
 */
package com.eltavel.fitup.device.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.eltavel.fitup.device.adapter.CustomPhotoAdapter;
import com.eltavel.fitup.device.dao.CustomUIDao;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.device.model.StyleUIBean;
import com.eltavel.fitup.device.model.StyleUIConfigBean;
import com.eltavel.fitup.device.model.StyleUICustomItems;
import com.eltavel.fitup.device.model.StyleUIItemBean;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.utils.DataCollectionUtils;
import com.eltavel.fitup.utils.SpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义  本地图片
 */
public class CustomPhotoFragment extends Fragment {
    /**
     * Page name reported to DataCollectionUtils in onResume and onPause.
     */
    private String tag = "CustomPhotoFragment";

    private StyleUIBean styleUIBean;
    private CustomUIDao uiDao;
    private Activity myActivity;
    /**
     * Only count is written to the arguments. After the system recreates the fragment, style stays
     * -1 and number stays 0.
     */
    private int style = -1;
    private int count = 0;
    private int number = 0;

    public CustomPhotoFragment() {
    }

    /**
     * The connected device from the application object; its MAC is the key for every SpUtil value
     * that setData reads.
     */
    private Devices devices;

    public Activity getMyActivity() {
        return myActivity;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        styleUIBean = DeviceDataManager.getInstance().getStyleUIBean();
        // myActivity is set in onAttach, which runs before onCreateView, so getMyActivity is not
        // null here.
        devices = ((MyApplication) getMyActivity().getApplication()).getMyDevices();
         // Kept in a field so that initView can find the RecyclerView after this method returns.
         view = inflater.inflate(R.layout.view_custom_photo, container, false);
        return view;
    }

    public CustomPhotoFragment(int style, int count, int number) {
        this.style = style;
        this.count = count;
        this.number = number;
        // Kept in the arguments too: a fragment that the system recreates (after a rotation or a
        // process restore) comes through the no-argument constructor and reads it back in onAttach.
        Bundle args = new Bundle();
        args.putInt("count", count);
        setArguments(args);
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        this.myActivity = activity;
        // Without arguments (the no-argument constructor with no setArguments), count keeps its
        // default of 0.
        if (getArguments() != null) {
            count = getArguments().getInt("count");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // setData is not called here. onResume always follows onActivityCreated, so the first fill
        // happens after the adapter exists.
        super.onActivityCreated(savedInstanceState);
        initView();
        initData();
        setListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        DataCollectionUtils.setPageStart(tag);
        // Rebuilt on every resume, so the last image, position and color saved in SpUtil are read
        // again each time.
        setData();
    }


    @Override
    public void onPause() {
        super.onPause();
        DataCollectionUtils.setPageEnd(tag);
    }

    private View view;
    private RecyclerView rcy_style_photo_ui;
    private CustomPhotoAdapter customAllAdapter;
    private List<StyleUIItemBean> itemBeans;

    private void initView() {
        rcy_style_photo_ui = (RecyclerView) view.findViewById(R.id.rcy_style_photo_ui);
    }

    /**
     * Sent unchanged as the defUI extra on each type 2 tap; no field of it is set in this class.
     */
    private StyleUICustomItems deftUI = new StyleUICustomItems();

    private void initData() {
        itemBeans = new ArrayList<>();
        if (styleUIBean != null) {
            // A cache size of 0 keeps no offscreen holders, so the adapter binds every cell again
            // as it scrolls into view.
            rcy_style_photo_ui.setItemViewCacheSize(0);
            rcy_style_photo_ui.setNestedScrollingEnabled(false);
            // Columns per row come from the config's section show count; GridLayoutManager throws
            // an IllegalArgumentException for a count below 1.
            rcy_style_photo_ui.setLayoutManager(new GridLayoutManager(getMyActivity(), styleUIBean.getUiConfig().getSectionShowCount()));
            // The adapter keeps this list object, which setData clears and refills in place on
            // every resume.
            customAllAdapter = new CustomPhotoAdapter(getMyActivity(), itemBeans, 0, 0);
            rcy_style_photo_ui.setAdapter(customAllAdapter);
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private void setData() {
        if (styleUIBean != null) {
            // Clearing first keeps repeated resumes from stacking cells. With 3 custom items, each
            // rebuild leaves exactly 4 rows.
            itemBeans.clear();

            List<StyleUICustomItems> items = styleUIBean.getCustom().getItems();
                StyleUIConfigBean uiConfigBean = styleUIBean.getUiConfig();

            // With null or empty custom items, neither the leading cell nor any item cell is
            // added, and the grid is shown empty.
            if (items != null && items.size() > 0) {
                // Built before the loop so that it always sits at position 0, ahead of the custom
                // items.
                StyleUIItemBean dtimeItemBean = new StyleUIItemBean();
                dtimeItemBean.setStyleType(2);
                dtimeItemBean.setItemShowType(uiConfigBean.getItemShowType());
                dtimeItemBean.setSupportPositionType(uiConfigBean.getSupportPositionType());
                // The last image saved for this device's MAC. When it is empty or null, the first
                // custom item's image is used. For example, with no saved path and items [a, b],
                // the rows show a, a, b.
                String path = SpUtil.getLastStyleCustomImg(getMyActivity(), devices.getMac());
                dtimeItemBean.setImgPath(TextUtils.isEmpty(path) ? items.get(0).getImgPath() : path);
                dtimeItemBean.setDeviceImage(uiConfigBean.getDeviceImage());
                dtimeItemBean.setTimeImage(uiConfigBean.getTimeImage());
                dtimeItemBean.setTimeImage_black(uiConfigBean.getTimeImage_black());
                dtimeItemBean.setDateImage(uiConfigBean.getDateImage());
                dtimeItemBean.setDateImage_black(uiConfigBean.getDateImage_black());
                // The leading cell takes its time position and color from what was last saved for
                // this MAC, while the loop's cells take them from each item.
                dtimeItemBean.setTimePosition(SpUtil.getLastStylePosition(getMyActivity(), devices.getMac()));
                dtimeItemBean.setColor(SpUtil.getLastStyleColor(getMyActivity(), devices.getMac()));
                dtimeItemBean.setRadius(uiConfigBean.getRadius());
                dtimeItemBean.setGrayBGRadius(uiConfigBean.getGrayBGRadius());
                dtimeItemBean.setTopSpan(uiConfigBean.getTopSpan());
                dtimeItemBean.setLeftSpan(uiConfigBean.getLeftSpan());
                dtimeItemBean.setRightSpan(uiConfigBean.getRightSpan());
                dtimeItemBean.setBottomSpan(uiConfigBean.getBottomSpan());
                dtimeItemBean.setImageW_android(uiConfigBean.getImageW_android());
                dtimeItemBean.setImageH_android(uiConfigBean.getImageH_android());
                dtimeItemBean.setDateImgW_android(uiConfigBean.getDateImgW_android());
                dtimeItemBean.setDateImgH_android(uiConfigBean.getDateImgH_android());
                dtimeItemBean.setTimeImgW_android(uiConfigBean.getTimeImgW_android());
                dtimeItemBean.setTimeImgH_android(uiConfigBean.getTimeImgH_android());
                dtimeItemBean.setDeviceImgW_android(uiConfigBean.getDeviceImgW_android());
                dtimeItemBean.setDeviceImgH_android(uiConfigBean.getDeviceImgH_android());
                dtimeItemBean.setPhysicsHeight(uiConfigBean.getPhysicsHeight());
                dtimeItemBean.setPhysicsWidth(uiConfigBean.getPhysicsWidth());
                dtimeItemBean.setSingleTimeColor(uiConfigBean.isSingleTimeColor());
                dtimeItemBean.setSelectBorder(uiConfigBean.getSelectBorder());
                //放到StyleUIConfigBean中
                dtimeItemBean.setDeviceStyleImgH_android(uiConfigBean.getDeviceStyleImgH_android());
                dtimeItemBean.setDeviceStyleImgW_android(uiConfigBean.getDeviceStyleImgW_android());
                dtimeItemBean.setDevicePreviewImgW_android(uiConfigBean.getDevicePreviewImgW_android());
                dtimeItemBean.setDevicePreviewImgH_android(uiConfigBean.getDevicePreviewImgH_android());
                dtimeItemBean.setDevicePreviewImgRadius_android(uiConfigBean.getDevicePreviewImgRadius_android());
                dtimeItemBean.setDevicePreviewImgBoarder_android(uiConfigBean.getDevicePreviewImgBoarder_android());
                dtimeItemBean.setDevicePreviewImgBoarderColor_android(uiConfigBean.getDevicePreviewImgBoarderColor_android());
                // Only position 0 is marked true; the loop marks every other row false.
                dtimeItemBean.setOneItem(true);//这条界面需要使用
                itemBeans.add(dtimeItemBean);

                // Each custom item becomes one cell. Image path, time position and color come from
                // the item, and every other field is copied from the shared uiConfig.
                for (int i = 0; i < items.size(); i++) {
                    StyleUIItemBean itemBean = new StyleUIItemBean();
                    itemBean.setStyleType(2);
                    itemBean.setItemShowType(uiConfigBean.getItemShowType());
                    itemBean.setSupportPositionType(uiConfigBean.getSupportPositionType());
                    itemBean.setImgPath(items.get(i).getImgPath());
                    itemBean.setDeviceImage(uiConfigBean.getDeviceImage());
                    itemBean.setTimeImage(uiConfigBean.getTimeImage());
                    itemBean.setTimeImage_black(uiConfigBean.getTimeImage_black());
                    itemBean.setDateImage(uiConfigBean.getDateImage());
                    itemBean.setDateImage_black(uiConfigBean.getDateImage_black());
                    itemBean.setTimePosition(items.get(i).getTimePosition());
                    itemBean.setColor(items.get(i).getColor());
                    itemBean.setRadius(uiConfigBean.getRadius());
                    itemBean.setGrayBGRadius(uiConfigBean.getGrayBGRadius());
                    itemBean.setTopSpan(uiConfigBean.getTopSpan());
                    itemBean.setLeftSpan(uiConfigBean.getLeftSpan());
                    itemBean.setRightSpan(uiConfigBean.getRightSpan());
                    itemBean.setBottomSpan(uiConfigBean.getBottomSpan());
                    itemBean.setImageW_android(uiConfigBean.getImageW_android());
                    itemBean.setImageH_android(uiConfigBean.getImageH_android());
                    itemBean.setDateImgW_android(uiConfigBean.getDateImgW_android());
                    itemBean.setDateImgH_android(uiConfigBean.getDateImgH_android());
                    itemBean.setTimeImgW_android(uiConfigBean.getTimeImgW_android());
                    itemBean.setTimeImgH_android(uiConfigBean.getTimeImgH_android());
                    itemBean.setDeviceImgW_android(uiConfigBean.getDeviceImgW_android());
                    itemBean.setDeviceImgH_android(uiConfigBean.getDeviceImgH_android());
                    itemBean.setPhysicsHeight(uiConfigBean.getPhysicsHeight());
                    itemBean.setPhysicsWidth(uiConfigBean.getPhysicsWidth());
                    itemBean.setSingleTimeColor(uiConfigBean.isSingleTimeColor());
                    itemBean.setSelectBorder(uiConfigBean.getSelectBorder());
                    //放到StyleUIConfigBean中
                    itemBean.setDeviceStyleImgH_android(uiConfigBean.getDeviceStyleImgH_android());
                    itemBean.setDeviceStyleImgW_android(uiConfigBean.getDeviceStyleImgW_android());
                    itemBean.setDevicePreviewImgW_android(uiConfigBean.getDevicePreviewImgW_android());
                    itemBean.setDevicePreviewImgH_android(uiConfigBean.getDevicePreviewImgH_android());
                    itemBean.setDevicePreviewImgRadius_android(uiConfigBean.getDevicePreviewImgRadius_android());
                    itemBean.setDevicePreviewImgBoarder_android(uiConfigBean.getDevicePreviewImgBoarder_android());
                    itemBean.setDevicePreviewImgBoarderColor_android(uiConfigBean.getDevicePreviewImgBoarderColor_android());
                    itemBean.setOneItem(false);//这条界面需要使用
                    itemBeans.add(itemBean);
                }
            }
            // Created once, on the first setData that finds a style bean, with the activity as its
            // context.
            if (uiDao == null) {
                uiDao = new CustomUIDao(getMyActivity());
            }
            // Needed because the list was cleared and refilled directly and not through the
            // adapter's insert calls.
            customAllAdapter.notifyDataSetChanged();
        }
    }

    private void setListener() {
        // No adapter exists when the style bean was null, so no listener is set and taps do
        // nothing.
        if (customAllAdapter == null) {
            return;
        }
        customAllAdapter.setListener(new CustomPhotoAdapter.ClickListener() {
            @Override
            public void onClick(StyleUIItemBean itemBean, int pos) {
                Intent intent = null;
                // The style type picks the target screen. setData gives every cell type 2, so taps
                // here go to StyleUpgradeToCustomActivity.
                if (itemBean.getStyleType() == 1) {
                    intent = new Intent(getMyActivity(), StyleUpgradeToAllActivity.class);
                } else if (itemBean.getStyleType() == 2) {
                    intent = new Intent(getMyActivity(), StyleUpgradeToCustomActivity.class);
                    intent.putExtra("defUI", deftUI);
                }
                // The tapped cell travels under StyleItemInfo and the stored count under count,
                // whichever activity was chosen.
                intent.putExtra("StyleItemInfo", itemBean);
                intent.putExtra("count", count);
                startActivity(intent);
            }

            @Override
            public void onDelete(int pos, boolean isEditLayoutShow) {

            }

            @Override
            public void onLongClick(boolean canDelete) {

            }
        });
    }

}
