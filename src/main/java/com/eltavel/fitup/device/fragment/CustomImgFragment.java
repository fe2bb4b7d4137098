/*
 * Shows a grid of built-in recommended images taken from the device's style UI description, with
 * one cell per download item, and opens StyleUpgradeToAllActivity for the tapped cell. The style
 * bean is read from the DeviceDataManager singleton in onCreateView. onActivityCreated then finds
 * the RecyclerView, creates the adapter over the shared itemBeans list, fills that list and
 * attaches the click listener. When the singleton returns no bean, no adapter is made and the grid
 * stays empty. Page start and end are reported to DataCollectionUtils on resume and pause.
 */
package com.eltavel.fitup.device.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.device.activity.StyleUpgradeToAllActivity;
import com.eltavel.fitup.device.adapter.CustomAllAdapter;
import com.eltavel.fitup.device.model.StyleUIBean;
import com.eltavel.fitup.device.model.StyleUIConfigBean;
import com.eltavel.fitup.device.model.StyleUIDownloadItmes;
import com.eltavel.fitup.device.model.StyleUIItemBean;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.utils.DataCollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义  内置推荐图片
 */
public class CustomImgFragment extends Fragment {
    /**
     * Page name reported to DataCollectionUtils, so that each visible span of this page is logged
     * as a start and end pair.
     */
    private String tag = "CustomImgFragment";
    private int style = -1;
    private int count = 0;
    private int number = 0;
    public CustomImgFragment() {
    }

    private StyleUIBean styleUIBean;

    /**
     * Returns the activity captured in onAttach; the field is null until onAttach has run.
     */
    public Activity getMyActivity() {
        return myActivity;
    }

    private Activity myActivity;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The bean is read each time the view is created, but the list is built from it only in
        // onActivityCreated, so the grid does not follow later changes to the manager's bean while
        // this view lives.
        styleUIBean = DeviceDataManager.getInstance().getStyleUIBean();
        // Kept in a field because initView looks up the RecyclerView in it after this method
        // returns.
        view = inflater.inflate(R.layout.view_custom_img, container, false);
        return view;
    }
    /**
     * Only count goes into the arguments, so a fragment recreated through the no-argument
     * constructor has -1 for style and 0 for number.
     */
    public CustomImgFragment(int style,int count,int number) {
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
        // Arguments are null when the no-argument constructor was used without setArguments; count
        // then keeps its default of 0.
        if (getArguments() != null) {
            count = getArguments().getInt("count");
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run first, because initData and setData both use the RecyclerView it
        // finds.
        initView();
        initData();
        setData();
        setListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        DataCollectionUtils.setPageStart(tag);
    }

    @Override
    public void onPause() {
        super.onPause();
        DataCollectionUtils.setPageEnd(tag);
    }

    private View view;
    private RecyclerView rcy_style_download_ui;
    private CustomAllAdapter customAllAdapter;
    private List<StyleUIItemBean> itemBeans;

    private void initView() {
        rcy_style_download_ui = view.findViewById(R.id.rcy_style_download_ui);
    }

    private void initData() {
        itemBeans = new ArrayList<>();
        if (styleUIBean != null) {
            // A cache size of 0 keeps no offscreen holders, so cells scrolled back into view are
            // bound again by the adapter.
            rcy_style_download_ui.setItemViewCacheSize(0);
            rcy_style_download_ui.setNestedScrollingEnabled(false);
            // The column count comes from the config's section show count; a value of 3 gives
            // three cells per row. GridLayoutManager rejects a span count below 1 with an
            // IllegalArgumentException.
            rcy_style_download_ui.setLayoutManager(new GridLayoutManager(getMyActivity(), styleUIBean.getUiConfig().getSectionShowCount()));
            // The adapter holds this same list object, and setData appends to it. The list must
            // therefore be filled in place and never replaced.
            customAllAdapter = new CustomAllAdapter(getMyActivity(), itemBeans,0);
            rcy_style_download_ui.setAdapter(customAllAdapter);
            // Sets -1 as the selected index, a value outside the list's 0-based positions.
            customAllAdapter.setSelectIndex(-1);
        }
    }

    private void setData() {
        if (styleUIBean != null) {
            StyleUIConfigBean uiConfigBean = styleUIBean.getUiConfig();
            List<StyleUIDownloadItmes> items = styleUIBean.getDownload().getItems();
            // With null or empty items no cells are added, but notifyDataSetChanged still runs and
            // the grid shows nothing.
            if (items != null && items.size() > 0) {
                for (int i = 0; i < items.size(); i++) {
                    // Each download item becomes one cell. Only the image path and bin path come
                    // from the item; every other field is copied from the shared uiConfig, so all
                    // cells share sizes, spans and overlay images. Style type 1 is the value the
                    // click listener checks.
                    StyleUIItemBean itemBean = new StyleUIItemBean();
                    itemBean.setStyleType(1);
                    itemBean.setItemShowType(uiConfigBean.getItemShowType());
                    itemBean.setSupportPositionType(uiConfigBean.getSupportPositionType());
                    itemBean.setImgPath(items.get(i).getImgPath());
                    itemBean.setDeviceImage(uiConfigBean.getDeviceImage());
                    itemBean.setBinPath(items.get(i).getBinPath());
                    itemBean.setTimeImage(uiConfigBean.getTimeImage());
                    itemBean.setTimeImage_black(uiConfigBean.getTimeImage_black());
                    itemBean.setDateImage(uiConfigBean.getDateImage());
                    itemBean.setDateImage_black(uiConfigBean.getDateImage_black());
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
                    itemBeans.add(itemBean);
                }
            }
            // Needed because rows were appended straight to the adapter's list and were not
            // inserted through the adapter.
            customAllAdapter.notifyDataSetChanged();
        }
    }

    private void setListener() {
        // initData makes no adapter when the style bean is null; in that case no listener is set
        // and taps do nothing.
        if (customAllAdapter == null) {
            return;
        }
        customAllAdapter.setListener(new CustomAllAdapter.ClickListener() {
            @Override
            public void onClick(StyleUIItemBean itemBean, int pos) {
                Intent intent = null;
                // setData gives every cell style type 1, so each tap here opens
                // StyleUpgradeToAllActivity.
                if (itemBean.getStyleType() == 1) {
                    intent = new Intent(getMyActivity(), StyleUpgradeToAllActivity.class);
                }
                // The receiving activity reads the tapped cell under the key StyleItemInfo.
                intent.putExtra("StyleItemInfo", itemBean);
                // count is the value given to the three-argument constructor, read back from the
                // arguments when the system recreated this fragment.
                intent.putExtra("count", count);
                startActivity(intent);

            }

            @Override
            public void onDelete(int pos, boolean isEditLayoutShow) {

            }

            @Override
            public void onLongClick(boolean showCheck) {

            }
        });
    }

}
